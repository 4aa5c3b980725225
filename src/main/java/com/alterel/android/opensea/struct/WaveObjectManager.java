/*
 * Runs the sea's rows of waves, plus the ark and any lightning strikes, which share the same
 * object list, and turns touch, double tap and shake input into wave motion. Each update first
 * flushes destructions queued by destroy, then reads input, then updates every object while
 * summing gap sizes, and calls equalize when that sum passes accumulatedGapSizeMax. A touch in the
 * sea maps by y to a wave: a swipe launches it sideways, a press on a split wave slides and may
 * widen it, and a press on a closed wave opens it. computeSeaParameters sets the sea bounds, wave
 * height and snap width that the position lookups and opening rely on, so it must run before input
 * is handled.
 */
package com.alterel.android.opensea.struct;

import com.alterel.android.opensea.HudSystem;
import com.alterel.android.opensea.SoundSystem;
import com.alterel.android.opensea.def.Ark;
import com.alterel.android.opensea.def.Enemy;
import com.alterel.android.opensea.def.EnemyMummy;
import com.alterel.android.opensea.def.EnemyWizard;
import com.alterel.android.opensea.def.Lightning;
import com.alterel.android.opensea.def.Sea;
import com.alterel.android.opensea.def.Wave;
import com.alterel.android.opensea.input.GameInput;
import com.alterel.android.opensea.input.InputGameInterface;
import com.alterel.android.opensea.util.Utils;

public class WaveObjectManager extends ObjectManager {

	/**
	 * Capacity of both the object list and the death list; waves, the ark and lightning strikes
	 * all count against it.
	 */
	private static final int MAX_WAVE_OBJECTS = 30;
	private static final int NB_MAX_TREASURES = 3;
	
	/**
	 * Capacity of the ark's guide path; since a point is recorded at most once per 0.02 s of drag,
	 * 100 points fill in roughly two seconds.
	 */
	private static final int ARK_NB_MAX_EXPECTED_POSITIONS = 100;
	private static final float DURATION_BETWEEN_GUIDING_POSITIONS = 0.02f;

	/**
	 * Replaced by computeSeaParameters; loops that must touch only waves use this count, because
	 * the waves come first in the object list.
	 */
	public int nbWaves = 6;
	public String waveType;
	public int firstWaveId = 0;
	public int lastWaveId = 5;

	public float widthSegment;
	public float heightSegment;
	public float widthBorderLeft;
	public float widthBorderRight;

	public float offsetY;

	public float seaTop;
	public float seaBottom;
	public float seaHeight = 672.0f;
	public float seaWidth;
	public float waveHeight = 112.0f;
	
	/**
	 * Total gap size above which update calls equalize; computeSeaParameters sets it to nbWaves ×
	 * 270, so 1620 for six waves.
	 */
	public float accumulatedGapSizeMax = 1540.0f;
	
	/**
	 * Integer copies used by the position lookups; the defaults agree with each other, 6 × 112 =
	 * 672 and 710 − 672 = 38, and computeSeaParameters overwrites all four.
	 */
	public int iSeaBottom = 38;
	public int iSeaTop    = 710;
	public int iSeaHeight = 672;
	public int iWaveHeight = 112;

	/**
	 * Picked by resolution and wave type in computeSeaParameters; bmpWidthSegmentPattern is the
	 * step that initOpen snaps a wave's position to.
	 */
	public float bmpWidthSegment;
	public int   bmpWidthSegmentPattern;
	public float bmpHeightSegment;
	public float bmpWidthBorderLeft;
	public float bmpWidthBorderRight;

	/**
	 * Emptied into the death list by destroyAll.
	 */
	private FixedSizeArray<BaseObject>      mInactiveObjects   = new FixedSizeArray<BaseObject>(MAX_WAVE_OBJECTS);
	/**
	 * Objects queued by destroy and destroyAll; they are handed to the factory only in
	 * commitUpdates, never in the middle of a frame.
	 */
	private FixedSizeArray<GameObject>      mMarkedForDeathObjects = new FixedSizeArray<GameObject>(MAX_WAVE_OBJECTS);

	/**
	 * Random gaps, redrawn after each sound, so swipe and slide sounds don't repeat at a fixed
	 * rhythm.
	 */
	private float 	   mDelayBetweenSwipeSfx;
	private float      mDelayBetweenSlideSfx;
	/**
	 * Wave under the most recent touch inside the sea; equalize leaves it alone and weights the
	 * other waves by their distance from it.
	 */
	private GameObject mActiveWave;
	/**
	 * True while update walks the objects; destroyAll asserts that it is false.
	 */
	private boolean    mVisitingGraph = false;
	/**
	 * Sum of the objects' gap sizes, rebuilt from zero on every update.
	 */
	private float      mTotalGapSize;
	private boolean    mSwipeAllEnabled;
	private float 	   mLightningCoolDown;
	/**
	 * Value restored when god's wrath is turned off; setLightningCoolDown sets it along with the
	 * current cooldown.
	 */
	private float 	   mLightningCoolDownNominal;
	private float      mElapsedFromLastLightning;
	/**
	 * Real-time stamps of the last open, swipe and slide sounds, used to throttle them.
	 */
	private float 	   mLastOpening;
	private float 	   mLastSwipe;
	private float 	   mLastSlide;
	private boolean    mLightningEnabled;
	private boolean    mLightningLetal;

