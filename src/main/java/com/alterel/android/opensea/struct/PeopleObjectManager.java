/*
 * Holds the people objects and a shared group acceleration. Each update asks the spawner for new
 * people and recomputes whether anyone still waits before the sea. It then commits pending changes
 * so queued objects reach the factory, resamples the acceleration, and updates every person from
 * the last index down. setPeopleSpawner must be called before the first update, which uses the
 * spawner directly.
 */
package com.alterel.android.opensea.struct;

import com.alterel.android.opensea.def.People;
import com.alterel.android.opensea.def.Wave;
import com.alterel.android.opensea.level.PeopleSpawner;
import com.alterel.android.opensea.util.Utils;

public class PeopleObjectManager extends ObjectManager {

	/*
	 * Constants
	 */

	private static final int MAX_PEOPLE_OBJECTS = 512;

	/**
	 * Amplitudes of the group acceleration: X swings between -40 and 40, Y between -28 and 0.
	 */
	public static final float ACCELERATION_X_MAX = 40;	
	public static final float ACCELERATION_Y_MAX = 28;	

	private float mDurationUpdateAccX;
	private float mDurationUpdateAccY;

	private float mElapsedUpdateAccX;
	private float mElapsedUpdateAccY;
	
	private float mAccX;
	private float mAccY;
	
	private float mPeriodX;
	private float mPeriodY;
	
	private boolean mIsNewAccX;
	private boolean mIsNewAccY;
	
	private float mElapsed;
	private float mPhaseX;
	private float mPhaseY;

	/*
	 * Private members
	 */
	
	private FixedSizeArray<BaseObject> mInactiveObjects = new FixedSizeArray<BaseObject>(
			MAX_PEOPLE_OBJECTS);

	/**
	 * Holds objects taken out by destroy or destroyAll until commitUpdates hands each one to the
	 * factory.
	 */
	private FixedSizeArray<GameObject> mMarkedForDeathObjects = new FixedSizeArray<GameObject>(
			MAX_PEOPLE_OBJECTS);

	private PeopleSpawner mPeopleSpawner;

	private boolean mExistingPeopleToStart;
	private boolean mExistingPeopleBeforeSea;

	/**
	 * Static, so reset zeroes the id counter for every instance.
	 */
	private static int mId = 0;

	private int mCounter;

	private boolean mVisitingGraph = false;
	
	private boolean mFirstUpdateDone;

	public PeopleObjectManager() {
		super(MAX_PEOPLE_OBJECTS);

		mAccX = 0;
		mAccY = 0;		
		
		reset();
	}

	/**
	 * With no factory, the queue is kept for a later call.
	 */
	public void commitUpdates() {
		super.commitUpdates();

		GameObjectFactory factory = sSystemRegistry.gameObjectFactory;
		
		int objectsToKillCount = mMarkedForDeathObjects.getCount();
		if (factory != null && objectsToKillCount > 0) {
			Object[] deathArray = mMarkedForDeathObjects.getArray();
			for (int x = 0; x < objectsToKillCount; x++) {
				GameObject gameObject = (GameObject) deathArray[x];
				factory.destroy(gameObject);
			}
			// Since the actual objects went away, we can safely clear the array
			// marked for death.
			mMarkedForDeathObjects.clear();
		}
	}
	
	/**
	 * Picks a new random phase on each axis between 0 and 2π, so the group sway differs from run
	 * to run; each axis is resampled every 2.0 of elapsed time, with periods 10 and 12.
	 */
	public void reset() {
		mId=0;
		
		mExistingPeopleToStart = false;
		mExistingPeopleBeforeSea = false;
		
		mPhaseX = Utils.random(0, (float) (Math.PI*2));
		mPhaseY = Utils.random(0, (float) (Math.PI*2));

		mDurationUpdateAccX = 2.0f;
		mDurationUpdateAccY = 2.0f;

		mElapsed = 0;
		mElapsedUpdateAccX = 0.0f;
		mElapsedUpdateAccY = 0.0f;
		mPeriodX = 10.0f;
		mPeriodY = 12.0f;

		mIsNewAccX = false;
		mIsNewAccY = false;
		
		mCounter = 0;
		
		mFirstUpdateDone = false;
	}
	
	/**
	 * The spawner runs and the before-sea flag is computed before commitUpdates, and the
	 * acceleration is updated before the people are.
	 */
	@Override
	public void update(float timeStep, BaseObject parent) {
		if (!mFirstUpdateDone) {
			mFirstUpdateDone = true;
		}

		mCounter++;

		mPeopleSpawner.maySpawnPeople(timeStep);

		checkPeopleBeforeSea();

		commitUpdates();

		manageDrunkGroup(timeStep);

		mVisitingGraph = true;

		FixedSizeArray<BaseObject> objects = getObjects();
		int count = objects.getCount();
		
		if (count > 0) {
			Object[] objectArray = objects.getArray();
			for (int i = count - 1; i >= 0; i--) {
				GameObject people = (GameObject) objectArray[i];
				people.update(timeStep, this);
			}
		}

		mVisitingGraph = false;
	}

