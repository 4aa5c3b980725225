/*
 * Lets a walking person fall asleep. While not frightened, not barred from sleeping, strictly
 * between the sea bottom and sea top and out of the water, it adds up awake time and, after a
 * random delay, switches to sleeping instead of taking the normal walk step. While asleep it wakes
 * on fright, or when the TYPE_JESS power is active and it is in water; it splashes when a wave
 * hits it, and is attacked when a fighting tracker holds it. Otherwise, once the people manager
 * reports no one left to start, it wakes after a fixed sleep and is barred from sleeping again
 * until reset. Stamina is regained on every sleep update.
 */
package com.alterel.android.opensea.component;

import com.alterel.android.opensea.def.EnemyMummy;
import com.alterel.android.opensea.def.People;
import com.alterel.android.opensea.struct.GameObject;
import com.alterel.android.opensea.struct.WaveObjectManager;
import com.alterel.android.opensea.util.Utils;

public class SlothComponent extends PeopleComponent {

	/** Duration before the sloth can sleep **/
	private float mDurationBeforeSleeping;
	public static final float DURATION_MIN_BEFORE_SLEEPING = 1.7f;
	public static final float DURATION_MAX_BEFORE_SLEEPING = 5.f;
	public static final float DURATION_OFFSET = -1.3f;
	private boolean preventFromSleeping;
	public static final float DURATION_BEFORE_WAKING_UP = 4.0f;

	/** Elapsed time since being aware */
	private float mElapsedWokeUp;
	private float mElapsedSleeping;

	public SlothComponent() {
		// The first delay is drawn from the offset range, 0.4 to 3.7 seconds, so the first nap can
		// come sooner than later ones, which use 1.7 to 5.
		mDurationBeforeSleeping = Utils.random(
				DURATION_MIN_BEFORE_SLEEPING + DURATION_OFFSET,
				DURATION_MAX_BEFORE_SLEEPING + DURATION_OFFSET);
	}
	
	@Override
	public void reset() {
		super.reset();
		
		preventFromSleeping = false;
		mDurationBeforeSleeping = Utils.random(
				DURATION_MIN_BEFORE_SLEEPING + DURATION_OFFSET,
				DURATION_MAX_BEFORE_SLEEPING + DURATION_OFFSET);

		mElapsedWokeUp = 0f;
		mElapsedSleeping = 0f;
	}
	
	@Override
	public void walk(float timeDelta, GameObject people) {
		WaveObjectManager wm = sSystemRegistry.waveObjectManager;
		boolean gonnaSleep = false;
		float y = people.getPosition().y;
		if (!people.isFrightened() && preventFromSleeping == false
				&& y > wm.seaBottom && y < wm.seaTop 
				&& !sSystemRegistry.waveObjectManager.isInWater(people)) {
			
			mElapsedWokeUp += timeDelta;
			// After the first nap, later delays are drawn from the unshifted range, 1.7 to 5
			// seconds.
			if (mElapsedWokeUp > mDurationBeforeSleeping) {
				mDurationBeforeSleeping = Utils
						.random(DURATION_MIN_BEFORE_SLEEPING,
								DURATION_MAX_BEFORE_SLEEPING);
				mElapsedWokeUp = 0f;
				// 70: sleeping state
				switchState(people, People.STATE_SLEEPING);
				// Skips the superclass walk step on the frame the state switches to sleeping.
				gonnaSleep = true;
			}

		}
		if (!gonnaSleep) {
			super.walk(timeDelta, people);
		}
	}
	
	@Override
	public void sleep(float timeDelta, GameObject people) {
		// 10: walking state
		if (people.isFrightened()) {
			switchState(people, People.STATE_WALKING);
		} else if (sSystemRegistry.heroPowerObjectManager.isPowerActive(People.TYPE_JESS)
				&& sSystemRegistry.waveObjectManager.isInWater(people)) {
			switchState(people, People.STATE_WALKING);
		} else if (checkCollisionWithWave(timeDelta, people, true)) {
			switchState(people, People.STATE_SPLASH);
		} else if (people.getTracker() != null) { // held by a tracker
			if (people.getTracker().getState() == EnemyMummy.STATE_FIGHTING) {
				switchState(people, People.STATE_ATTACKED);
			}
		} else if (!sSystemRegistry.peopleObjectManager
				.isExistingPeopleToStart()) {

			// The sleep time adds up across naps and is cleared only by reset; past 4 seconds the
			// person wakes and is barred from sleeping again.
			mElapsedSleeping += timeDelta;
			if (mElapsedSleeping > DURATION_BEFORE_WAKING_UP) {
				switchState(people, People.STATE_WALKING);
				preventFromSleeping = true;
			}
		}

		regainStamina(timeDelta, people);
	}

	@Override
	public void recover(float timeDelta, GameObject people) {
		super.recover(timeDelta, people);
	}	
	
	
	/**
	 * Entering the walking state restarts the awake counter, so a full new delay has to pass
	 * before the next nap.
	 */
	public boolean switchState(GameObject people, int newState) {
		if (newState == People.STATE_WALKING) {
			mElapsedWokeUp = 0f;
		}

		return super.switchState(people, newState);
	}

}
