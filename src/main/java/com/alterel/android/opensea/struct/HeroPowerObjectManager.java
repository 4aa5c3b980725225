/*
 * Runs hero powers: their timers, the game effects each one switches on and off, and a parade of
 * effect elements around the screen edge. enableHeroPower starts or restarts a power. update
 * advances every timer, ends expired powers, and turns the flags those steps set into a partial
 * swap, a removal or a rebuild of the parade. destroy queues elements that commitUpdates later
 * hands to the factory. Power state sits in sparse arrays keyed by power id.
 */
package com.alterel.android.opensea.struct;

import android.util.SparseBooleanArray;

import com.alterel.android.opensea.def.Const;
import com.alterel.android.opensea.def.HeroPowerFx;
import com.alterel.android.opensea.def.People;
import com.alterel.android.opensea.util.SparseFloatArray;
import com.alterel.android.opensea.util.SparseIntArray;
import com.alterel.android.opensea.util.Utils;

public class HeroPowerObjectManager extends ObjectManager {

	/**
	 * Objects queued by destroy or destroyAll, held until commitUpdates passes each one to the
	 * factory; capacity 80.
	 */
	private FixedSizeArray<GameObject> mMarkedForDeathObjects = new FixedSizeArray<GameObject>(80);
	private boolean mVisitingGraph = false;
	/**
	 * Static, so ids handed out by add keep counting across instances and across reset.
	 */
	private static int mId = 0;
	private int mCounter;
	/**
	 * Last power given to enableHeroPower, or -1 after reset; switchInParade spawns elements of
	 * this type.
	 */
	private int mHeroPowerType;

	private SparseBooleanArray mActivePowers;
	private SparseFloatArray mTimeElapsedByPower;
	/**
	 * Maps each running power to itself and is read by index, so its size must match
	 * mNbActivePowers; mCurrentAnimatedPowers does the same for non-Noah powers.
	 */
	private SparseIntArray mCurrentPowers;
	private SparseIntArray mCurrentAnimatedPowers;
	private SparseFloatArray mDurationByPower;
	
	private int mNbActiveAnimatedPowers;
	private int mNbActivePowers;
	private boolean mNewHeroPowerAnimation;
	private boolean mLaunchParade;
	private boolean mRemoveParade;
	private boolean mSwitchInParade;
	/**
	 * Parade layout: 7 elements along the top and the bottom and 13 down each side, 40 in all.
	 */
	private static final int NB_ELEMENTS_HORIZONTAL = 7;
	private static final int NB_ELEMENTS_VERTICAL = 13;
	private static final int NB_TOTAL_ELEMENTS = 40;
	
	public HeroPowerObjectManager() {
		super(80);
		
		mActivePowers = new SparseBooleanArray(6);
		mTimeElapsedByPower = new SparseFloatArray(6);
		mCurrentPowers = new SparseIntArray(6);
		mCurrentAnimatedPowers = new SparseIntArray(6);
		mDurationByPower = new SparseFloatArray(6);
		reset();
	}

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
	 * Marks each hero in People.HEROES inactive with a zero timer and clears all flags and counts;
	 * durations from setPowerDuration are kept.
	 */
	public void reset() {
		mNbActiveAnimatedPowers = 0;
		mNbActivePowers = 0;
		mNewHeroPowerAnimation = false;

		mHeroPowerType = -1;

		mLaunchParade = false;
		mRemoveParade = false;
		mSwitchInParade = false;

		for (int power : People.HEROES) {
			mActivePowers.put(power, false);
			mTimeElapsedByPower.put(power, 0);
			
			mCurrentPowers.clear();
			mCurrentAnimatedPowers.clear();
		}
	}
	
	public void setPowerDuration(int power, float duration) {
		mDurationByPower.put(power, duration);
	}

	public float getPowerDuration(int power) {
		return mDurationByPower.get(power);
	}

