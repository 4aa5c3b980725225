package com.alterel.android.opensea.component;

import com.alterel.android.opensea.SoundSystem;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.GameObject;
import com.alterel.android.opensea.struct.HeroPowerObjectManager;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.struct.WaveObjectManager;
import com.alterel.android.opensea.util.Utils;

public class PeopleComponent extends GameComponent {
	public static final float SPEED_X_ON_COLLISION = 60;
	public static final float SPEED_X_ON_COLLISION_ON_ABE_POWER = 400;
	public static final float CRITICAL_MARGIN = 6;
	public static final float CRITICAL_MARGIN_ON_ABE_POWER = 10;
	protected boolean mStepLeft = false;
	protected float mDurationFromLastStep = 0;
	public static final float SAFE_MARGIN = 45;
	public static final float DISTANCE_TO_FIND_PATH = 90;
	public static final float OFFSET_MAX_PEOPLE_FROM_EDGE = 200;
	private SoundSystem.Sound mSoundScream;
	private SoundSystem.Sound mSoundYippee;
	protected float mElapsedAttacked = 0;
	protected int mStreamFight;
	protected GameObject mCurrentWave = null;

	public PeopleComponent() {
		super();

		setPhase(ComponentPhases.THINK.ordinal());
		reset();
	}

	@Override
	public void reset() {
		mStepLeft = false;
		mDurationFromLastStep = 0;
		mElapsedAttacked = 0;
		mCurrentWave = null;
	}

	@Override
	public void update(float timeDelta, BaseObject parent) {
		WaveObjectManager wm = sSystemRegistry.waveObjectManager;
		GameObject people = ((GameObject) parent);

		// Handle transition
		if (people.getTransition() != 0) {
			switchState(people, people.getTransition());
		}

		// Update who is the current wave for this people
		float y = people.getPosition().y;
		int state = people.getState();

		if (state == 1) {
			people.setWaveId(-2);
			mCurrentWave = null;
		} else if (y >= wm.seaTop) {
			people.setWaveId(-1);
			mCurrentWave = null;
		} else if (y <= wm.seaBottom + 1) {
			people.setWaveId(99);
			mCurrentWave = null;
		} else {
			mCurrentWave = wm.getWaveByPosition(y);
			try {
				people.setWaveId(mCurrentWave.getId());
			} catch (Exception e) {
			}
		}

		// Handle frightened state
		if (people.isFrightened()) {
			float elapsed = people.getFrightenedElapsed() + timeDelta;
			if (elapsed > 2) {
				people.setFrightened(false);
			} else {
				people.setFrightenedElapsed(elapsed);
			}
		}

		// Update state
		switch (state) {
		case 1: // GameObject.State.INIT
			init(timeDelta, people);
			break;
		case 10: // GameObject.State.WALK
			walk(timeDelta, people);
			break;
		case 20: // GameObject.State.SPLASH
			splash(timeDelta, people);
			break;
		case 30: // GameObject.State.DROWNING_LESS
			drowningLess(timeDelta, people);
			break;
		case 40: // GameObject.State.DROWNING_MORE
			drowningMore(timeDelta, people);
			break;
		case 50: // GameObject.State.DROWNED
			drowned(timeDelta, people);
			break;
		case 55: // GameObject.State.EMERGING
			emerging(timeDelta, people);
			break;
		case 60: // GameObject.State.RECOVER
			recover(timeDelta, people);
			break;
		case 70: // GameObject.State.SLEEP
			sleep(timeDelta, people);
			break;
		case 90: // GameObject.State.SAVE
			save(timeDelta, people);
			break;
		case 100: // GameObject.State.BURN
			burn(timeDelta, people);
			break;
		case 103: // GameObject.State.CRYING
			crying(timeDelta, people);
			break;
		case 105: // GameObject.State.FIGHT
			fight(timeDelta, people);
			break;
		case 107: // GameObject.State.KILLED
			killed(timeDelta, people);
			break;
		case 110: // GameObject.State.DEAD
			dead(timeDelta, people);
			break;
		default:
			break;
		}

		// Sanity check
		people.getPosition().x = Utils.clamp(people.getPosition().x, 25, PlayerRegistry.getInstance().gameWidth - 25);
	}

