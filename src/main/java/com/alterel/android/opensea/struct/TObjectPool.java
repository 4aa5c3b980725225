package com.alterel.android.opensea.struct;

/**
 * Pool of pre-created objects: fill() creates them once in the constructor, allocate() hands one
 * out and release() takes it back, so nothing is created during play.
 */
public abstract class TObjectPool<T> extends AllocationGuard {

	private static final int DEFAULT_SIZE = 32;

	private FixedSizeArray<T> mAvailable;
	private int mSize;

	public TObjectPool() {
		this(DEFAULT_SIZE);
	}

	public TObjectPool(int size) {
		super();
		mSize = size;
		mAvailable = new FixedSizeArray<T>(size);
		// fill() runs from this constructor, before a subclass constructor body, so it may only
		// rely on getAvailable() and getSize(), not on subclass fields.
		fill();
	}

	/**
	 * Returns a free object, or null when the pool is exhausted.
	 */
	public T allocate() {
		T result = null;
		final int count = mAvailable.getCount();
		if (count > 0) {
			// Takes from the end, so the most recently released object is handed out first.
			result = mAvailable.get(count - 1);
			mAvailable.remove(count - 1);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public void release(Object entry) {
		mAvailable.add((T) entry);
	}

	/**
	 * Creates the pool's objects into getAvailable(); called once by the constructor.
	 */
	protected abstract void fill();

	protected FixedSizeArray<T> getAvailable() {
		return mAvailable;
	}

	public int getSize() {
		return mSize;
	}

	public int getAllocatedCount() {
		// Size minus the free count: a pool of 32 with 5 free has 27 handed out.
		return mSize - mAvailable.getCount();
	}
}