	private GameObject mArk;
	/**
	 * Points the ark is steered through, recorded while the player drags it; the vectors come from
	 * the vector pool and are released before a new drag begins.
	 */
	private FixedSizeArray<Vector2>      mArkExpectedPositions = new FixedSizeArray<Vector2>(ARK_NB_MAX_EXPECTED_POSITIONS);
	/**
	 * Set by a touch inside the ark's ellipse and cleared when the touch ends; while set, touches
	 * don't act on waves.
	 */
	private boolean    mOnGuidingArk;
	private float      mElapsedFromLastGuidingPosition;
	private FixedSizeArray<GameObject>      mTreasures = new FixedSizeArray<GameObject>(NB_MAX_TREASURES);

	/**
	 * Runs the base commit first, then gives each queued object to the factory and empties the
	 * queue; with no factory registered the queue is kept and retried on the next call.
	 */
	@Override
	public void commitUpdates() {
		super.commitUpdates();

		GameObjectFactory factory = sSystemRegistry.gameObjectFactory;

		int objectsToKillCount = mMarkedForDeathObjects.getCount();

		if (factory != null) {
			// remove marked for kill objects
			if (objectsToKillCount > 0) {
				Object[] deathArray = mMarkedForDeathObjects.getArray();

				for (int x = 0; x < objectsToKillCount; ++x) {
					GameObject gameObject = (GameObject) deathArray[x];
					factory.destroy(gameObject);
				}

				mMarkedForDeathObjects.clear();
			}
		}
	}

	/**
	 * Sizes the base list to MAX_WAVE_OBJECTS, then reset sets the initial timers and flags.
	 */
	public WaveObjectManager() {
		super(MAX_WAVE_OBJECTS);

		reset();
	}

	/**
	 * Returns the timers, flags, ark, guide path and treasures to their starting state; both
	 * cooldowns come from level 0.
	 */
	@Override
	public void reset() {
		mLastOpening = 0;
		mLastSwipe = 0;
		mLastSlide = 0;
		mDelayBetweenSwipeSfx = Utils.random(1.5f, 2.3f);
		mDelayBetweenSlideSfx = Utils.random(1.1f, 1.9f);
		mActiveWave = null;
		mTotalGapSize = 0.0f;
		mLightningCoolDown = Lightning.getDurationCooldownByLevel(0);
		mLightningCoolDownNominal = Lightning.getDurationCooldownByLevel(0);
		// Starts one second past the cooldown, so lightning can fire on the very first double tap
		// once it is enabled.
		mElapsedFromLastLightning = mLightningCoolDown + 1;
		mLightningEnabled = false;
		mSwipeAllEnabled  = false;
		mLightningLetal = false;
		
		mOnGuidingArk = false;
		mArk = null;
		mArkExpectedPositions.clear();
		mTreasures.clear();
		
		mElapsedFromLastGuidingPosition = 0.0f;
	}

	@Override
	public void update(float timeDelta, BaseObject parent) {
		GameObject   wave;

		// Deferred destructions are flushed before anything else in the frame.
		commitUpdates();

		mVisitingGraph = true;
		// Zeroed here so the total reflects only this frame's gaps.
		mTotalGapSize = 0.0f;

		// Input goes first, so the targets and states that touches set are applied by the wave
		// updates that follow in the same frame.
		manageInputs(timeDelta);

		FixedSizeArray<BaseObject> objects = getObjects();
		// This local count covers every managed object, the ark and lightnings included, not only
		// the waves.
		int nbWaves = objects.getCount();

		if (nbWaves > 0) {
			Object[] objectArray = objects.getArray();

			for (int i = 0; i < nbWaves; ++i) {
				wave = (GameObject) objectArray[i];

				// Update the wave.
				wave.update(timeDelta, this);

				// Accumulate gap size to compare to max expected
				mTotalGapSize += wave.getGapSize();
			}
		}

		// Check wave(s) that need to be rezised
		if (mTotalGapSize > accumulatedGapSizeMax) {
			// Example: six waves, a limit of 1620 and a frame total of 1700 leave an overflow of
			// 80 for equalize to take back.
			equalize();
		}

		mVisitingGraph = false;
	}

