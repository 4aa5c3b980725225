package com.alterel.android.opensea.util;

import java.io.Serializable;

/**
 * Map from int keys to objects, kept as two arrays sorted by key. Unlike android.util.SparseArray
 * it is Serializable, so it can be saved with the objects that hold it (its values must be
 * Serializable too).
 */
public class SparseArray<E> implements Serializable {

	/**
	 * This is kept at 1 so instances saved earlier still deserialize; a new value makes
	 * getObjectFromFile return null for old files.
	 */
	private static final long serialVersionUID = 1L;

	private int[] mKeys;
	private Object[] mValues;
	private int mSize;

	public SparseArray() {
		this(10);
	}

	public SparseArray(int initialCapacity) {
		// The capacity is at least 1, so the doubling in put never produces a zero-length array.
		int capacity = Math.max(1, initialCapacity);
		mKeys = new int[capacity];
		mValues = new Object[capacity];
		mSize = 0;
	}

	/**
	 * The value mapped to key, or null when there is none.
	 */
	@SuppressWarnings("unchecked")
	public E get(int key) {
		// Only the first mSize keys are searched; slots beyond them are ignored.
		int index = SparseIntArray.binarySearch(mKeys, mSize, key);
		return index < 0 ? null : (E) mValues[index];
	}

	/**
	 * Maps key to value, replacing the previous value of that key.
	 */
	public void put(int key, E value) {
		// Storing null is allowed, and get then cannot tell it from an absent key.
		int index = SparseIntArray.binarySearch(mKeys, mSize, key);
		if (index >= 0) {
			mValues[index] = value;
		} else {
			// The insertion point keeps the keys sorted. For keys {2, 5}, putting 3 gives ~1, so
			// the key goes to index 1.
			index = ~index;
			// A full array doubles, so 10 slots grow to 20.
			if (mSize == mKeys.length) {
				int[] keys = new int[mSize * 2];
				Object[] values = new Object[mSize * 2];
				System.arraycopy(mKeys, 0, keys, 0, mSize);
				System.arraycopy(mValues, 0, values, 0, mSize);
				mKeys = keys;
				mValues = values;
			}
			// The tail moves right by one to open the slot; when index equals mSize this copies
			// nothing.
			System.arraycopy(mKeys, index, mKeys, index + 1, mSize - index);
			System.arraycopy(mValues, index, mValues, index + 1, mSize - index);
			mKeys[index] = key;
			mValues[index] = value;
			mSize++;
		}
	}

	public int size() {
		return mSize;
	}

	/**
	 * Key at a position from 0 to size()-1, in ascending key order.
	 */
	public int keyAt(int index) {
		// Nothing checks index against size(); past the capacity, this throws
		// ArrayIndexOutOfBoundsException.
		return mKeys[index];
	}

	@SuppressWarnings("unchecked")
	public E valueAt(int index) {
		return (E) mValues[index];
	}
}