	public boolean checkCollisionWithWave(float timeDelta, GameObject people, boolean doOffset) {
		HeroPowerObjectManager hm = sSystemRegistry.heroPowerObjectManager;
		boolean collision = false;
		if (hm.isPowerActive(8)) {
			return collision;
		}
		float x = people.getPosition().x;

		// Check collision with current wave
		GameObject wave = mCurrentWave;
		if (wave != null) {
			if (wave.isSplit()) {
				// Has wave(transparent) so person is visible
				float currentWaveXMin = wave.getPosition().x - wave.getGapSize() / 2 + 38;
				float currentWaveXMax = wave.getPosition().x + wave.getGapSize() / 2 - 38;

				if (doOffset) {
					// Add deltaX
					// Reminder: left is MIN
					boolean bNeedOffset = true;
					float speed;
					float criticalMargin;
					if (hm.isPowerActive(10)) {
						speed = SPEED_X_ON_COLLISION_ON_ABE_POWER;
						criticalMargin = CRITICAL_MARGIN_ON_ABE_POWER;
					} else {
						speed = SPEED_X_ON_COLLISION;
						criticalMargin = CRITICAL_MARGIN;

						if (people.getType() == 6 || people.getType() == 4) {
							speed = speed * 2 / 3;
						}

						if (Math.abs(wave.getVelocity().x) >= 400) {
							bNeedOffset = false;
						}
					}
					if (bNeedOffset) {
						if (x > currentWaveXMax - criticalMargin) {
							x -= timeDelta * speed;
						}
						if (x < currentWaveXMin + criticalMargin) {
							x += timeDelta * speed;
						}
					}
				}

				// Check collision again
				if (!(currentWaveXMin < x && x < currentWaveXMax)) {
					collision = true;
				}
			} else {
				// No gap, this is a wall
				collision = true;
			}
		}

		people.getPosition().x = x;
		return collision;
	}

	public void init(float timeDelta, GameObject people) {

	}

	public void walk(float timeDelta, GameObject people) {
		// Behaviour
		behaveInWalk(timeDelta, people);

		// ZOrder
		updateZOrder(timeDelta, people);

		// Walked out past the bottom edge: saved
		if (people.getPosition().y < 0.0 - people.height / 2) {
			switchState(people, 90);
			return;
		}

		// Check Collision
		if (checkCollisionWithWave(timeDelta, people, true)) {
			switchState(people, 20);
		} else {
			if (people.getTracker() != null) {
				if (people.getTracker().getState() == 105) {
					switchState(people, 105);
				}
			}
		}

		// Find treasure
		findTreasure(timeDelta, people);

		// Find a way to other wave
		findPath(timeDelta, people);

		// Stamina management
		regainStamina(timeDelta, people);
	}

	public void regainStamina(float timeDelta, GameObject people) {
		float deltaStamina = timeDelta * people.getStaminaGainSpeed();
		people.addStamina(deltaStamina);
	}

	public void findTreasure(float timeDelta, GameObject people) {
		// Find treasure
		GameObject treasure = sSystemRegistry.waveObjectManager.findNearestTreasure(people);
		if (treasure != null) {
			float distance = people.getPosition().distance2(treasure.getPosition());
			if (distance < 30) {
				float deltaTreasureX = treasure.getPosition().x - people.getPosition().x;
				float speed = 60.0f;
				float deltaMax = Math.signum(deltaTreasureX) * Math.min(Math.abs(deltaTreasureX), speed * timeDelta);
				people.getPosition().x += deltaMax;
			}

			if (distance < 22) {
				sSystemRegistry.waveObjectManager.removeTreasure(treasure);
				PlayerRegistry.getInstance().gameManager.findTreasure();
			}
		}
	}

	public void behaveInWalk(float timeDelta, GameObject people) {
		// Y speed
		float velocityY;
		if (people.isFrightened()) {
			velocityY = -96;
		} else {
			velocityY = people.getVelocityWalking().y;
		}

		people.getPosition().y += velocityY * timeDelta;
	}