	/**
	 * Reads the touch once per frame. Dragging the ark takes priority over waves, and a touch
	 * inside the sea acts on the wave under it. The method then updates the lightning cooldown on
	 * the HUD, fires lightning on a double tap, and swipes every wave on a shake, counting each
	 * action in the game manager.
	 */
	public void manageInputs(float timeDelta) {
		InputGameInterface input      = sSystemRegistry.inputGameInterface;
		HudSystem          hud        = sSystemRegistry.hudSystem;
		GameManager        gm         = PlayerRegistry.getInstance().gameManager;
		
		// Without a registered game manager a fresh one takes the counter increments below, and
		// those counts are not kept anywhere.
		if (gm == null) {
			gm = new GameManager();
		}

		GameInput     giShake = input.getShake();
		
		FixedSizeArray<BaseObject>   objects = getObjects();
		int                nbWaves = objects.getCount();
		Object[]           waveArray = objects.getArray();

		float x;
		float y;
		
		if (input.isTouching()) {
			VectorPool pool = sSystemRegistry.vectorPool;
			
			x= input.getTouchX();
			y = input.getTouchY();
			
			if (mArk != null && !mOnGuidingArk) {
				float aX = mArk.getPosition().x;
				float aY = mArk.getPosition().y;
				
				// Ellipse radii are 90 − 8 = 82 and 90 + 2 = 92 around the ark; a touch inside
				// starts a new drag and discards the previous path.
				if (Utils.inEllipse(x, y, aX, aY, 90-8, 90+2)) {
					mOnGuidingArk = true;
					
					int nbPositions = mArkExpectedPositions.getCount();
					FixedSizeArray<Vector2> positions = mArkExpectedPositions;
					
					for (int i=0; i < nbPositions; ++i) {
						pool.release(positions.get(i));
					}
					
					mArkExpectedPositions.clear();
				}
			} else if (mOnGuidingArk) {
				// While dragging, a path point is added only after more than 0.02 s has built up,
				// and the timer then restarts from zero.
				mElapsedFromLastGuidingPosition += timeDelta;

				if (mElapsedFromLastGuidingPosition > DURATION_BETWEEN_GUIDING_POSITIONS) {
					mElapsedFromLastGuidingPosition = 0;
					Vector2 vect = pool.allocate();
					
					// The pool can return null, and that sample is then dropped.
					if (vect != null) {
						// The point is clamped inside the sea, minus the ark's limits, so the path
						// never leaves it.
						float yClamped = Utils.clamp(y, seaBottom+Ark.LIMIT_BOTTOM, seaTop-Ark.LIMIT_TOP);
						float xClamped = Utils.clamp(x, Ark.LIMIT_X, seaWidth-Ark.LIMIT_X);
						
						vect.set(xClamped, yClamped);
						mArkExpectedPositions.add(vect);
					}
				}
			} 
			
			// If touching wave area
			if ((seaBottom < y && y < seaTop) && !mOnGuidingArk) {
				// We determine which it is
				int waveId = getWaveIdByPosition(y);
				// Example with the default sea: y = 650 gives (710 − 650 − 1) / 112 = 0, and y =
				// 597 gives 112 / 112 = 1.
				GameObject wave = (GameObject)get(waveId);
				mActiveWave = wave;

				if (input.isSwiping()) {
					// We check it isn't already swiping
					if (Math.abs(wave.getVelocity().x) < Wave.VELOCITY_MAX_FOR_SWIPING) {
						// Counted only when the wave is slower than VELOCITY_MAX_FOR_SWIPING; a
						// wave already moving that fast is taken as mid-swipe and left alone.
						gm.nbSwipe++;
						initSwipe(wave,
								input.isSwipingLeft(),
								false);
					}
				} else {
					// Is it split already?
					if (wave.isSplit()) {
						// We check if it isn't swiping
						if (!isSwiping(wave)) {
							// Slide the wave towards the touch
							initSlide(wave, x, true);

							// A press held longer than 0.15 s also widens the gap, while a shorter
							// one only slides the wave.
							float downDuration = input.getDownDuration();

							if (wave.isTargetBetweenBorders() && downDuration > 0.15f) {
								// If we're widening the wave, we must push up the neibouring waves
								widen(wave, x, timeDelta);
							}

						}
					} else {
						// We check if it isn't swiping
						if (!isSwiping(wave)) {
							// We split the wave into two waves
							initOpen(wave, x);
						}
					}
				}
			}
		} else {	
			// Releasing ends the ark drag, but the recorded path stays in place.
			mOnGuidingArk = false;
		}

		// While lightning is enabled, the elapsed time keeps growing past the cooldown and is
		// pushed to the HUD every frame.
		if (mLightningEnabled) {
			mElapsedFromLastLightning += timeDelta;			
			hud.setLightningCoolDownDuration(mLightningCoolDown);
			hud.setLightningCoolDownElapsed(mElapsedFromLastLightning);
			hud.setShowLightningCoolDown(true);
		}
		
		// double tap generates lightning
		if (input.isDoubleTapping()) {
			
		}
		
		// A strike needs lightning enabled, a double tap and a cooldown that has run out; the
		// touch point becomes the strike centre and the elapsed time restarts.
		if (mLightningEnabled && input.isDoubleTapping() && mElapsedFromLastLightning > mLightningCoolDown) {
			x = input.getTouchX();
			y = input.getTouchY();

			gm.nbLightning++;
			
			GameObjectFactory factory = sSystemRegistry.gameObjectFactory;
			GameObject lightning  = factory.spawnLightning(x, y);
			
			SoundSystem.Sound thunderSfx;
			
			if (Utils.coinFlip()) {
				thunderSfx = SoundSystem.lightning1;
			} else {
				thunderSfx = SoundSystem.lightning2;				
			}
			
		    PlayerRegistry.getInstance().soundSystem.play(thunderSfx, false, SoundSystem.PRIORITY_NORMAL);
		    PlayerRegistry.getInstance().vibrationSystem.lightning();
		    
			mElapsedFromLastLightning = 0;

			// Added to this manager, so the strike is updated alongside the waves and its gap size
			// counts in the total.
			add(lightning);

			PeopleObjectManager peopleManager = sSystemRegistry.peopleObjectManager;

			FixedSizeArray<BaseObject> peoples = peopleManager.getObjects();
			int count = peoples.getCount();

			if (count > 0) {
				Object[] peopleArray = peoples.getArray();
				
				for (int i = count - 1; i >= 0; --i) {
					GameObject people = (GameObject) peopleArray[i];

					float pX = people.getPosition().x;
					float pY = people.getPosition().y;
					
					
					// The affected area is an ellipse with the lightning's small and big radii,
					// centred at the strike shifted by OFFSET_Y_EFFECT; every person inside it is
					// frightened with the fright timer restarted.
					if (Utils.inEllipse(pX, pY, x, y + Lightning.OFFSET_Y_EFFECT, 
							Lightning.SMALL_RADIUS_EFFECT,
							Lightning.BIG_RADIUS_EFFECT)) {
						people.setFrightened( true);
						people.setFrightenedElapsed( 0);
						
						gm.bPeopleFrightened = true;
					}
				}
			}
			
			
			EnemyObjectManager enemyManager = sSystemRegistry.enemyObjectManager;
			
			FixedSizeArray<BaseObject> enemies = enemyManager.getObjects();
			int count1 = enemies.getCount();

			if (count1 > 0) {
				Object[] enemyArray = enemies.getArray();
				
				for (int i = count1 - 1; i >= 0; --i) {
					GameObject enemy = (GameObject) enemyArray[i];

					float eX = enemy.getPosition().x;
					float eY = enemy.getPosition().y;
					
					
					if (Utils.inEllipse(eX, eY, x, y + Lightning.OFFSET_Y_EFFECT, 
							Lightning.SMALL_RADIUS_EFFECT,
							Lightning.BIG_RADIUS_EFFECT)) {
						// Any enemy in the area sets the flag; lethal lightning burns mummies and
						// wizards, otherwise they are electrified, and other enemy types only set
						// the flag.
						gm.bMummyElectrified = true;
						
						if (mLightningLetal) {
							if (enemy.getType() == Enemy.TYPE_MUMMY) {
								enemy.setTransition(EnemyMummy.STATE_BURNED);
							} else if (enemy.getType() == Enemy.TYPE_WIZARD) {
								enemy.setTransition(EnemyWizard.STATE_BURNED);
							}
						} else {
							if (enemy.getType() == Enemy.TYPE_MUMMY) {
								enemy.setTransition(EnemyMummy.STATE_ELECTRIFIED);
							} else if (enemy.getType() == Enemy.TYPE_WIZARD) {
								enemy.setTransition(EnemyWizard.STATE_ELECTRIFIED);					
							}
						}
					}
				}
			}
			
			
		}
		
		// shake generates swipe all
		if (mSwipeAllEnabled && giShake.isOn()) {
			// Counted once per shake, even though every wave is swiped.
			gm.nbSwipeAll++;
			
			// The waves come first in the list; the ark and lightnings follow them.
			for (int i = 0; i < this.nbWaves; ++i) {
				GameObject wave = (GameObject)waveArray[i];
				initSwipe(wave, giShake.isLeftwards(), true);
			}
		}
				
		
	}

