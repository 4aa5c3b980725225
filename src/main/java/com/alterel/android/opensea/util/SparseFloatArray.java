package com.alterel.android.opensea.util;

import java.io.Serializable;

/**
 * Map from int keys to float values, kept as two arrays sorted by key; an absent key reads 0.
 */
public class SparseFloatArray implements Serializable {

	/**
	 * This is kept at 1 so saved instances still deserialize after the class changes compatibly.
	 */
	private static final long serialVersionUID = 1L;

	private int[] mKeys;
	private float[] mValues;
	private int mSize;

	/**
	 * There is no no-argument constructor, so callers must choose a capacity; at least 1 is used.
	 */
	public SparseFloatArray(int initialCapacity) {
		int capacity = Math.max(1, initialCapacity);
		mKeys = new int[capacity];
		mValues = new float[capacity];
		mSize = 0;
	}

	/**
	 * The value mapped to key, or 0 when there is none.
	 */
	public float get(int key) {
		int index = SparseIntArray.binarySearch(mKeys, mSize, key);
		// A stored 0 cannot be told apart from an absent key.
		return index < 0 ? 0.0f : mValues[index];
	}

	/**
	 * Maps key to value, replacing the previous value of that key.
	 */
	public void put(int key, float value) {
		int index = SparseIntArray.binarySearch(mKeys, mSize, key);
		if (index >= 0) {
			mValues[index] = value;
		} else {
			// The insertion point keeps mKeys sorted, which binarySearch needs.
			index = ~index;
			// A full array doubles in capacity before the insert.
			if (mSize == mKeys.length) {
				int[] keys = new int[mSize * 2];
				float[] values = new float[mSize * 2];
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
}
