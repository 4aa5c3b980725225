package com.alterel.android.opensea.struct;

import java.util.Comparator;

/**
 * Array of fixed capacity that never grows. Only the slots [0, getCount()) are in use; removal
 * keeps the order of the remaining elements. With a comparator, sort orders the used slots and
 * find matches elements that compare equal.
 */
public class FixedSizeArray<T> extends AllocationGuard {

	private final Object[] mContents;
	private int mCount;
	private Comparator<T> mComparator;
	private boolean mSorted;

	public FixedSizeArray(int size) {
		super();
		mContents = new Object[size];
		mCount = 0;
		mComparator = null;
		mSorted = false;
	}

	public FixedSizeArray(int size, Comparator<T> comparator) {
		this(size);
		mComparator = comparator;
	}

	/**
	 * Appends the object, null included. When the array is full the object is dropped.
	 */
	public void add(T object) {
		// With assertions enabled a full array throws AssertionError; without them the object is
		// dropped.
		assert mCount < mContents.length : "Array exhausted!";
		if (mCount < mContents.length) {
			mContents[mCount] = object;
			// Any add clears the sorted flag, so find scans linearly until the next sort.
			mSorted = false;
			mCount++;
		}
	}

	/**
	 * Removes the first occurrence of the object, if any. Matching works as in find.
	 */
	public void remove(T object, boolean ignoreComparator) {
		final int index = find(object, ignoreComparator);
		if (index != -1) {
			remove(index);
		}
	}

	/**
	 * Removes the element at index and shifts the later ones down by one, so their order is kept.
	 */
	public void remove(int index) {
		if (index < mCount) {
			// Moves count - index - 1 elements: removing index 1 of 4 moves 2.
			System.arraycopy(mContents, index + 1, mContents, index, mCount - index - 1);
			mCount--;
			// Clears the slot that was freed, so it holds no reference.
			mContents[mCount] = null;
		}
	}

	/**
	 * Returns the index of the object, or -1 when absent. With a comparator that is not ignored, an
	 * element matches when it compares equal to the object (binary search once sorted); otherwise
	 * elements match by identity.
	 */
	@SuppressWarnings("unchecked")
	public int find(T object, boolean ignoreComparator) {
		int index = -1;
		final int count = mCount;
		final Comparator<T> comparator = mComparator;
		final Object[] contents = mContents;
		if (comparator != null && !ignoreComparator) {
			// Binary search needs the order left by sort; add and set clear mSorted to keep that
			// true. With equal elements, any one of them may be returned, not only the first.
			if (mSorted) {
				int low = 0;
				int high = count - 1;
				while (low <= high) {
					// The unsigned shift keeps the midpoint right even if low + high overflows.
					final int middle = (low + high) >>> 1;
					final int result = comparator.compare((T) contents[middle], object);
					if (result < 0) {
						low = middle + 1;
					} else if (result > 0) {
						high = middle - 1;
					} else {
						index = middle;
						break;
					}
				}
			} else {
				for (int x = 0; x < count; x++) {
					if (comparator.compare((T) contents[x], object) == 0) {
						index = x;
						break;
					}
				}
			}
		} else {
			for (int x = 0; x < count; x++) {
				if (contents[x] == object) {
					index = x;
					break;
				}
			}
		}
		return index;
	}

	/**
	 * Sorts the used slots with the comparator, when it changed since the last sort or when forced.
	 * An insertion sort is used, so a comparator that never returns 0 cannot make it fail.
	 */
	@SuppressWarnings("unchecked")
	public void sort(boolean forceResort) {
		if (mComparator != null && (!mSorted || forceResort)) {
			final Comparator<T> comparator = mComparator;
			final Object[] contents = mContents;
			for (int x = 1; x < mCount; x++) {
				final Object current = contents[x];
				int y = x - 1;
				// Strictly greater, so equal elements keep their order.
				while (y >= 0 && comparator.compare((T) contents[y], (T) current) > 0) {
					contents[y + 1] = contents[y];
					y--;
				}
				contents[y + 1] = current;
			}
			mSorted = true;
		}
	}

	public int getCount() {
		return mCount;
	}

	public int getCapacity() {
		return mContents.length;
	}

	/**
	 * Returns null for an index past the count.
	 */
	@SuppressWarnings("unchecked")
	public T get(int index) {
		T result = null;
		if (index < mCount) {
			result = (T) mContents[index];
		}
		return result;
	}

	public void set(int index, T object) {
		assert index < mCount;
		if (index < mCount) {
			mContents[index] = object;
			// The new element may be out of order, so the sorted flag is cleared.
			mSorted = false;
		}
	}

	public void clear() {
		// Nulls the used slots so cleared objects are not held.
		for (int x = 0; x < mCount; x++) {
			mContents[x] = null;
		}
		mCount = 0;
		mSorted = false;
	}

	/**
	 * The backing array itself; only [0, getCount()) holds elements.
	 */
	public Object[] getArray() {
		return mContents;
	}

	public void setComparator(Comparator<T> comparator) {
		mComparator = comparator;
		// An order made with the old comparator need not hold for the new one.
		mSorted = false;
	}
}