	/**
	 * Timers advance and new powers are noted first, so the parade flags are final before they
	 * act. Each parade step is followed by commitUpdates, which sends what that step destroyed to
	 * the factory before the next step.
	 */
	@Override
	public void update(float timeStep, BaseObject parent) {

		checkHeroPowers(timeStep, parent);
		
		checkNewHeroPower();

		commitUpdates();

		// A second animated power just started: swap every other parade element
		if (mSwitchInParade && mNbActiveAnimatedPowers == 2) {
			switchInParade();
			
			// Cancels the remove and relaunch that checkNewHeroPower queued for the same power, so
			// only half the elements change.
			mSwitchInParade = false;
			mLaunchParade = false;
			mRemoveParade = false;

			commitUpdates();
		}

		// Runs before the launch so a rebuild starts from an empty parade.
		if (mRemoveParade) {
			removeFx();
			
			mRemoveParade = false;

			commitUpdates();
		}

		if (mLaunchParade) {
			launchParade();
			
			mLaunchParade = false;

			commitUpdates();
		}

		mVisitingGraph = true;

		FixedSizeArray<BaseObject> objects = getObjects();
		int count = objects.getCount();
		
		if (count > 0) {
			Object[] objectArray = objects.getArray();
			for (int i = count - 1; i >= 0; i--) {
				GameObject element = (GameObject) objectArray[i];
				element.update(timeStep, this);
			}
		}

		mCounter++;

		mVisitingGraph = false;
	}

	/**
	 * Moses is ignored. A new power is counted active; any power but Noah also joins the animated
	 * set and asks for a parade rebuild on the next update. For a power already running, only its
	 * timer is zeroed and mHeroPowerType is set.
	 */
	public void enableHeroPower(int power) {
		if (power == People.TYPE_MOSES) return;

		mHeroPowerType = power;
		mTimeElapsedByPower.put(power, 0.0f);
		
		if (!isPowerActive(power)) {
			mActivePowers.put(power, true);
			mCurrentPowers.put(power, power);
			mNbActivePowers++;

			if (power != People.TYPE_NOAH) {
				mCurrentAnimatedPowers.put(power, power);
				mNbActiveAnimatedPowers++;

				// With no parade yet (both started before an update) the launch shows both.
				mSwitchInParade = (mNbActiveAnimatedPowers == 2 && getCount() > 0);

				mNewHeroPowerAnimation  = true;
			}

			onHeroPowerStart(power);
		}
	}

	public void checkNewHeroPower() {
		if (mNewHeroPowerAnimation) {
			mNewHeroPowerAnimation = false;

			mRemoveParade = true;
			mLaunchParade = true;
		}
	}
	
	/**
	 * Replaces the elements at indices 0, 2, 4 and so on with mHeroPowerType elements at the same
	 * position and direction, with elapsed time 0; a 40-element parade gets 20 new ones.
	 */
	public void switchInParade() {
		int type = mHeroPowerType;
		int lastSubtype = 0;
		
		float x = 0;
		float y = 0;

		GameObjectFactory factory = sSystemRegistry.gameObjectFactory;
        Object[] objects = getObjects().getArray();
		
		int nb = getCount();
		
		int nbSubtypes = (type==People.TYPE_LOVERS ? 5 : 4);
		
		for (int i = 0; i < nb; i=i+2) {
			final GameObject elementToRemove = (GameObject) objects[i];
			
			x = elementToRemove.getPosition().x;
			y = elementToRemove.getPosition().y;

			final int subtype = getRandomElementSubtype(lastSubtype, nbSubtypes);
			lastSubtype = subtype;
			
			final GameObject elementToAdd = factory.spawnHeroPowerEffectElement(x, y, elementToRemove.direction, type, subtype, 0);
			
			add(elementToAdd);
			
			destroy(elementToRemove);
		}
	}
	
	public void removeFx() {
		FixedSizeArray<BaseObject> objects = getObjects();
		int count = objects.getCount();
		for (int index = count - 1; index >= 0; index--) {
			GameObject element = (GameObject) objects.get(index);
			destroy(element);
		}
	}
	
