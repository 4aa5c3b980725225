package com.alterel.android.opensea.struct;

import java.util.Comparator;

/**
 * Object manager whose children are PhasedObjects kept sorted by ascending phase, so they update
 * in phase order whatever the order they were added in. Children of the same phase keep their
 * order of addition.
 */
public class PhasedObjectManager extends ObjectManager {

	private static final PhasedObjectComparator sPhasedObjectComparator = new PhasedObjectComparator();

	private PhasedObject mSearchDummy;

	public PhasedObjectManager() {
		super();
		init();
	}

	public PhasedObjectManager(int arraySize) {
		super(arraySize);
		init();
	}

	private void init() {
		getObjects().setComparator(sPhasedObjectComparator);
		mSearchDummy = new PhasedObject();
	}

	/**
	 * Removes every child.
	 */
	@Override
	public void reset() {
		// Commits at once rather than at the next update, so the children are gone as soon as
		// reset returns.
		removeAll();
		commitUpdates();
	}

	@Override
	public void commitUpdates() {
		super.commitUpdates();
		// Sorted again after every commit, so children added in any order update by phase and
		// find() works on a sorted list.
		getObjects().sort(false);
	}

	/**
	 * Returns a committed child with the given phase, or null.
	 */
	public BaseObject find(int phase) {
		// The reused dummy carries the phase to search for, so a lookup creates no object.
		mSearchDummy.setPhase(phase);
		final int index = getObjects().find(mSearchDummy, false);
		BaseObject result = null;
		if (index != -1) {
			result = getObjects().get(index);
		}
		return result;
	}

	/**
	 * Orders by ascending phase; nulls go last.
	 */
	private static final class PhasedObjectComparator implements Comparator<BaseObject> {
		@Override
		public int compare(BaseObject object1, BaseObject object2) {
			int result = 0;
			if (object1 == null && object2 != null) {
				result = 1;
			} else if (object1 != null && object2 == null) {
				result = -1;
			} else if (object1 != null && object2 != null) {
				result = ((PhasedObject) object1).phase - ((PhasedObject) object2).phase;
			}
			return result;
		}
	}
}