	/**
	 * Shrinks the gaps of other waves so the total moves back toward accumulatedGapSizeMax,
	 * sharing the overflow in proportion to a weight. Swiping, opening and closing waves and the
	 * active wave are skipped. With an active wave the weight is distance² × gap, and direct
	 * neighbours get none except with four waves. Example with overflow 80, active wave 1, and
	 * only waves 3 (gap 200) and 4 (gap 100) qualifying: weights 800 and 900, cuts of about 37.6
	 * and 42.4.
	 */
	public void equalize() {
		GameObject   wave;

		FixedSizeArray<BaseObject> objects = getObjects();
		Object[] waveArray = objects.getArray();

		float overflow = mTotalGapSize - accumulatedGapSizeMax;
		float pointsToShare = 0;

		int activeId;
		
		// With no touched wave, the first wave found opening plays the active role; if there is
		// none either, all eligible waves share the overflow in proportion to their plain gaps.
		if (mActiveWave != null) {
			activeId = mActiveWave.getId();
		} else {
			activeId = -1;
		}

		int i;
		
		// Check if we are opening a new wave
		if (activeId == -1) {
			for (i = 0; i < nbWaves; ++i) {
				wave = (GameObject) waveArray[i];

				if (wave.isOpening()) {
					activeId = wave.getId();
					break;
				}
			}
		}
		
		// Compute
		for (i = 0; i < nbWaves; ++i) {
			wave = (GameObject) waveArray[i];

			if (wave.getState() != Wave.STATE_SWIPING
					 && !wave.isOpening()
					 && !wave.isClosing()
					 && wave.getId() != activeId) {
				if (activeId != -1) {
					int distance = Math.abs(activeId - wave.getId());
	
					if (distance >= 2 || (distance == 1 && nbWaves == 4)) {
						pointsToShare += distance*distance*wave.getGapSize();
					}
				} else {
					pointsToShare += wave.getGapSize();
				}
			}
		}

		// When no wave carries weight, nothing shrinks and the overflow stays.
		if (pointsToShare != 0) {
			for (i = 0; i < nbWaves; ++i) {
				wave = (GameObject) waveArray[i];
				
				if (wave.getState() != Wave.STATE_SWIPING
						 && !wave.isOpening()
						 && !wave.isClosing()
						 && wave.getId() != activeId) {

					float waveShare = 0;
					float gap = wave.getGapSize();
					
					if (activeId != -1) {
						int distance    = Math.abs(activeId - wave.getId());
						
						if (distance >= 2 || (distance == 1 && nbWaves == 4)) {
							waveShare       = distance*distance*gap;
						}
					} else {
						waveShare  = gap;
					}

					// Determine the share that belongs to this wave
					float rate = waveShare / pointsToShare;

					// The more overflow, the more attention to reduce the size...
					float reduction = rate * overflow;

					float newGap = gap - reduction;
					
					// A cut that would leave less than WIDTH_GAP_MIN closes the wave instead of
					// setting the smaller gap.
					if (newGap < Wave.WIDTH_GAP_MIN) {
						wave.setClosing(true);
					} else {
						wave.setGapSize(newGap);
					}
				
				}
			}
		}
	}

	/**
	 * The answer comes from the input system alone: it is true until the input reports the swipe
	 * movement over.
	 */
	public boolean isSwiping(GameObject wave) {
		InputGameInterface input = sSystemRegistry.inputGameInterface;
		return !input.isSwipeMovementOver();
	}
	
