package com.alterel.android.opensea.struct;

/**
 * A node of the game graph holding child objects. add, remove and removeAll are deferred: they
 * are queued and applied by commitUpdates(), additions first and then removals, so the children
 * never change while the list is being walked.
 */
public abstract class ObjectManager extends BaseObject {

	protected static final int DEFAULT_ARRAY_SIZE = 32;

	private FixedSizeArray<BaseObject> mObjects;
	private FixedSizeArray<BaseObject> mPendingAdditions;
	private FixedSizeArray<BaseObject> mPendingRemovals;

	public ObjectManager() {
		this(DEFAULT_ARRAY_SIZE);
	}

	public ObjectManager(int arraySize) {
		super();
		mObjects = new FixedSizeArray<BaseObject>(arraySize);
		// The pending lists have the same capacity as the children list, so at most arraySize adds
		// and arraySize removes can be queued between two commits.
		mPendingAdditions = new FixedSizeArray<BaseObject>(arraySize);
		mPendingRemovals = new FixedSizeArray<BaseObject>(arraySize);
	}

	/**
	 * Applies the pending additions, in the order they were made, then the pending removals. An
	 * object added and removed before the same commit thus ends up removed, and removing an
	 * object that is not a child does nothing.
	 */
	public void commitUpdates() {
		final int additionCount = mPendingAdditions.getCount();
		if (additionCount > 0) {
			final Object[] additionsArray = mPendingAdditions.getArray();
			for (int i = 0; i < additionCount; i++) {
				mObjects.add((BaseObject) additionsArray[i]);
			}
			mPendingAdditions.clear();
		}

		final int removalCount = mPendingRemovals.getCount();
		if (removalCount > 0) {
			final Object[] removalsArray = mPendingRemovals.getArray();
			for (int i = 0; i < removalCount; i++) {
				mObjects.remove((BaseObject) removalsArray[i], true);
			}
			mPendingRemovals.clear();
		}
	}

	/**
	 * Commits, then updates every child in list order with this manager as their parent.
	 */
	@Override
	public void update(float timeDelta, BaseObject parent) {
		// Committing first means objects queued during the previous frame, including by children
		// in their own update, start updating in this frame.
		commitUpdates();
		final int count = mObjects.getCount();
		if (count > 0) {
			// The backing array is read directly; only its first count entries are children.
			final Object[] objectArray = mObjects.getArray();
			for (int i = 0; i < count; i++) {
				((BaseObject) objectArray[i]).update(timeDelta, this);
			}
		}
	}

	/**
	 * The live list of committed children (not a copy).
	 */
	public final FixedSizeArray<BaseObject> getObjects() {
		return mObjects;
	}

	/**
	 * Number of committed children; pending additions are not counted.
	 */
	public int getCount() {
		return mObjects.getCount();
	}

	public BaseObject get(int index) {
		return mObjects.get(index);
	}

	public void add(BaseObject object) {
		mPendingAdditions.add(object);
	}

	public void remove(BaseObject object) {
		mPendingRemovals.add(object);
	}

	/**
	 * Queues the removal of every current child and drops the pending additions.
	 */
	public void removeAll() {
		// Pending additions are dropped rather than committed and then removed, so objects queued
		// but never committed never become children.
		mPendingAdditions.clear();
		mPendingRemovals.clear();
		final int count = mObjects.getCount();
		final Object[] objectArray = mObjects.getArray();
		for (int i = 0; i < count; i++) {
			mPendingRemovals.add((BaseObject) objectArray[i]);
		}
	}
}