	/**
	 * Builds the frame clockwise from the top-left corner with y growing upward: DOWN lowers y,
	 * and the top edge sits at height minus the margin. Each element gets its own power's elapsed
	 * time.
	 */
	public void launchParade() {
		final GameObjectFactory factory = sSystemRegistry.gameObjectFactory;

		final float height = PlayerRegistry.getInstance().gameHeight;
		final float width = PlayerRegistry.getInstance().gameWidth;
		
		// 30 units are left out of each span; e.g. width 480 gives (480-30)/7 ≈ 64.3 between
		// elements.
		final float elementDistanceHorizontal = (width-30)/NB_ELEMENTS_HORIZONTAL;
		final float elementDistanceVertical = (height-30)/NB_ELEMENTS_VERTICAL;
		
		//Random subtype for each element to be added
		int subtype = 0;
		
        int nbActiveAnimations = mNbActiveAnimatedPowers;
        
        SparseIntArray currentAnimatedPowers = mCurrentAnimatedPowers;
        SparseFloatArray timeElapsedByPower = mTimeElapsedByPower;
        
        int currentAnimationIndex = 0;
        int type = currentAnimatedPowers.valueAt(currentAnimationIndex);

		// 4 = right, 3 = down, 2 = left, 1 = up
		byte direction = Const.RIGHT;
		
		float x = 0;
		float y = 0;
		
		for (int i=0; i<NB_TOTAL_ELEMENTS; i++) {
			// Steps on from the previous element; at i = 0, 7, 20 and 27 this step is overwritten
			// by a corner position.
			if (direction == Const.RIGHT) {
				x=x+elementDistanceHorizontal;
			}
			else if (direction == Const.DOWN) {
				y=y-elementDistanceVertical;
			}
			else if (direction == Const.LEFT) {
				x=x-elementDistanceHorizontal;
			}
			else if (direction == Const.UP) {
				y=y+elementDistanceVertical;
			}

			// Corners: 0 is top-left going right, 7 top-right going down, 20 bottom-right going
			// left and 27 bottom-left going up, giving segments of 7, 13, 7 and 13.
			if (i == 0) {
				direction = Const.RIGHT;
				x=HeroPowerFx.MARGIN_HERO_POWER_ELEMENT;
				y=height-HeroPowerFx.MARGIN_HERO_POWER_ELEMENT;
			}
			else if (i == 7) {
				direction = Const.DOWN;
				x=width-HeroPowerFx.MARGIN_HERO_POWER_ELEMENT;
				y=height-HeroPowerFx.MARGIN_HERO_POWER_ELEMENT;
			}
			else if (i == 20) {
				direction = Const.LEFT;
				x=width-HeroPowerFx.MARGIN_HERO_POWER_ELEMENT;
				y=HeroPowerFx.MARGIN_HERO_POWER_ELEMENT;
			}
			else if (i == 27) {
				direction = Const.UP;
				x=HeroPowerFx.MARGIN_HERO_POWER_ELEMENT;
				y=HeroPowerFx.MARGIN_HERO_POWER_ELEMENT;
			}
			
			int nbSubtypes = (type==People.TYPE_LOVERS ? 5 : 4);
			subtype = getRandomElementSubtype(subtype, nbSubtypes);
			GameObject element = factory.spawnHeroPowerEffectElement(x, y, direction, type, subtype, timeElapsedByPower.get(type));
			add(element);
			
			// Round-robin over the animated powers: with two, even elements get the first and odd
			// ones the second. The check avoids a modulo by zero.
			if (nbActiveAnimations != 0) {
				currentAnimationIndex = (currentAnimationIndex+1) % nbActiveAnimations;
				type = currentAnimatedPowers.valueAt(currentAnimationIndex);
			}
		}
	}
	