	/**
	 * A wave already swiping is restarted only by swipe-all. The target velocity becomes
	 * ±VELOCITY_SWIPE, and a split wave is switched to closing. The sound plays only after the
	 * random delay has passed, and a single swipe also pushes the neighbours that are not yet
	 * swiping at COEF_VELOCITY_INFLU_SWIPE times that velocity.
	 */
	public void initSwipe(GameObject wave, boolean leftwards, boolean bSwipeAll) {
		int state = wave.getState();
		
		if (state != Wave.STATE_SWIPING || bSwipeAll) {
			wave.setLeftwards(leftwards);

			float factor;

			if (wave.isLeftwards()) {
				factor = -1.0f;
			} else {
				factor = 1.0f;
			}
			wave.getTargetVelocity().x = factor * Wave.VELOCITY_SWIPE;
			wave.setTransition(Wave.STATE_SWIPING);

			if (wave.isSplit()) {
				wave.setClosing(true);
				wave.setOpening(false);
			}

		    SoundSystem soundSystem = PlayerRegistry.getInstance().soundSystem;
		    float now = sSystemRegistry.timeSystem.getRealTime();
		    
		    // If it hasn't played a swipe sound for too long, we do so
		    
		    if ( (now - mLastSwipe) > mDelayBetweenSwipeSfx) {
				soundSystem.play(SoundSystem.waveSwipe, false, SoundSystem.PRIORITY_NORMAL, Utils.random(0.8f, 1.0f), Utils.random(1.0f, 1.5f));
				mDelayBetweenSwipeSfx = Utils.random(1.5f, 2.3f); // Not too fast
	
				if (bSwipeAll) {
					// Swipe-all plays a second copy of the sound with its own random values.
					soundSystem.play(SoundSystem.waveSwipe, false, SoundSystem.PRIORITY_NORMAL, Utils.random(0.8f, 1.0f), Utils.random(1.0f, 1.5f));
				}
	
				mLastSwipe = now;
		    }

			if (!bSwipeAll) {
				// Let's move a bit the neighbours of this wave

				int id = wave.getId();

				if (id > 0) {
					GameObject preWave = (GameObject)get(id - 1);
					
					if (preWave.getState() != Wave.STATE_SWIPING) {
						preWave.getTargetVelocity().x = wave.getTargetVelocity().x * Wave.COEF_VELOCITY_INFLU_SWIPE;
						preWave.setTransition(Wave.STATE_SWIPING);
					}
				}

				if (id < nbWaves - 1) {
					GameObject postWave = (GameObject)get(id + 1);

					if (postWave.getState() != Wave.STATE_SWIPING) {
						postWave.getTargetVelocity().x = wave.getTargetVelocity().x * Wave.COEF_VELOCITY_INFLU_SWIPE;
						postWave.setTransition(Wave.STATE_SWIPING);
					}
				}
			}
		}
	}

	/**
	 * Splits a closed wave with a zero gap, snaps its position, then slides it toward the touch.
	 * Example with a pattern width of 32, position 300 and touch 215: diff 85, remainder 21 ≥ 16,
	 * fit −11, so the wave jumps to 204, exactly 3 × 32 from where it was, and slides the last 11
	 * units.
	 */
	public void initOpen(GameObject wave, float touchX) {
		// Split the wave
		wave.setSplit(true);
		wave.setGapSize(0.0f);

		SoundSystem soundSystem = PlayerRegistry.getInstance().soundSystem;

	    float now = sSystemRegistry.timeSystem.getRealTime();

		// Not too fast
	    if ( (now - mLastOpening) > 0.3f) {
			soundSystem.play(SoundSystem.waveOpen, false, SoundSystem.PRIORITY_NORMAL);
			mLastOpening = now;
	    }

		// Snap the wave position to the segment pattern
		int diff = Math.round(wave.getPosition().x - touchX);
		int remainder = Math.abs(diff) % bmpWidthSegmentPattern;
		float fit;

		if (remainder < bmpWidthSegmentPattern/2) {
			fit = remainder;
		} else {
			fit = remainder - bmpWidthSegmentPattern;
		}

		fit *= Math.signum(diff);

		float finalPos = touchX + fit;

		wave.getPosition().x = finalPos;

		wave.setOpening(true);
		wave.getTargetPosition().x = touchX;

		wave.setTransition(Wave.STATE_SLIDING);
	}