	public void updateZOrder(float timeDelta, GameObject people) {
		people.getOffsetVisual().zero();
		// Offset visual when below the sea
		WaveObjectManager wm = sSystemRegistry.waveObjectManager;

		if (people.getPosition().y < wm.seaBottom) {
			people.getOffsetVisual().y = 10;
		}
	}

	public void findPath(float timeDelta, GameObject people) {
		WaveObjectManager wm = sSystemRegistry.waveObjectManager;
		HeroPowerObjectManager hm = sSystemRegistry.heroPowerObjectManager;
		if (hm.isPowerActive(10) && !hm.isPowerActive(8))
		{
			findPathAbe(timeDelta, people);
		}
		else
		{
			float x = people.getPosition().x;
			float y = people.getPosition().y;
			float coefSideSpeed;
			if (wm.nbWaves == 6) {
				coefSideSpeed = 1.2f;
			} else if (wm.nbWaves == 5) {
				coefSideSpeed = 1.0f;
			} else if (wm.nbWaves == 4) {
				coefSideSpeed = 0.8f;
			} else {
				coefSideSpeed = 1.0f;
			}

			float sideSpeed;
			if (hm.isPowerActive(10)) {
				sideSpeed = 120;
			} else {
				sideSpeed = people.getDeltaXOnPath();
			}

			// People under the superwave
			if (y > wm.seaTop && y < wm.seaTop + OFFSET_MAX_PEOPLE_FROM_EDGE) {
				// People is behind the first wave
				GameObject firstWave = (GameObject) wm.get(0); // first wave

				if (firstWave.isSplit()) {
					// Check if we have to move on the position X
					// Left
					float nextLeftEdge = firstWave.getPosition().x - firstWave.getGapSize() / 2 + 38 + SAFE_MARGIN;
					if (x < nextLeftEdge) {
						// Move to right to catch the next wave
						// Verify we not to far away from the edge
						if ((nextLeftEdge - x) < OFFSET_MAX_PEOPLE_FROM_EDGE) {
							x += timeDelta * sideSpeed * coefSideSpeed;
						}
					} else {
						// Right
						float nextRightEdge = firstWave.getPosition().x + firstWave.getGapSize() / 2 - 38 - SAFE_MARGIN;
						if ((x > nextRightEdge) && ((x - nextRightEdge) < OFFSET_MAX_PEOPLE_FROM_EDGE)) {
							// Move to left to catch the next wave
							// Verify we not to far away from the edge
							x -= timeDelta * sideSpeed * coefSideSpeed;
						}
					}
				}
			} else if (y > wm.seaBottom && mCurrentWave != null) {
				// Top waves
				if (mCurrentWave.getId() != wm.lastWaveId) {
					GameObject nextWave = (GameObject) wm.get(mCurrentWave.getId() + 1); // +1 for next wave
					float dy = nextWave.getPosition().y - y;
					// We are close from the next wave
					if (dy < DISTANCE_TO_FIND_PATH && nextWave.isSplit() && !nextWave.isClosing()) {
						// =>we need to place ourself on a "free portion" of wave
						// (= "visible" hole)
						// Warning: lowest x position is LEFT
						float nextLeftEdge = nextWave.getPosition().x - nextWave.getGapSize() / 2 + 38;
						float currentRightEdge = mCurrentWave.getPosition().x + mCurrentWave.getGapSize() / 2 - 38;

						if (x < nextLeftEdge + SAFE_MARGIN) {
							// => we need to move to the right
							// ...but first check no other holes is below us.
							// (WARNING otherwise we cross the wave!)
							if (currentRightEdge - SAFE_MARGIN > nextLeftEdge + SAFE_MARGIN)
							{
								// Move TO THE RIGHT
								x += timeDelta * sideSpeed;
							}
							// Else the only thing we can do is stay in place
							// (need ability)
							else if (currentRightEdge > nextLeftEdge) {
								// We cannot move toward the right so we place
								// us
								// a little bit more to the right, almost
								// centered
								// (at least - to avoid being stuck on the
								// right-most
								// point)
								float xGoalR = currentRightEdge
										- (currentRightEdge - nextLeftEdge) / 2;
								if (x < xGoalR) {
									x += timeDelta * sideSpeed;
								} else if (x > xGoalR) {
									// Ensure character does center even on
									// upgrade
									x -= timeDelta * sideSpeed;
								}
							}
						} else {
							// => we need to move to the left
							// ...but first check no other holes is below us.
							// (WARNING otherwise we cross the wave!)
							float nextRightEdge = nextWave.getPosition().x + nextWave.getGapSize() / 2 - 38;
							float currentLeftEdge = mCurrentWave.getPosition().x - mCurrentWave.getGapSize() / 2 + 38;
							if (x > nextRightEdge - SAFE_MARGIN) {
								if (currentLeftEdge + SAFE_MARGIN < nextRightEdge - SAFE_MARGIN) {
									// Move TO THE LEFT
									x -= timeDelta * sideSpeed;
								} else if (currentLeftEdge < nextRightEdge) {
									// We cannot move toward the left so we
									// place us
									// a little bit more to the left, almost
									// centered
									// (at least - to avoid being stuck on the
									// left-most
									// point)
									float xGoalL = currentLeftEdge
											+ (nextRightEdge - currentLeftEdge) / 2;
									if (x > xGoalL) {
										x -= timeDelta * sideSpeed;
									} else if (x < xGoalL) {
										// Ensure character does center even on
										// upgrade
										x += timeDelta * sideSpeed;
									}
								}
							}
						}
					}
				}
			}

			// Apply calculated horizontal movement
			people.getPosition().x = x;
		}
	}

