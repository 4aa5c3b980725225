package com.alterel.android.opensea.component;

import com.alterel.android.opensea.SoundSystem;
import com.alterel.android.opensea.def.EnemyMummy;
import com.alterel.android.opensea.def.People;
import com.alterel.android.opensea.def.Wave;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.GameObject;
import com.alterel.android.opensea.struct.HeroPowerObjectManager;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.struct.WaveObjectManager;
import com.alterel.android.opensea.util.Utils;

/**
 * Per-object state machine for one person, run in the THINK phase. Each update applies any pending
 * transition, resolves the wave the person is in, ticks the fright timer, runs the current state's
 * handler and clamps x.
 */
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
			// A transition set by another object, such as dead() giving a partner STATE_CRYING, is
			// applied before the state is read below. That way this frame's handler already runs
			// for the new state.
			switchState(people, people.getTransition());
		}

		// Update who is the current wave for this people
		float y = people.getPosition().y;
		int state = people.getState();

		// seaTop is tested before seaBottom, so any y at or above seaTop counts as before the sea.
		// Positions up to one unit above seaBottom also count as past the sea.
		if (state == People.STATE_INIT) {
			people.setWaveId(Wave.NULL);
			mCurrentWave = null;
		} else if (y >= wm.seaTop) {
			people.setWaveId(Wave.BEFORE_SEA);
			mCurrentWave = null;
		} else if (y <= wm.seaBottom + 1) {
			people.setWaveId(Wave.AFTER_SEA);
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
			if (elapsed > People.DURATION_LIGHTNING_FRIGHTENED) {
				people.setFrightened(false);
			} else {
				people.setFrightenedElapsed(elapsed);
			}
		}

		// Update state
		switch (state) {
		case People.STATE_INIT:
			init(timeDelta, people);
			break;
		case People.STATE_WALKING:
			walk(timeDelta, people);
			break;
		case People.STATE_SPLASH:
			splash(timeDelta, people);
			break;
		case People.STATE_DROWNING_LESS:
			drowningLess(timeDelta, people);
			break;
		case People.STATE_DROWNING_MORE:
			drowningMore(timeDelta, people);
			break;
		case People.STATE_DROWNED:
			drowned(timeDelta, people);
			break;
		case People.STATE_EMERGING:
			emerging(timeDelta, people);
			break;
		case People.STATE_RECOVERING:
			recover(timeDelta, people);
			break;
		case People.STATE_SLEEPING:
			sleep(timeDelta, people);
			break;
		case People.STATE_SAFE:
			save(timeDelta, people);
			break;
		case People.STATE_BURNED:
			burn(timeDelta, people);
			break;
		case People.STATE_CRYING:
			crying(timeDelta, people);
			break;
		case People.STATE_ATTACKED:
			fight(timeDelta, people);
			break;
		case People.STATE_KILLED:
			killed(timeDelta, people);
			break;
		case People.STATE_DEAD:
			dead(timeDelta, people);
			break;
		default:
			break;
		}

		// Sanity check
		people.getPosition().x = Utils.clamp(people.getPosition().x, People.X_LIMIT, PlayerRegistry.getInstance().gameWidth - People.X_LIMIT);
	}

	/**
	 * Returns true when x is outside the open interval of the current wave's gap, or when the wave
	 * has no gap. Always returns false while the TYPE_JESS power is active, and when there is no
	 * current wave. With doOffset, x is first nudged back toward the gap interior, and the new x
	 * is always written back.
	 */
	public boolean checkCollisionWithWave(float timeDelta, GameObject people, boolean doOffset) {
		HeroPowerObjectManager hm = sSystemRegistry.heroPowerObjectManager;
		boolean collision = false;
		if (hm.isPowerActive(People.TYPE_JESS)) {
			return collision;
		}
		float x = people.getPosition().x;

		// Check collision with current wave
		GameObject wave = mCurrentWave;
		if (wave != null) {
			if (wave.isSplit()) {
				// Has wave(transparent) so person is visible
				float currentWaveXMin = wave.getPosition().x - wave.getGapSize() / 2 + Wave.WIDTH_BORDER;
				float currentWaveXMax = wave.getPosition().x + wave.getGapSize() / 2 - Wave.WIDTH_BORDER;

				if (doOffset) {
					// Add deltaX
					// Reminder: left is MIN
					boolean bNeedOffset = true;
					float speed;
					float criticalMargin;
					if (hm.isPowerActive(People.TYPE_ABE)) {
						speed = SPEED_X_ON_COLLISION_ON_ABE_POWER;
						criticalMargin = CRITICAL_MARGIN_ON_ABE_POWER;
					} else {
						speed = SPEED_X_ON_COLLISION;
						criticalMargin = CRITICAL_MARGIN;

						if (people.getType() == People.TYPE_DRUNK || people.getType() == People.TYPE_RUNNER) {
							// Drunk and runner types get two thirds of the push: 60 becomes 40
							// units per second.
							speed = speed * 2 / 3;
						}

						// Without the ABE power, waves moving at 400 or more horizontally get no
						// nudge, so their walls sweep people out.
						if (Math.abs(wave.getVelocity().x) >= 400) {
							bNeedOffset = false;
						}
					}
					if (bNeedOffset) {
						// Within criticalMargin of an edge the person is pushed inward. For
						// example, with a max of 240 and margin 6, any x above 234 moves left by
						// 60 * 0.016 ≈ 0.96 at a 16 ms frame.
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
			switchState(people, People.STATE_SAFE);
			return;
		}

		// Check Collision
		if (checkCollisionWithWave(timeDelta, people, true)) {
			switchState(people, People.STATE_SPLASH);
		} else {
			if (people.getTracker() != null) {
				if (people.getTracker().getState() == EnemyMummy.STATE_FIGHTING) {
					switchState(people, People.STATE_ATTACKED);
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

	/**
	 * Pulls the person horizontally toward the nearest treasure while distance2 is below 30, and
	 * collects it below 22.
	 */
	public void findTreasure(float timeDelta, GameObject people) {
		// Find treasure
		GameObject treasure = sSystemRegistry.waveObjectManager.findNearestTreasure(people);
		if (treasure != null) {
			float distance = people.getPosition().distance2(treasure.getPosition());
			if (distance < 30) {
				float deltaTreasureX = treasure.getPosition().x - people.getPosition().x;
				float speed = 60.0f;
				// The step is capped at the remaining gap so it never overshoots. A gap of 5 at
				// timeDelta 0.05 gives min(5, 3) = 3.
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
		// Fleeing replaces the person's own walking speed.
		if (people.isFrightened()) {
			velocityY = People.VELOCITY_FLEEING;
		} else {
			velocityY = people.getVelocityWalking().y;
		}

		people.getPosition().y += velocityY * timeDelta;
	}

	public void updateZOrder(float timeDelta, GameObject people) {
		// The offset is reset on every call, so a visual offset set elsewhere is overwritten
		// whenever walk, splash or emerging run.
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
		// ABE steering is used only while JESS is not active as well.
		if (hm.isPowerActive(People.TYPE_ABE) && !hm.isPowerActive(People.TYPE_JESS))
		{
			findPathAbe(timeDelta, people);
		}
		else
		{
			float x = people.getPosition().x;
			float y = people.getPosition().y;
			float coefSideSpeed;
			// This scale only applies to steering into the first wave below.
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
			if (hm.isPowerActive(People.TYPE_ABE)) {
				sideSpeed = People.DELTA_X_ON_PATH_FINDING_ABE_POWER;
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
					float nextLeftEdge = firstWave.getPosition().x - firstWave.getGapSize() / 2 + Wave.WIDTH_BORDER + SAFE_MARGIN;
					if (x < nextLeftEdge) {
						// Move to right to catch the next wave
						// Verify we not to far away from the edge
						if ((nextLeftEdge - x) < OFFSET_MAX_PEOPLE_FROM_EDGE) {
							x += timeDelta * sideSpeed * coefSideSpeed;
						}
					} else {
						// Right
						float nextRightEdge = firstWave.getPosition().x + firstWave.getGapSize() / 2 - Wave.WIDTH_BORDER - SAFE_MARGIN;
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
					// Relies on wave ids matching wm indices, so id + 1 is the next wave. The
					// lastWaveId check above keeps this in range.
					GameObject nextWave = (GameObject) wm.get(mCurrentWave.getId() + 1); // +1 for next wave
					float dy = nextWave.getPosition().y - y;
					// We are close from the next wave
					if (dy < DISTANCE_TO_FIND_PATH && nextWave.isSplit() && !nextWave.isClosing()) {
						// =>we need to place ourself on a "free portion" of wave
						// (= "visible" hole)
						// Warning: lowest x position is LEFT
						float nextLeftEdge = nextWave.getPosition().x - nextWave.getGapSize() / 2 + Wave.WIDTH_BORDER;
						float currentRightEdge = mCurrentWave.getPosition().x + mCurrentWave.getGapSize() / 2 - Wave.WIDTH_BORDER;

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
							float nextRightEdge = nextWave.getPosition().x + nextWave.getGapSize() / 2 - Wave.WIDTH_BORDER;
							float currentLeftEdge = mCurrentWave.getPosition().x - mCurrentWave.getGapSize() / 2 + Wave.WIDTH_BORDER;
							// Between nextLeftEdge + SAFE_MARGIN and nextRightEdge - SAFE_MARGIN
							// the person is already placed and stays put.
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

	/**
	 * Steers toward a goal x at up to 80 units per second, or 120 for runners. Below seaBottom it
	 * does nothing.
	 */
	public void findPathAbe(float timeDelta, GameObject people) {
		float x = people.getPosition().x;
		float y = people.getPosition().y;
		WaveObjectManager wm = sSystemRegistry.waveObjectManager;

		if (y < wm.seaBottom) {
			return;
		}

		float sideSpeed = 80;
		if (people.getType() == People.TYPE_RUNNER) {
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
			// On the last wave, or within half a wave height of the wave's y, the goal is the
			// current wave's centre.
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
					float xMin = currentWave.getPosition().x - currentWave.getGapSize() / 2 + Wave.WIDTH_BORDER;
					float xMax = currentWave.getPosition().x + currentWave.getGapSize() / 2 - Wave.WIDTH_BORDER;

					float nextXMin = nextWave.getPosition().x - nextWave.getGapSize() / 2 + Wave.WIDTH_BORDER;
					float nextXMax = nextWave.getPosition().x + nextWave.getGapSize() / 2 - Wave.WIDTH_BORDER;

					// If one gap contains the other, aim for the next wave's centre. If the gaps
					// are disjoint, aim for the nearest edge of the current gap. If they partly
					// overlap, aim for the middle of the overlap.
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
		// Step capped at sideSpeed * timeDelta and signed toward the goal, so the person never
		// overshoots.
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
			switchState(people, People.STATE_RECOVERING);
		} else {
			// Drowning
			if (duration > People.DURATION_SPLASH) {
				// Still in the wall after DURATION_SPLASH: stamina decides which drowning state
				// follows.
				drowning(timeDelta, people);
			} else {
				if (people.getOffsetVisual().y > People.OFFSET_Y_PLUNGE) {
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
			switchState(people, People.STATE_SPLASH);
		} else {
			// Recovering
			if (duration > People.DURATION_EMERGING) {
				people.getOffsetVisual().y = 0;
				// At or below half of max stamina the person recovers first instead of walking
				// straight on.
				if (people.getStamina() <= people.getStaminaMax() * 0.5f) {
					switchState(people, People.STATE_RECOVERING);
				} else {
					switchState(people, People.STATE_WALKING);
				}
			}
		}
	}

	/**
	 * At or below half of max stamina the person goes straight to the deeper drowning state.
	 */
	public void drowning(float timeDelta, GameObject people) {
		// Check stamina
		if (people.getStamina() <= (people.getStaminaMax() * 0.5f)) {
			switchState(people, People.STATE_DROWNING_MORE);
		} else {
			switchState(people, People.STATE_DROWNING_LESS);
		}
	}

	public void drowningLess(float timeDelta, GameObject people) {
		// Lose stamina
		float deltaStamina = timeDelta * people.getStaminaLossSpeed();
		people.addStamina(deltaStamina);

		// Check Collision
		if (!checkCollisionWithWave(timeDelta, people, false)) {
			// Emerging
			switchState(people, People.STATE_EMERGING);
		} else {
			// Check stamina
			if (people.getStamina() <= (people.getStaminaMax() * 0.5f)) {
				switchState(people, People.STATE_DROWNING_MORE);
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
			switchState(people, People.STATE_EMERGING);
		} else {
			// Check stamina
			if (people.getStamina() <= people.getStaminaMin()) {
				switchState(people, People.STATE_DROWNED);
			}
		}
	}

	public void drowned(float timeDelta, GameObject people) {
		float duration = people.getStateDuration();

		// Dead
		if (duration > People.DURATION_DROWNED_MAX) {
			switchState(people, People.STATE_DEAD);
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
		// A frightened person leaves recovery at once, whatever the stamina or collision.
		if (bFrightened) {
			switchState(people, People.STATE_WALKING);
		} else {
			// Check Collision
			if (checkCollisionWithWave(timeDelta, people, false)) {
				switchState(people, People.STATE_SPLASH);
			} else {
				// While a tracker exists, a non-fighting tracker keeps the person recovering. The
				// return to walking at half stamina happens only without a tracker.
				if (people.getTracker() != null) {
					if (people.getTracker().getState() == EnemyMummy.STATE_FIGHTING) {
						switchState(people, People.STATE_ATTACKED);
					}
				} else {
					if (people.getStamina() >= people.getStaminaMax() * 0.5f) {
						people.getOffsetVisual().y = 0;
						switchState(people, People.STATE_WALKING);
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
		if (duration > People.DURATION_BURNED) {
			switchState(people, People.STATE_DEAD);
		}
	}

	public void fight(float timeDelta, GameObject people) {
		// Check Collision
		if (checkCollisionWithWave(timeDelta, people, false)) {
			switchState(people, People.STATE_SPLASH);
		} else {
			// Attack
			if (people.getTracker() != null && people.getTracker().getState() == EnemyMummy.STATE_FIGHTING) {
				// Reset to 0 in switchState on each entry into STATE_ATTACKED.
				mElapsedAttacked += timeDelta;
				if (mElapsedAttacked > People.DURATION_ATTACK_BEFORE_BEING_KILLED) {
					// Got killed
					people.setTracker(null);
					switchState(people, People.STATE_KILLED);
				}
			} else {
				// Stop fight
				people.setTracker(null);
				switchState(people, People.STATE_WALKING);
			}
		}
	}

	public void crying(float timeDelta, GameObject people) {
		float duration = people.getStateDuration();

		// Dead
		if (duration > People.DURATION_CRYING) {
			switchState(people, People.STATE_DEAD);
		}
	}

	public void killed(float timeDelta, GameObject people) {
		float duration = people.getStateDuration();

		// Dead
		if (duration > People.DURATION_KILLED) {
			switchState(people, People.STATE_DEAD);
		}
	}

	public void dead(float timeDelta, GameObject people) {
		// A parent's partner starts crying
		if (people.getType() == People.TYPE_ADAM
				|| people.getType() == People.TYPE_EVE) {
			GameObject partner = people.getPartner();
			if (partner != null) {
				// Set as a transition so it is applied on the partner's next update. switchState
				// ignores it if the partner is already past that point.
				partner.setTransition(People.STATE_CRYING);
			}
		}

		sSystemRegistry.peopleObjectManager.destroy(people);
	}

	public void save(float timeDelta, GameObject people) {
		// The game manager sees the person before it is destroyed.
		PlayerRegistry.getInstance().gameManager.manageSafe(people);
		sSystemRegistry.peopleObjectManager.destroy(people);
	}

	/**
	 * Returns false and has no side effects when the change is refused. SAFE and DEAD are final,
	 * and KILLED, BURNED, CRYING and DROWNED may only move on to DEAD. Sounds and bookkeeping run
	 * before people.switchState, so getState() below still gives the old state.
	 */
	public boolean switchState(GameObject people, int newState) {
		boolean bChange = true;

		int state = people.getState();

		// Too late!!!
		if (state == People.STATE_SAFE || state == People.STATE_DEAD) {
			bChange = false;

		} else if ((state == People.STATE_KILLED || state == People.STATE_BURNED
				|| state == People.STATE_CRYING || state == People.STATE_DROWNED) &&
				newState != People.STATE_DEAD) {
			bChange = false;
		} else {
			if (newState == People.STATE_DROWNED) {
				// Bubble sound
				SoundSystem soundSystem = PlayerRegistry.getInstance().soundSystem;
				soundSystem.play(SoundSystem.peopleDrownedBubbles, false, SoundSystem.PRIORITY_NORMAL);
			}
			if (newState == People.STATE_SPLASH && mSoundScream != null) {
				SoundSystem soundSystem = PlayerRegistry.getInstance().soundSystem;
				soundSystem.play(mSoundScream, false, SoundSystem.PRIORITY_NORMAL);
				PlayerRegistry.getInstance().vibrationSystem.peopleDrowning();
			}
			if (newState == People.STATE_ATTACKED) {
				SoundSystem soundSystem = PlayerRegistry.getInstance().soundSystem;
				mStreamFight = soundSystem.play(SoundSystem.mummyFight, false, SoundSystem.PRIORITY_NORMAL);
			}
			if (people.getState() == People.STATE_ATTACKED
					&& newState != People.STATE_ATTACKED) {
				if (mStreamFight != -1) {
					SoundSystem soundSystem = PlayerRegistry.getInstance().soundSystem;
					soundSystem.stop(mStreamFight);
					mStreamFight = -1;
				}
			}

			if (newState == People.STATE_SAFE && mSoundYippee != null) {
				if (!people.isHero() || people.getType() == People.TYPE_MOSES) {
					SoundSystem soundSystem = PlayerRegistry.getInstance().soundSystem;
					soundSystem.play(mSoundYippee, false, SoundSystem.PRIORITY_NORMAL);
				}
			}

			if (newState == People.STATE_LOADED) {
				people.setTracker(null);
				SoundSystem soundSystem = PlayerRegistry.getInstance().soundSystem;
				soundSystem.play(SoundSystem.arkBoarding, false, SoundSystem.PRIORITY_NORMAL);
			}

			if (newState == People.STATE_ATTACKED) {
				mElapsedAttacked = 0;
			}

			if (newState == People.STATE_KILLED) {
				SoundSystem soundSystem = PlayerRegistry.getInstance().soundSystem;
				soundSystem.play(SoundSystem.peopleBeaten, false, SoundSystem.PRIORITY_NORMAL);
			}

			// Layer up
			if (newState == People.STATE_KILLED || newState == People.STATE_BURNED) {
				people.getOffsetVisual().y = -5;
			}

			if ((newState == People.STATE_KILLED || newState == People.STATE_BURNED
					|| newState == People.STATE_CRYING || newState == People.STATE_DROWNED)) {
				// Because the dying states cannot chain into each other, manageDeath runs once, on
				// entry from a living state.
				if (people.getState() != People.STATE_KILLED &&
						people.getState() != People.STATE_BURNED
						&& people.getState() != People.STATE_CRYING &&
						people.getState() != People.STATE_DROWNED) {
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