	/**
	 * bInfluence is true for the touched wave and false for the neighbours it moves, so the
	 * recursion stops after one level. The touched wave slides at VELOCITY_SLIDING and the
	 * neighbours at VELOCITY_SLIDING_INFLUENCED.
	 */
	public void initSlide(GameObject wave, float targetX, boolean bInfluence) {
		wave.getTargetPosition().x = targetX;
		
		wave.setTransition(Wave.STATE_SLIDING);

		if (bInfluence) {
			// Could there be issues with the neighbours on this computation?
			if (wave.getGapSize() < 230.0f && wave.isSplit()) {
				wave.setOpening(true);
				wave.setClosing(false);
			}
			
			// May differ in function of open or not!
			wave.getVelocityMax().x = Wave.VELOCITY_SLIDING;
		} else {
			wave.getVelocityMax().x = Wave.VELOCITY_SLIDING_INFLUENCED;
		}

	    SoundSystem soundSystem = PlayerRegistry.getInstance().soundSystem;
	    float now = sSystemRegistry.timeSystem.getRealTime();

	    // If it hasn't played a slide sound for too long, we do so
	    if ( (now - mLastSlide) > mDelayBetweenSlideSfx) {
		    soundSystem.play(SoundSystem.waveSlide, false, SoundSystem.PRIORITY_NORMAL, Utils.random(0.6f, 1.0f), Utils.random(0.9f, 1.1f));
			mDelayBetweenSlideSfx = Utils.random(1.1f, 1.9f); // Not too fast
			
			mLastSlide = now;
	    }

		int id = wave.getId();

		if (bInfluence) {
			// Let's move a bit the neighbours of this wave
			if (id > 0) {
				GameObject preWave = (GameObject)get(id - 1);

				float   deltaX         = (targetX - wave.getPosition().x);
				// A neighbour follows 30% of the touched wave's move; example: wave at 400 aimed
				// at 500 puts a neighbour at 300 on 330. If the wave two away is split at 100, the
				// neighbour instead aims a third of the way, 100 + 400 / 3 ≈ 233.
				float   preWaveTargetX = preWave.getPosition().x + deltaX*0.3f;

				if (id > 1) {
					GameObject prepreWave = (GameObject)get(id - 2);

					if (prepreWave.isSplit()) {
						preWaveTargetX =  prepreWave.getPosition().x + (targetX - prepreWave.getPosition().x)/3.0f;
					}
				}

				// A neighbour that is already swiping or sliding keeps its own motion.
				if (preWave.getState() != Wave.STATE_SWIPING
						 && preWave.getState() != Wave.STATE_SLIDING) {
					initSlide(preWave, preWaveTargetX, false);
				}
			}

			if (id < nbWaves - 1) {
				GameObject postWave = (GameObject)get(id + 1);

				float   deltaX          = (targetX - wave.getPosition().x);
				float   postWaveTargetX = postWave.getPosition().x + deltaX*0.3f;

				if (id < nbWaves - 2) {
					GameObject postpostWave = (GameObject)get(id + 2);

					if (postpostWave != null && postpostWave.isSplit()) {
						postWaveTargetX = postpostWave.getPosition().x + (targetX - postpostWave.getPosition().x)/3.0f;
					}
				}

				if (postWave.getState() != Wave.STATE_SWIPING
						 && postWave.getState() != Wave.STATE_SLIDING) {
					initSlide(postWave, postWaveTargetX, false);
				}
			}
		}
	}

	/**
	 * The gap grows at four times its distance from WIDTH_GAP_MAX per second, capped at
	 * SPEED_WIDEN_MAX, so growth slows near the target; example: 50 short of it gives 200 per
	 * second if the cap allows. Once the gap before this frame exceeds WIDTH_GAP_LARGE, a closed
	 * neighbour that isn't swiping is opened at the touch x. A split one not opening grows toward
	 * WIDTH_GAP_MAX_FROM_WIDEN the same way.
	 */
	public void widen(GameObject wave, float touchX, float timeDelta) {
		float gap        = wave.getGapSize();
		float newGap;
		float velocityW  = Math.min(Math.abs(Wave.WIDTH_GAP_MAX - gap)*4f, Wave.SPEED_WIDEN_MAX);

		newGap   = gap           + velocityW  * timeDelta;

		wave.setGapSize(newGap);
		wave.setSplit(true);

		int id = wave.getId();

		// Let's move a bit the neighbours of this wave
		if (id > 0 && gap > Wave.WIDTH_GAP_LARGE) {
			GameObject preWave = (GameObject)get(id - 1);

			if (preWave.getState() != Wave.STATE_SWIPING) {
				float preWaveGap   = preWave.getGapSize();

				if (!preWave.isSplit()) {
					initOpen(preWave, touchX);
				} else {
					if (preWaveGap < Wave.WIDTH_GAP_MAX_FROM_WIDEN && !preWave.isOpening()) {
						float velocityPreW = Math.min(Math.abs(Wave.WIDTH_GAP_MAX_FROM_WIDEN - preWaveGap)*4f, Wave.SPEED_WIDEN_MAX);
						preWave.setGapSize(preWaveGap + velocityPreW * timeDelta);
					}
				}
			}
		}

		if (id < nbWaves - 1 && gap > Wave.WIDTH_GAP_LARGE) {
			GameObject postWave = (GameObject)get(id + 1);

			if (postWave.getState() != Wave.STATE_SWIPING) {
				float postWaveGap = postWave.getGapSize();

				if (!postWave.isSplit()) {
					initOpen(postWave, touchX);
				} else {
					if (postWaveGap < Wave.WIDTH_GAP_MAX_FROM_WIDEN && !postWave.isOpening()) {
						float velocityPostW = Math.min(Math.abs(Wave.WIDTH_GAP_MAX_FROM_WIDEN - postWaveGap)*4f, Wave.SPEED_WIDEN_MAX);
						postWave.setGapSize(postWaveGap + velocityPostW * timeDelta);
					}
				}
			}
		}
	}

	// Wave under y, counted downwards from the sea top; null outside the sea
	public GameObject getWaveByPosition(float y) {
		GameObject wave = null;
		
		int iY = (int)y;
		// Example with the default sea: y = 598 gives an offset of 112 and wave 1; an id of
		// nbWaves or more yields null.
		int offset = iSeaTop - iY;
		int waveId = (offset / iWaveHeight);

		if (waveId >= 0 && waveId < nbWaves) {
			wave = (GameObject)get(waveId);
		}

		return wave;
	}
	
	// Index of the wave under y, counted downwards from the sea top
	public int getWaveIdByPosition(float y) {		
		return (iSeaTop - (int)y - 1) / iWaveHeight;
	}

	/**
	 * Replaces the current cooldown only; turning it off restores the nominal value.
	 */
	public void enableGodsWrath(boolean enable) {
		if (enable) {
			mLightningCoolDown = Lightning.DURATION_COOLDOWN_GODS_WRATH;
		} else {
			mLightningCoolDown = mLightningCoolDownNominal;
		}
	}	

	/**
	 * Enabling spawns a new ark and adds it to this manager; disabling clears only the reference
	 * held here.
	 */
	public void enableNoahsArk(boolean enable) {
		if (enable) {
			mArk = sSystemRegistry.gameObjectFactory.spawnNoahArk();		
			add(mArk);
		} else if (mArk != null) {
			mArk = null;
		}
	}
	