	public void findPathAbe(float timeDelta, GameObject people) {
		float x = people.getPosition().x;
		float y = people.getPosition().y;
		WaveObjectManager wm = sSystemRegistry.waveObjectManager;

		if (y < wm.seaBottom) {
			return;
		}

		float sideSpeed = 80;
		if (people.getType() == 4) {
			sideSpeed = 120;
		}
		float goalX = 0;
		// People under the superwave
		if (y > wm.seaTop) {
			GameObject firstWave = (GameObject) wm.get(0); // first wave
			goalX = firstWave.getPosition().x;
		}
		else if (y > wm.seaBottom && mCurrentWave != null) {
			// Top waves
			// People is inside the wave at y position
			GameObject currentWave = mCurrentWave;
			float startX = currentWave.getPosition().x;
			float endX = 0;
			float afterX = currentWave.getPosition().x;
			float afterY = currentWave.getPosition().y;
			if (currentWave.getId() == wm.lastWaveId) {
				// Just go straight to top of wave
				goalX = afterX;
			} else {
				GameObject nextWave = (GameObject) wm.get(currentWave.getId() + 1); // +1 for next wave
				float dy = afterY - y;
				if (dy < wm.waveHeight / 2) {
					// Too close to the end, just go straight to top of wave
					goalX = afterX;
				} else {

					// Need to calculate end x from previous wave start x from current wave
					// => begin calculate min and max
					float xMin = currentWave.getPosition().x - currentWave.getGapSize() / 2 + 38;
					float xMax = currentWave.getPosition().x + currentWave.getGapSize() / 2 - 38;

					float nextXMin = nextWave.getPosition().x - nextWave.getGapSize() / 2 + 38;
					float nextXMax = nextWave.getPosition().x + nextWave.getGapSize() / 2 - 38;

					if ((nextXMin < xMin && nextXMax > xMax) ||
							(nextXMin > xMin && nextXMax < xMax))
					{
						endX = nextWave.getPosition().x;
					}
					else
					{
						// No inclusion, choose the one closest from current wave
						if (nextXMin > xMax)
						{
							// Choose right
							// Move TO THE RIGHT
							endX = xMax;
						}
						else if (nextXMax < xMin)
						{
							// Move TO THE LEFT
							endX = xMin;
						}
						else
						{
							// Hole overlap
							if (nextXMin > xMin)
							{
								// Move TO THE RIGHT (middle overlap)
								endX = (nextXMin + xMax) / 2;
							}
							else if (nextXMin < xMin)
							{
								// Move TO THE LEFT (middle overlap)
								endX = (nextXMax + xMin) / 2;
							}
						}
					}
					// <= end calculate min and max
					// endX given based on startX as ratio
					// 0 below = startX
					// 1 above = endX
					// if above startX the value is so bigger than endX (easy linear interpolation)
					float yRate = (2 * dy / wm.waveHeight) - 1;
					float deltaX = (endX - startX) * yRate;
					goalX = startX + deltaX;
				}
			}
		} else {
			goalX = x;
		}

		float deltaX = Math.abs(goalX - x);
		deltaX = Math.min(deltaX, sideSpeed * timeDelta);
		deltaX = Math.signum(goalX - x) * deltaX;

		// Apply deltaX
		x += deltaX;

		// Apply calculated horizontal movement
		people.getPosition().x = x;
	}