	/**
	 * A set start flag forces true. Otherwise the result is true only if some person not of
	 * TYPE_PEOPLE_STEP has wave id BEFORE_SEA or NULL, and the scan stops at the first one.
	 */
	public void checkPeopleBeforeSea() {
		if (mExistingPeopleToStart) {
			mExistingPeopleBeforeSea = true;
		}
		else {
			FixedSizeArray<BaseObject> objects = getObjects();
			int count = objects.getCount();

			//We always consider we don't have people waiting on the beach
			mExistingPeopleBeforeSea = false;

			if (count > 0) {
				Object[] objectArray = objects.getArray();

				for (int i = count - 1; i >= 0; i--) {
					GameObject people = (GameObject) objectArray[i];
					int type = people.getType();
					if (type != People.TYPE_PEOPLE_STEP) {
						int waveId = people.getWaveId();
						if (waveId == Wave.BEFORE_SEA || waveId == Wave.NULL) {
							mExistingPeopleBeforeSea = true;
							break;
						}
					}
				}
			}
		}
	}

	public void manageDrunkGroup(float timeStep) {
		// Periodically resample a sinusoidal group acceleration on each axis

		mElapsed += timeStep;
		mElapsedUpdateAccX += timeStep;
		mElapsedUpdateAccY += timeStep;

		// X is held until more than mDurationUpdateAccX has passed; e.g. phase 0 at mElapsed 2.5
		// gives 40 * sin(2π·2.5/10) = 40.
		if (mElapsedUpdateAccX > mDurationUpdateAccX) {

			mAccX = ACCELERATION_X_MAX * (float) Math.sin(mElapsed*2*Math.PI/mPeriodX + mPhaseX);
			
			mElapsedUpdateAccX = 0.0f;
		}
		
		if (mElapsedUpdateAccY > mDurationUpdateAccY) {
			// The absolute value keeps Y at or below 0; e.g. phase 0 at mElapsed 3 gives -28 *
			// |sin(2π·3/12)| = -28.
			mAccY = -ACCELERATION_Y_MAX * Math.abs((float) Math.sin(mElapsed*2*Math.PI/mPeriodY + mPhaseY));

			mElapsedUpdateAccY = 0.0f;
		}
	}

	public void add(BaseObject object) {
		((GameObject) object).setId(mId++);
		super.add(object);
	}

	public void remove(BaseObject object) {
		super.remove(object);
	}

	/**
	 * Queues the object for the factory at the next commitUpdates, then calls remove.
	 */
	public void destroy(GameObject object) {
		mMarkedForDeathObjects.add(object);
		remove(object);
	}

	/**
	 * Must not run during update's walk. The queued objects reach the factory only at the next
	 * commitUpdates; reset then restarts the ids and the sway.
	 */
	public void destroyAll() {
		assert (mVisitingGraph == false);

		commitUpdates();

		// Mark active and inactive objects for deletion
		// Then clear the lists
		FixedSizeArray<BaseObject> objects = getObjects();
		int count = objects.getCount();
		for (int index = count - 1; index >= 0; index--) {
			BaseObject baseObject = objects.get(index);
			mMarkedForDeathObjects.add((GameObject) baseObject);
			objects.remove(index);
		}

		count = mInactiveObjects.getCount();
		for (int index = count - 1; index >= 0; index--) {
			BaseObject baseObject = mInactiveObjects.get(index);
			mMarkedForDeathObjects.add((GameObject) baseObject);
			mInactiveObjects.remove(index);
		}

		reset();
	}

	/**
	 * Scans from the last index, so the match nearest the end wins; returns null if none matches.
	 */
	public GameObject findPeopleByWaveId(int waveId) {
		GameObject people = null;
		FixedSizeArray<BaseObject> objects = getObjects();
		int count = objects.getCount();

		if (count > 0) {
			Object[] peoples = objects.getArray();
			for (int i = count - 1; i >= 0; i--) {
				if (((GameObject)peoples[i]).getWaveId() == waveId) {
					people = (GameObject)peoples[i];
					break;
				}
			}
		}
		
		return people;
	}
	
	public boolean isExistingPeopleToStart() {
		return mExistingPeopleToStart;
	}

	public void setExistingPeopleToStart(boolean mExistingPeopleToStart) {
		this.mExistingPeopleToStart = mExistingPeopleToStart;
	}

	public boolean isExistingPeopleBeforeSea() {
		return mExistingPeopleBeforeSea;
	}

	public void setExistingPeopleBeforeSea(boolean existingPeopleBeforeSea) {
		this.mExistingPeopleBeforeSea = existingPeopleBeforeSea;
	}

	public float getAccX() {
		return mAccX;
	}

	public float getAccY() {
		return mAccY;
	}

	public PeopleSpawner getPeopleSpawner() {
		return mPeopleSpawner;
	}

	public void setPeopleSpawner(PeopleSpawner mPeopleSpawner) {
		this.mPeopleSpawner = mPeopleSpawner;
	}

}