	/**
	 * Sets the sea geometry for 4, 5 or 6 waves; other counts keep the previous seaTop and
	 * waveHeight. High-res values are chosen first and are replaced by mid-res ones when the
	 * player is not high res.
	 */
	public void computeSeaParameters(int newNbWaves, String newWaveType) {
		nbWaves = newNbWaves;
		waveType = newWaveType;
		firstWaveId = 0;

		lastWaveId = nbWaves - 1;
		offsetY = Wave.OFFSET_Y;
		seaWidth = PlayerRegistry.getInstance().gameWidth;

		if (nbWaves == 6) {
			seaTop = Sea.TOP_6_WAVES_HD;
			waveHeight = Wave.HEIGHT_MODE_6_WAVES;
		} else if (nbWaves == 5) {
			seaTop = Sea.TOP_5_WAVES_HD;
			waveHeight = Wave.HEIGHT_MODE_5_WAVES;
		} else if (nbWaves == 4) {
			seaTop = Sea.TOP_4_WAVES_HD;
			waveHeight = Wave.HEIGHT_MODE_4_WAVES;
		}

		bmpWidthSegment = Wave.BMP_HIGH_RES_WIDTH_SEGMENT_DEFAULT;
		bmpWidthSegmentPattern = Wave.BMP_HIGH_RES_WIDTH_SEGMENT_PATTERN;
		bmpHeightSegment = Wave.BMP_HIGH_RES_HEIGHT_DEFAULT;
		bmpWidthBorderLeft = Wave.BMP_HIGH_RES_WIDTH_BORDER_LEFT_DEFAULT;
		bmpWidthBorderRight = Wave.BMP_HIGH_RES_WIDTH_BORDER_RIGHT_DEFAULT;

		// Types b, e and f, matched without regard to case, use the type-B height and borders.
		if (waveType.equalsIgnoreCase("b") || waveType.equalsIgnoreCase("e") || waveType.equalsIgnoreCase("f")) {
			bmpHeightSegment = Wave.BMP_HIGH_RES_HEIGHT_TYPE_B;
			bmpWidthBorderLeft = Wave.BMP_HIGH_RES_WIDTH_BORDER_LEFT_TYPE_B;
			bmpWidthBorderRight = Wave.BMP_HIGH_RES_WIDTH_BORDER_RIGHT_TYPE_B;
		}

		// The on-screen sizes take the high-res bitmap values before the mid-res branch, so in mid
		// res they differ from the bmp fields set below.
		widthSegment = bmpWidthSegment;
		heightSegment = bmpHeightSegment;
		widthBorderLeft = bmpWidthBorderLeft;
		widthBorderRight = bmpWidthBorderRight;
		
		if (!PlayerRegistry.getInstance().isHighRes) {
			if (nbWaves == 6) {
				seaTop = Sea.TOP_6_WAVES_MD;
				waveHeight = Wave.HEIGHT_MODE_6_WAVES_MD;
			} else if (nbWaves == 5) {
				seaTop = Sea.TOP_5_WAVES_MD;
				waveHeight = Wave.HEIGHT_MODE_5_WAVES_MD;
			} else if (nbWaves == 4) {
				seaTop = Sea.TOP_4_WAVES_MD;
				waveHeight = Wave.HEIGHT_MODE_4_WAVES_MD;
			}

			// In mid res the right border is one unit narrower.
			widthBorderRight -= 1;
			
			bmpWidthSegment = Wave.BMP_MID_RES_WIDTH_SEGMENT_DEFAULT;
			bmpWidthSegmentPattern = Wave.BMP_MID_RES_WIDTH_SEGMENT_PATTERN;
			bmpHeightSegment = Wave.BMP_MID_RES_HEIGHT_DEFAULT;
			bmpWidthBorderLeft = Wave.BMP_MID_RES_WIDTH_BORDER_LEFT_DEFAULT;
			bmpWidthBorderRight = Wave.BMP_MID_RES_WIDTH_BORDER_RIGHT_DEFAULT;

			if (waveType.equalsIgnoreCase("b") || waveType.equalsIgnoreCase("e") || waveType.equalsIgnoreCase("f")) {
				bmpHeightSegment = Wave.BMP_MID_RES_HEIGHT_TYPE_B;
				bmpWidthBorderLeft = Wave.BMP_MID_RES_WIDTH_BORDER_LEFT_TYPE_B;
				bmpWidthBorderRight = Wave.BMP_MID_RES_WIDTH_BORDER_RIGHT_TYPE_B;
			}				
		}
		
		
		// Example: six waves of 112 give a 672-high sea ending 672 below seaTop.
		seaHeight = nbWaves * waveHeight;		
		seaBottom = seaTop - seaHeight;
		accumulatedGapSizeMax = nbWaves * 270;
		
		// The int copies truncate; the lookups by position use only these.
		iSeaHeight = (int)seaHeight;
		iWaveHeight = (int)waveHeight;
		iSeaTop = (int)seaTop;
		iSeaBottom = (int)seaBottom;
	}
	