	public void splash(float timeDelta, GameObject people) {
		float duration = people.getStateDuration();

		// ZOrder (Surface)
		updateZOrder(timeDelta, people);

		// Check Collision
		if (!checkCollisionWithWave(timeDelta, people, false)) {
			// Recovering
			switchState(people, 60);
		} else {
			// Drowning
			if (duration > 0.10000001F) {
				drowning(timeDelta, people);
			} else {
				if (people.getOffsetVisual().y > 7) {
				}
			}
		}
	}

	public void emerging(float timeDelta, GameObject people) {
		float duration = people.getStateDuration();

		// ZOrder (Surface)
		updateZOrder(timeDelta, people);

		// Check Collision
		if (checkCollisionWithWave(timeDelta, people, false)) {
			// Drowning
			switchState(people, 20);
		} else {
			// Recovering
			if (duration > 0.10000001F) {
				people.getOffsetVisual().y = 0;
				if (people.getStamina() <= people.getStaminaMax() * 0.5f) {
					switchState(people, 60);
				} else {
					switchState(people, 10);
				}
			}
		}
	}

	public void drowning(float timeDelta, GameObject people) {
		// Check stamina
		if (people.getStamina() <= (people.getStaminaMax() * 0.5f)) {
			switchState(people, 40);
		} else {
			switchState(people, 30);
		}
	}

	public void drowningLess(float timeDelta, GameObject people) {
		// Lose stamina
		float deltaStamina = timeDelta * people.getStaminaLossSpeed();
		people.addStamina(deltaStamina);

		// Check Collision
		if (!checkCollisionWithWave(timeDelta, people, false)) {
			// Emerging
			switchState(people, 55);
		} else {
			// Check stamina
			if (people.getStamina() <= (people.getStaminaMax() * 0.5f)) {
				switchState(people, 40);
			}
		}
	}

	public void drowningMore(float timeDelta, GameObject people) {
		// Lose stamina
		float deltaStamina = timeDelta * people.getStaminaLossSpeed();
		people.addStamina(deltaStamina);

		// Check Collision
		if (!checkCollisionWithWave(timeDelta, people, false)) {
			// Emerging
			switchState(people, 55);
		} else {
			// Check stamina
			if (people.getStamina() <= people.getStaminaMin()) {
				switchState(people, 50);
			}
		}
	}

	public void drowned(float timeDelta, GameObject people) {
		float duration = people.getStateDuration();

		// Dead
		if (duration > 0.8F) {
			switchState(people, 110);
		}
	}

	public void sleep(float timeDelta, GameObject people) {

	}

	public void recover(float timeDelta, GameObject people) {
		// Gain stamina
		float deltaStamina = timeDelta * people.getStaminaGainSpeed();
		people.addStamina(deltaStamina);

		// Check frightened status
		boolean bFrightened = people.isFrightened();
		if (bFrightened) {
			switchState(people, 10);
		} else {
			// Check Collision
			if (checkCollisionWithWave(timeDelta, people, false)) {
				switchState(people, 20);
			} else {
				if (people.getTracker() != null) {
					if (people.getTracker().getState() == 105) {
						switchState(people, 105);
					}
				} else {
					if (people.getStamina() >= people.getStaminaMax() * 0.5f) {
						people.getOffsetVisual().y = 0;
						switchState(people, 10);
					}
				}
			}
		}
	}

	public void idle(float timeDelta, GameObject people) {

	}

	public void burn(float timeDelta, GameObject people) {
		float duration = people.getStateDuration();

		// Dead
		if (duration > 1.5F) {
			switchState(people, 110);
		}
	}