	/**
	 * Ends a power once its timer is strictly above its duration, e.g. duration 10 with timer 9.99
	 * and a 0.02 step. Ending clears its flag and timer, calls onHeroPowerEnd and, for any power
	 * but Noah, asks for the parade to be removed and rebuilt from the animated powers left.
	 */
	public void checkHeroPowers(float timeStep, BaseObject parent) {
        int nbActivePowers = mNbActivePowers;
        
        SparseIntArray currentActivePowers = mCurrentPowers;
        
		for (int i=nbActivePowers-1; i >= 0; i--) {
            int currentPower = currentActivePowers.valueAt(i);

			float time = mTimeElapsedByPower.get(currentPower) + timeStep;
			if (time > mDurationByPower.get(currentPower)) {
				mActivePowers.put(currentPower, false);
				mTimeElapsedByPower.put(currentPower, 0.0f);

				// The walk goes from the last entry down, so deleting shifts only entries already
				// seen.
				mCurrentPowers.delete(currentPower);

				mNbActivePowers--;

				onHeroPowerEnd(currentPower);

				if (currentPower != People.TYPE_NOAH) {
					mNbActiveAnimatedPowers--;
					mCurrentAnimatedPowers.delete(currentPower);
					
					mRemoveParade = true;
					
					// With no animated power left, the parade is only removed.
					if (mNbActiveAnimatedPowers > 0) {
						mLaunchParade = true;
					}
				}
			}
			else {
				mTimeElapsedByPower.put(currentPower, time);
			}
		}
	}

	
	/**
	 * Switches on a power's effect in the wave or enemy manager; powers with no case do nothing.
	 * onHeroPowerEnd reverses each case.
	 */
	public void onHeroPowerStart(int power) {
		
		switch (power) {
			case People.TYPE_ELI: {
				sSystemRegistry.waveObjectManager.enableGodsWrath(true);
				sSystemRegistry.waveObjectManager.setLightningLetal(true);
			}
			break;
			case People.TYPE_NOAH: {
				sSystemRegistry.waveObjectManager.enableNoahsArk(true);
			}
			break;
			case People.TYPE_LOVERS: {
				sSystemRegistry.enemyObjectManager.disableEnemies(true);
			}
			break;
		}
	}

	public void onHeroPowerEnd(int power) {
		switch (power) {
			case People.TYPE_ELI: {
				sSystemRegistry.waveObjectManager.enableGodsWrath(false);
				sSystemRegistry.waveObjectManager.setLightningLetal(false);
			}
			break;
			case People.TYPE_NOAH:
				sSystemRegistry.waveObjectManager.enableNoahsArk(false);
			break;
			case People.TYPE_LOVERS: {
				sSystemRegistry.enemyObjectManager.disableEnemies(false);
			}
			break;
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
	 * Must not run during update's walk. It commits first, then moves every element into the death
	 * queue and empties the list; the factory destroys them at the next commitUpdates.
	 */
	public void destroyAll() {
		assert (mVisitingGraph == false);

		commitUpdates();

		// Mark every remaining object for deletion and clear the list
		FixedSizeArray<BaseObject> objects = getObjects();
		int count = objects.getCount();
		for (int index = count - 1; index >= 0; index--) {
			BaseObject baseObject = objects.get(index);
			mMarkedForDeathObjects.add((GameObject) baseObject);
			objects.remove(index);
		}
		
		reset();
	}

	/**
	 * Draws Utils.random(0, nbSubtypes-1); if that equals lastSubtype it returns (subtype+1)%4,
	 * which always differs from it, e.g. last 3 and draw 3 gives 0.
	 */
	private int getRandomElementSubtype(int lastSubtype, int nbSubtypes) {
		final int subtype = Utils.random(0, nbSubtypes-1);
		if (subtype == lastSubtype) {
			return (subtype+1)%4;
		}
		return subtype;
	}
	
	public boolean isPowerActive(int power) {
		return mActivePowers.get(power, false);
	}
	
	/**
	 * Counts the true entries of mActivePowers; e.g. heroes reset to false with two then enabled
	 * gives 2.
	 */
	public int getNbActivePowers(int power) {
		int nb = 0;
		
        int nbPowers = mActivePowers.size();
        SparseBooleanArray powers = mActivePowers;
        
		for (int i=0; i<nbPowers; i++) {
			nb += powers.valueAt(i) ? 1 : 0;
		}
		
		return nb;
	}
	
}