	/**
	 * Considers only treasures not over water and with a smaller y than the person, and keeps the
	 * one with the smallest distance2. Since the search starts at 1000, treasures scoring 1000 or
	 * more are never returned, and the result is null when none qualify.
	 */
	public GameObject findNearestTreasure(GameObject people) {
		GameObject nearestTreasure = null;
		
		FixedSizeArray<GameObject> treasures = mTreasures;
		int nbTreasures = treasures.getCount();		
		float minDistance = 1000;
				
		for (int i = 0; i < nbTreasures; ++i) {
			GameObject treasure = treasures.get(i);

			if (treasure != null) {
				// Check it is not nested into the collapsed land...
				
				if (!isInWater(treasure) && treasure.getPosition().y < people.getPosition().y ) {
					float distance = treasure.getPosition().distance2(people.getPosition()); 
								
					if (distance < minDistance) {
						minDistance = distance;
						nearestTreasure = treasure;
					}
				}
			}
		}
		
		return nearestTreasure;
	}
	
	public boolean isInWater(GameObject object) {
		return isInWater(object, 0f);
	}
	
	/**
	 * A null object is never in water.
	 */
	public boolean isInWater(GameObject object, float tolerance) {
		boolean inWater = false;
		
		if (object != null) {
			inWater = isInWater(object.getPosition().x, object.getPosition().y, tolerance);
		}
		
		return inWater;
	}
	
	/**
	 * Outside the sea there is no wave and the answer is false. A closed wave is all water, and a
	 * split one is water except inside its hole, narrowed by WIDTH_BORDER plus tolerance on each
	 * side. Example with a wave at 400, gap 200, a border of 20 and no tolerance: the hole spans
	 * 320 to 480 exclusive, so x = 330 is not in water.
	 */
	public boolean isInWater(float x, float y, float tolerance) {
		boolean inWater = false;
		
		GameObject wave = getWaveByPosition(y);
		
		if (wave != null) {
			if (wave.isSplit()) {
				// Let's check the sprite is fully in the hole
				float borderLeft  = wave.getPosition().x - wave.getGapSize()/2.0f + Wave.WIDTH_BORDER + tolerance;
				float borderRight = wave.getPosition().x + wave.getGapSize()/2.0f - Wave.WIDTH_BORDER - tolerance;
				
				if ((x <= borderLeft || borderRight <= x)) {
					inWater = true;
				}
			} else { 
				inWater = true;
			}
		}
		
		return inWater;
	}
	
	public boolean isInWater(float x, float y) {
		return isInWater(x, y, 0);
	}
	
	/**
	 * Only GameObjects are added; any other object is ignored.
	 */
	@Override
	public void add(BaseObject object) {
		if (object instanceof GameObject) {
			super.add(object);
		}
	}
	
	/**
	 * The list holds at most NB_MAX_TREASURES entries.
	 */
	public void addTreasure(GameObject gameObject) {
		mTreasures.add(gameObject);
	}
	
	/**
	 * Drops the treasure from the search list and queues it for destruction.
	 */
	public void removeTreasure(GameObject gameObject) {
		mTreasures.remove(gameObject, false);
		destroy(gameObject);
	}
	
	@Override
	public void remove(BaseObject object) {		
		super.remove(object);
	}

	/**
	 * Removed from the active list now but given to the factory only on the next commitUpdates.
	 */
	public void destroy(GameObject object) {
		mMarkedForDeathObjects.add(object);
		remove(object);
	}

	/**
	 * Must not run during update. Every active and inactive object is moved to the death list,
	 * walking from the end so each remove by index leaves the unvisited entries in place. They are
	 * destroyed on the next commitUpdates, and reset then restores the timers and flags.
	 */
	public void destroyAll() {
		assert (!mVisitingGraph);

		commitUpdates();

		FixedSizeArray<BaseObject>  objects     = getObjects();
		int  count      = objects.getCount();

		// Move all active objects to death list
		for (int i = count - 1; i >= 0; --i) {
			GameObject gameObject = (GameObject)objects.get(i);
			mMarkedForDeathObjects.add(gameObject);
			objects.remove(i);
		}

		// Move all inactive objects to death list
		int inactiveObjectCount = mInactiveObjects.getCount();

		for (int j = inactiveObjectCount - 1; j >= 0; --j) {
			GameObject gameObject = (GameObject)mInactiveObjects.get(j);
			mMarkedForDeathObjects.add(gameObject);
			mInactiveObjects.remove(j);
		}
		
		// Re-init cool downs, ...
		reset();
	}

	public float getLightningCoolDown() {
		return mLightningCoolDown;
	}

	/**
	 * Sets both values, so turning god's wrath off later returns to this cooldown.
	 */
	public void setLightningCoolDown(float mLightningCoolDown) {
		this.mLightningCoolDown = mLightningCoolDown;
		this.mLightningCoolDownNominal = mLightningCoolDown;		
	}

	public float getElapsedFromLastLightning() {
		return mElapsedFromLastLightning;
	}

	public void setElapsedFromLastLightning(float mElapsedFromLastLightning) {
		this.mElapsedFromLastLightning = mElapsedFromLastLightning;
	}

	public GameObject getArk() {
		return mArk;
	}

	public void setArk(GameObject mArk) {
		this.mArk = mArk;
	}

	public FixedSizeArray<Vector2> getArkExpectedPositions() {
		return mArkExpectedPositions;
	}

	/**
	 * Replaces the path list; later drags release and refill the new list.
	 */
	public void setArkExpectedPositions(FixedSizeArray<Vector2> mArkExpectedPositions) {
		this.mArkExpectedPositions = mArkExpectedPositions;
	}

	public void setSwipeAllEnabled(boolean mSwipeAllEnabled) {
		this.mSwipeAllEnabled = mSwipeAllEnabled;
	}
	
	public void setLightningEnabled(boolean mLightningEnabled) {
		this.mLightningEnabled = mLightningEnabled;
	}

	public boolean isLightningLetal() {
		return mLightningLetal;
	}

	public void setLightningLetal(boolean mLightningLetal) {
		this.mLightningLetal = mLightningLetal;
	}
}
