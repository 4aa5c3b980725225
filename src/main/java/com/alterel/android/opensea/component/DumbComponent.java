package com.alterel.android.opensea.component;

import com.alterel.android.opensea.def.People;
import com.alterel.android.opensea.def.Wave;
import com.alterel.android.opensea.struct.GameObject;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.struct.WaveObjectManager;

/**
 * Walker that keeps one vertical direction and flips it only when it meets a wave it cannot pass;
 * it never stops to look for a new path unless hero power 10 is active.
 */
public class DumbComponent extends PeopleComponent {
	
	private static final float OFFSET_MAX_BEFORE_CHANGING_DIRECTION = 80f;
	private static final float DISTANCE_MAX_TO_NEXT_WAVE = 3f;

	public DumbComponent() {
		super();
	}
	
	/**
	 * Runs the shared walk first, then, in state 10, flips obj.downwards when the next wave in the
	 * walking direction is within DISTANCE_MAX_TO_NEXT_WAVE.
	 */
	public void walk(float deltaTime, GameObject obj) {
		super.walk(deltaTime, obj);

		// change direction of the dumb if he's already reached the next wave, so that he doesn't bother anyone
		if (obj.getState() == People.STATE_WALKING) {
			// stop to change direction if he's protected
			if (sSystemRegistry.heroPowerObjectManager.isPowerActive(People.TYPE_JESS) == false &&
				sSystemRegistry.heroPowerObjectManager.isPowerActive(People.TYPE_ABE) == false) {
				GameObject nextWave;
				float y = obj.getPosition().y;
				float x = obj.getPosition().x;
				int nextWaveId = -1;
				WaveObjectManager waveManager = sSystemRegistry.waveObjectManager;
				if(obj.downwards) {
					// Above seaTop the next wave going down is the first one; inside the sea it is
					// the current wave id + 1, and none past lastWaveId.
					if(y > waveManager.seaTop) {
						nextWaveId = waveManager.firstWaveId;
					}
					else {
						if (mCurrentWave != null) {
							if (mCurrentWave.getId() != waveManager.lastWaveId) {
								nextWaveId = mCurrentWave.getId() + 1;
							}
						}
					}
					// -1 means no next wave is known (no current wave, or already at the last
					// wave), so the direction is kept.
					if (nextWaveId != -1) {
						waveManager = sSystemRegistry.waveObjectManager;
						nextWave = (GameObject)waveManager.get(nextWaveId);
						if (nextWave != null) {
							float yLimit = nextWave.getPosition().y;  // bottom of the next wave
							// Going down, y grows, so y - yLimit is the remaining distance to the
							// wave's bottom edge.
							if (y - yLimit < DISTANCE_MAX_TO_NEXT_WAVE){
								// dumb reached the wave (just below)
								if (nextWave.isSplit() == false) {
									// intersection of the waves => change direction
									obj.downwards = !obj.downwards;
								}
								else {
									// dumb has reached the wave which is split => check if he's clear of the wave
									float nextWaveXMin = nextWave.getPosition().x - nextWave.getGapSize()/2f + Wave.WIDTH_BORDER;
									// The 38 on each side narrows the gap, so with a gap of 100 at
									// x = 200 only 162 < x < 238 counts as passing through.
									float nextWaveXMax = nextWave.getPosition().x + nextWave.getGapSize()/2f - Wave.WIDTH_BORDER;										
									if ((nextWaveXMin < x && x < nextWaveXMax) == false) {
										// change direction of the dumb
										obj.downwards = !obj.downwards;
									}
								}
							}
						}
					}					
				}
				else {
					// Going up the order reverses: below seaBottom the next wave is the last one,
					// otherwise it is the current id - 1.
					if(y < waveManager.seaBottom) {
						nextWaveId = waveManager.lastWaveId;
					}
					else {
						if (mCurrentWave != null) {
							nextWaveId = mCurrentWave.getId() - 1;
						}
					}
					if (nextWaveId != -1) {
						waveManager = sSystemRegistry.waveObjectManager;
						nextWave = (GameObject)waveManager.get(nextWaveId);
						if (nextWave != null) {
							// Position y is the wave's bottom, so subtracting waveHeight gives its
							// top, which is met when walking upwards.
							float yLimit = nextWave.getPosition().y - waveManager.waveHeight; // top of the next wave
							if (yLimit - y < DISTANCE_MAX_TO_NEXT_WAVE){
								// dumb reached the wave
								if (nextWave.isSplit() == false) {
									// intersection of the waves
									obj.downwards = !obj.downwards;
								}
								else {
									// dumb has reached the wave which is split => check if he's clear of the wave
									float nextWaveXMin = nextWave.getPosition().x - nextWave.getGapSize()/2f + Wave.WIDTH_BORDER;
									float nextWaveXMax = nextWave.getPosition().x + nextWave.getGapSize()/2f - Wave.WIDTH_BORDER;										
									if ((nextWaveXMin < x && x < nextWaveXMax) == false) {
										obj.downwards = !obj.downwards;
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	public void behaveInWalk(float deltaTime, GameObject obj) {
		if (obj.isFrightened()) {
			obj.downwards = true; // force the dumb to continue dumb because you don't want to see him frightened
			super.behaveInWalk(deltaTime, obj);
		}
		else {
			// basic behavior
			float velY = obj.getVelocityWalking().y;
			float deltaY = velY * deltaTime;
			// downwards is the only source of sign here; velY is used as a magnitude in both
			// directions.
			obj.getPosition().y += (obj.downwards) ? deltaY : -deltaY;
			// if a dumb arrives at the bottom then he will follow the high waves which are unblocked
			if (obj.getPosition().y > PlayerRegistry.getInstance().gameHeight + OFFSET_MAX_BEFORE_CHANGING_DIRECTION) {
				obj.downwards = true;
			}
		}
	}
		
	public void findPath(float deltaTime, GameObject obj) {
		if (sSystemRegistry.heroPowerObjectManager.isPowerActive(People.TYPE_ABE) == true) {
			obj.downwards = true; // force the dumb to continue in the same way
			super.findPath(deltaTime, obj);
		}
		// otherwise dumbs don't stop to find a new path
	}
}
