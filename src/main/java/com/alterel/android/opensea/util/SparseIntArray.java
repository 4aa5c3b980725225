package com.alterel.android.opensea.util;

import java.io.Serializable;

/**
 * Map from int keys to int values, kept as two arrays sorted by key; an absent key reads 0.
 * delete() shifts the later entries down at once and leaves the slots past size() as they were,
 * so keyAt and valueAt read them without failing.
 */
public class SparseIntArray implements Serializable {

	/**
	 * This is kept at 1 so saved instances still deserialize after the class changes compatibly.
	 */
	private static final long serialVersionUID = 1L;

	private int[] mKeys;
	private int[] mValues;
	private int mSize;

	public SparseIntArray() {
		this(10);
	}

	public SparseIntArray(int initialCapacity) {
		int capacity = Math.max(1, initialCapacity);
		mKeys = new int[capacity];
		mValues = new int[capacity];
		mSize = 0;
	}

	/**
	 * The value mapped to key, or 0 when there is none.
	 */
	public int get(int key) {
		int index = binarySearch(mKeys, mSize, key);
		return index < 0 ? 0 : mValues[index];
	}

	/**
	 * Maps key to value, replacing the previous value of that key.
	 */
	public void put(int key, int value) {
		int index = binarySearch(mKeys, mSize, key);
		if (index >= 0) {
			mValues[index] = value;
		} else {
			index = ~index;
			if (mSize == mKeys.length) {
				int[] keys = new int[mSize * 2];
				int[] values = new int[mSize * 2];
				System.arraycopy(mKeys, 0, keys, 0, mSize);
				System.arraycopy(mValues, 0, values, 0, mSize);
				mKeys = keys;
				mValues = values;
			}
			System.arraycopy(mKeys, index, mKeys, index + 1, mSize - index);
			System.arraycopy(mValues, index, mValues, index + 1, mSize - index);
			mKeys[index] = key;
			mValues[index] = value;
			mSize++;
		}
	}

	/**
	 * Removes the mapping of key, if any.
	 */
	public void delete(int key) {
		int index = binarySearch(mKeys, mSize, key);
		if (index >= 0) {
			// For size 4, deleting index 1 moves the 2 entries at indexes 2 and 3 down by one.
			System.arraycopy(mKeys, index + 1, mKeys, index, mSize - index - 1);
			System.arraycopy(mValues, index + 1, mValues, index, mSize - index - 1);
			mSize--;
		}
	}

	public void clear() {
		// Old entries stay in the arrays but are past size, so get no longer finds them.
		mSize = 0;
	}

	public int size() {
		return mSize;
	}

	/**
	 * Key at a position, in ascending key order.
	 */
	public int keyAt(int index) {
		return mKeys[index];
	}

	public int valueAt(int index) {
		return mValues[index];
	}

	/**
	 * Index of key among the first size keys, or ~(insertion point) when absent.
	 */
	static int binarySearch(int[] keys, int size, int key) {
		int low = 0;
		int high = size - 1;
		while (low <= high) {
			// The unsigned shift keeps the midpoint right even when low + high exceeds
			// Integer.MAX_VALUE.
			int middle = (low + high) >>> 1;
			int middleKey = keys[middle];
			if (middleKey < key) {
				low = middle + 1;
			} else if (middleKey > key) {
				high = middle - 1;
			} else {
				return middle;
			}
		}
		// The result is negative even for insertion point 0 (~0 is -1). For keys {2, 5, 9},
		// searching 6 returns ~2, which is -3.
		return ~low;
	}
}