	public void fight(float timeDelta, GameObject people) {
		// Check Collision
		if (checkCollisionWithWave(timeDelta, people, false)) {
			switchState(people, 20);
		} else {
			// Attack
			if (people.getTracker() != null && people.getTracker().getState() == 105) {
				mElapsedAttacked += timeDelta;
				if (mElapsedAttacked > 5.0f) {
					// Got killed
					people.setTracker(null);
					switchState(people, 107);
				}
			} else {
				// Stop fight
				people.setTracker(null);
				switchState(people, 10);
			}
		}
	}

	public void crying(float timeDelta, GameObject people) {
		float duration = people.getStateDuration();

		// Dead
		if (duration > 1.5F) {
			switchState(people, 110);
		}
	}

	public void killed(float timeDelta, GameObject people) {
		float duration = people.getStateDuration();

		// Dead
		if (duration > 1.3F) {
			switchState(people, 110);
		}
	}

	public void dead(float timeDelta, GameObject people) {
		// A parent's partner starts crying
		if (people.getType() == 12
				|| people.getType() == 13) {
			GameObject partner = people.getPartner();
			if (partner != null) {
				partner.setTransition(103);
			}
		}

		sSystemRegistry.peopleObjectManager.destroy(people);
	}

	public void save(float timeDelta, GameObject people) {
		PlayerRegistry.getInstance().gameManager.manageSafe(people);
		sSystemRegistry.peopleObjectManager.destroy(people);
	}

	public boolean switchState(GameObject people, int newState) {
		boolean bChange = true;

		int state = people.getState();

		// Too late!!!
		if (state == 90 || state == 110) {
			bChange = false;

		} else if ((state == 107 || state == 100
				|| state == 103 || state == 50) &&
				newState != 110) {
			bChange = false;
		} else {
			if (newState == 50) {
				// Bubble sound
				SoundSystem soundSystem = PlayerRegistry.getInstance().soundSystem;
				soundSystem.play(SoundSystem.peopleDrownedBubbles, false, 1);
			}
			if (newState == 20 && mSoundScream != null) {
				SoundSystem soundSystem = PlayerRegistry.getInstance().soundSystem;
				soundSystem.play(mSoundScream, false, 1);
				PlayerRegistry.getInstance().vibrationSystem.peopleDrowning();
			}
			if (newState == 105) {
				SoundSystem soundSystem = PlayerRegistry.getInstance().soundSystem;
				mStreamFight = soundSystem.play(SoundSystem.mummyFight, false, 1);
			}
			if (people.getState() == 105
					&& newState != 105) {
				if (mStreamFight != -1) {
					SoundSystem soundSystem = PlayerRegistry.getInstance().soundSystem;
					soundSystem.stop(mStreamFight);
					mStreamFight = -1;
				}
			}

			if (newState == 90 && mSoundYippee != null) {
				if (!people.isHero() || people.getType() == 1) {
					SoundSystem soundSystem = PlayerRegistry.getInstance().soundSystem;
					soundSystem.play(mSoundYippee, false, 1);
				}
			}

			if (newState == 95) {
				people.setTracker(null);
				SoundSystem soundSystem = PlayerRegistry.getInstance().soundSystem;
				soundSystem.play(SoundSystem.arkBoarding, false, 1);
			}

			if (newState == 105) {
				mElapsedAttacked = 0;
			}

			if (newState == 107) {
				SoundSystem soundSystem = PlayerRegistry.getInstance().soundSystem;
				soundSystem.play(SoundSystem.peopleBeaten, false, 1);
			}

			// Layer up
			if (newState == 107 || newState == 100) {
				people.getOffsetVisual().y = -5;
			}

			if ((newState == 107 || newState == 100
					|| newState == 103 || newState == 50)) {
				if (people.getState() != 107 &&
						people.getState() != 100
						&& people.getState() != 103 &&
						people.getState() != 50) {
					people.setTracker(null);
					PlayerRegistry.getInstance().gameManager.manageDeath(people);
				}
			}

			people.switchState(newState);
		}

		return bChange;
	}

	public void setSoundScream(SoundSystem.Sound mSoundScream) {
		this.mSoundScream = mSoundScream;
	}

	public void setSoundYippee(SoundSystem.Sound mSoundYippee) {
		this.mSoundYippee = mSoundYippee;
	}
}
