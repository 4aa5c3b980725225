/*
 * Runs an enemy wizard as a per-frame state machine in the THINK phase. Each update first places
 * the wizard relative to the sea and finds the wave under it, adds to the shot cooldown, applies
 * any pending transition, then calls the handler for the current state. Walking moves it down the
 * screen and steers it toward gaps in the next wave; it may switch to waiting before a closed
 * wave, to tracking nearby people, or to splashing when it stands in water. The water states spend
 * or regain stamina until the wizard emerges, recovers or drowns. Tracking, arming and firing lead
 * to a missile aimed at one chosen person. Every transition in this class goes through
 * switchState, which also drops the target, handles sounds and stops the incantation.
 */
package com.alterel.android.opensea.component;

import com.alterel.android.opensea.SoundSystem;
import com.alterel.android.opensea.def.EnemyWizard;
import com.alterel.android.opensea.def.People;
import com.alterel.android.opensea.def.Wave;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.GameObject;
import com.alterel.android.opensea.struct.PeopleObjectManager;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.struct.WaveObjectManager;
import com.alterel.android.opensea.util.Lerp;

public class EnemyWizardComponent extends GameComponent
{
	/**
	 * Extra inset that findPath adds inside a gap's usable borders, so the wizard aims clear of
	 * the wave edges rather than at them.
	 */
	public static final float SAFE_MARGIN = 25.0f;
	/**
	 * When a walking wizard is this close to a usable gap border, checkCollisionWithWave pushes it
	 * back toward the gap by SHIFT_X_ON_COLLISION.
	 */
	public static final float CRITICAL_MARGIN = 6.0f;
	public static final float SHIFT_Y_IN_SEA = 8.0f;
	public static final float SHIFT_X_ON_COLLISION = 2.0f;
	/**
	 * Taken off each side of a wave's gap to get the usable gap; e.g. a gap of 200 centred at x
	 * 300 gives a usable range of 238 to 362.
	 */
	public static final float WIDTH_BORDER = 38.0f;
	/**
	 * Used only before the sea: findPath does not steer toward the first wave's safe border if the
	 * wizard is at least this far from it.
	 */
	public static final float OFFSET_MAX_PEOPLE_FROM_EDGE = 70.0f;

	// distance on y axis to the next wave below which a path through it is searched
	public static final float DISTANCE_TO_FIND_PATH = 90.f;

	/**
	 * Stream handle returned when the arming incantation starts, -1 when none is playing;
	 * switchState stops it if arming ends in anything but firing.
	 */
	protected int		mStreamIncantation;
	/**
	 * Id of the person picked by isCloseToPeople; track and arm give up when the object's current
	 * target no longer has this id. -1 means no target.
	 */
	protected int		mTargetId;

	protected boolean    	mStepLeft;
	protected float		mDurationFromLastStep;
	protected float	 	mDurationFromStart;
	/**
	 * Seconds since the last attack began, added to on every update in every state. It starts
	 * equal to the cooldown, so the first positive timeDelta already allows an attack.
	 */
	protected float      	mElapsedCooldown;
	
	protected int		mCurrentWaveId;
	/**
	 * Wave at the wizard's y, refreshed at the start of each update before any handler reads it;
	 * null before or after the sea, or when the lookup finds nothing.
	 */
	protected GameObject    mCurrentWave;

	public EnemyWizardComponent()
	{
		super();
		// The component runs in the THINK phase; reset then sets all per-wizard state.
		setPhase(ComponentPhases.THINK.ordinal());

		reset();
	}

	@Override
	public void reset()
	{
		mStepLeft = false;
		mDurationFromLastStep = 0.0f;
		mDurationFromStart = 0.0f;
		
		mCurrentWave = null;
		mCurrentWaveId = -1;
		mElapsedCooldown = EnemyWizard.DURATION_COOLDOWN;
		
		mStreamIncantation = -1;
		
		mTargetId = -1;
	}

	@Override
	public void update(final float timeDelta, BaseObject parent)
	{		
		GameObject go = (GameObject) parent;
		
		WaveObjectManager wm = sSystemRegistry.waveObjectManager;
		
		float yGo = go.getPosition().y;
		// The wizard moves toward smaller y (walk removes it below -height), so y at or above
		// seaTop means it has not reached the sea yet.
		if(yGo >= wm.seaTop)
		{
			go.setWaveId(Wave.BEFORE_SEA);
			mCurrentWave = null;
		}
		else if(yGo <= wm.seaBottom + 1)
		{
			go.setWaveId(Wave.AFTER_SEA);
			mCurrentWave = null;
		}
		else
		{
			mCurrentWave = wm.getWaveByPosition(yGo);
			// getWaveByPosition may return null; the exception is swallowed so the previous wave
			// id on the object is kept while mCurrentWave stays null.
			try
			{
				go.setWaveId(mCurrentWave.getId());
			}catch(Exception e){}
		}
		
		mElapsedCooldown += timeDelta;

		// A transition set on the object from outside is applied before dispatch, so the handler
		// below runs for the new state in this same frame.
		if(go.getTransition() != 0)
		{
			switchState(go, go.getTransition());
		}

		switch(go.getState())
		{
		case EnemyWizard.STATE_INIT:
			init(timeDelta, go);
			break;
		case EnemyWizard.STATE_WALKING:
			walk(timeDelta, go);
			break;
		case EnemyWizard.STATE_SPLASH:
			splash(timeDelta, go);
			break;
		case EnemyWizard.STATE_DROWNING_LESS:
			drowningLess(timeDelta, go);
			break;
		case EnemyWizard.STATE_DROWNING_MORE:
			drowningMore(timeDelta, go);
			break;
		case EnemyWizard.STATE_ARMING:
			arm(timeDelta, go);
			break;
		case EnemyWizard.STATE_DROWNED:
			drowned(timeDelta, go);
			break;
		case EnemyWizard.STATE_EMERGING:
			emerging(timeDelta, go);
			break;
		case EnemyWizard.STATE_RECOVERING:
			recover(timeDelta, go);
			break;
		case EnemyWizard.STATE_TRACKING:
			track(timeDelta, go);
			break;
		case EnemyWizard.STATE_WAITING:
			wait(timeDelta, go);
			break;
		case EnemyWizard.STATE_FIRING:
			fire(timeDelta, go);
			break;
		case EnemyWizard.STATE_BURNED:
			burned(timeDelta, go);
			break;
		case EnemyWizard.STATE_ELECTRIFIED:
			electrified(timeDelta, go);
			break;
		case EnemyWizard.STATE_GONE_OUT:
			goneOut(timeDelta, go);
			break;
		case EnemyWizard.STATE_DISABLED:
			disabled(timeDelta, go);
			break;
		case EnemyWizard.STATE_DEAD:
			dead(timeDelta, go);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reports whether the wizard is in water. It is wet when it is in a whole wave, or in a split
	 * wave but outside the open usable gap. For example, with a usable gap of 238 to 362 it is wet
	 * at x 238 and dry at 300. When bWalking is set it is also nudged sideways near the borders.
	 * The wet test uses the x read before that nudge, so the nudge only takes effect in the next
	 * frame.
	 */
	public boolean checkCollisionWithWave(final float timeDelta, GameObject go, boolean bWalking)
	{
		boolean bWet = false;
		
		float xGo = go.getPosition().x;
		
		GameObject wave = mCurrentWave;
		if(wave != null)
		{
			if(wave.isSplit())
			{	
				float currentWaveXMin = wave.getPosition().x - wave.getGapSize()/2.0f + WIDTH_BORDER;
				float currentWaveXMax = wave.getPosition().x + wave.getGapSize()/2.0f - WIDTH_BORDER;
				
				if(bWalking)
				{
					// push away from the wave borders
					if(xGo > currentWaveXMax - CRITICAL_MARGIN) go.getPosition().x -= SHIFT_X_ON_COLLISION;
					if(xGo < currentWaveXMin + CRITICAL_MARGIN) go.getPosition().x += SHIFT_X_ON_COLLISION;
				}
				
				if(currentWaveXMin >= xGo || xGo >= currentWaveXMax)
					bWet = true;
			}
			else
			{
				bWet = true;
			}
		}
		
		return bWet;
	}

	public void init(final float timeDelta, GameObject go)
	{
		// Leaving INIT for walking is the one transition that plays the wizard's laugh in
		// switchState.
		switchState(go, EnemyWizard.STATE_WALKING); // walk
	}
	
	/**
	 * Moves straight toward the locked target at VELOCITY_MAX and arms once it is close enough. It
	 * falls back to walking if the wizard gets wet (splash instead), is disabled, or loses the
	 * target, or if the target changes or stops being a valid victim.
	 */
	public void track(final float timeDelta, GameObject go)
	{
		/*
		 * in track mode it moves directly to firing metrics
		 */

		if(checkCollisionWithWave(timeDelta, go, true))
		{
			switchState(go, EnemyWizard.STATE_SPLASH); // splash
		}
		else if(go.isDisabled())
		{
			switchState(go, EnemyWizard.STATE_WALKING); // walk
		}
		else if(go.getTarget() == null)
		{
			switchState(go, EnemyWizard.STATE_WALKING); // walk
		}
		else if(go.getTarget().getId() != mTargetId)
		{
			// for some reason the target has changed and I don't know which one I should go to
			switchState(go, EnemyWizard.STATE_WALKING); // walk
		}
		else
		{
			GameObject people = go.getTarget();
			// Only people who are walking, sleeping or recovering can be attacked. This is the
			// same rule used by isCloseToPeople and fire.
			if(people.getState() != People.STATE_WALKING && people.getState() != People.STATE_SLEEPING && people.getState() != People.STATE_RECOVERING)
			{
				switchState(go, EnemyWizard.STATE_WALKING); // walk
			}
			else
			{
				float xTarget = people.getPosition().x;
				float yTarget = people.getPosition().y;
				
				float v2x = xTarget - go.getPosition().x;
				float v2y = yTarget - go.getPosition().y;
				float L = (float) Math.sqrt(v2x*v2x + v2y*v2y);

				float speed = Math.abs(EnemyWizard.VELOCITY_MAX);
				
				float offset = timeDelta * speed;
				
				// Tests the distance left after this frame's step, and abs counts an overshoot
				// too. For example, L 30 and offset 5 leave 25, which must be under
				// DISTANCE_MIN_TO_FIRE. The cooldown must also have run out.
				if(Math.abs(L - offset) < EnemyWizard.DISTANCE_MIN_TO_FIRE && mElapsedCooldown > EnemyWizard.DURATION_COOLDOWN)
				{
					// near enough!! shoot!
					switchState(go, EnemyWizard.STATE_ARMING); // arm
					// The cooldown restarts when arming begins, not when the missile is fired.
					mElapsedCooldown = 0.0f;
				}
				else
				{
					// Scales the unit direction by this frame's offset; e.g. a vector of (30, -40)
					// has L 50, and an offset of 5 gives dx 3 and dy -4.
					float dx = offset * v2x / L ;
					float dy = offset * v2y / L ;
					
					go.getPosition().x += dx;
					go.getPosition().y += dy;
					
					step(timeDelta, go);
				}
			}
		}
	}
	
	/**
	 * Advances the wizard down the screen and picks the next state. Leaving the screen is checked
	 * first, then water, then nearby people (only when not disabled). Sideways steering, stamina
	 * and the step hook run afterwards whatever was chosen.
	 */
	public void walk(final float timeDelta, GameObject go)
	{
		// Cleared every frame so updateZOrder can set it again only while the wizard is below the
		// sea.
		go.getOffsetVisual().zero();
		
		behaveInWalk(timeDelta, go);
		updateZOrder(timeDelta, go);
		
		// Below the screen by its own height, the wizard has got through and is removed.
		if(go.getPosition().y < 0.0 - go.height)
		{
			switchState(go, EnemyWizard.STATE_GONE_OUT); // gone out
		}
		else if(checkCollisionWithWave(timeDelta, go, true))
		{
			switchState(go, EnemyWizard.STATE_SPLASH); // splash
		}
		else if(!go.isDisabled() && isCloseToPeople(timeDelta, go, false))
		{
			switchState(go, EnemyWizard.STATE_TRACKING); // track
		}
		
		findPath(timeDelta, go);
		regainStamina(timeDelta, go);
		
		step(timeDelta, go);
		
		// Checked after the transitions above, so a second switchState can follow one already made
		// in this frame.
		if(shallWait(timeDelta, go))
		{
			switchState(go, EnemyWizard.STATE_WAITING); // wait
		}
	}
	
	/**
	 * Picks the next wave: the first wave while above the sea, otherwise the wave after the
	 * current one, unless the current one is the last. The wizard waits when it is within
	 * DISTANCE_MIN_BEFORE_WAITING above that wave and would not pass through its usable gap. A
	 * whole wave always means waiting.
	 */
	public boolean shallWait(final float timeDelta, GameObject go)
	{
		boolean bShallWait;
		
		int nextWaveId = -1;
		
		float xWizard = go.getPosition().x;
		float yWizard = go.getPosition().y;

		WaveObjectManager wm = sSystemRegistry.waveObjectManager;
		if(yWizard > wm.seaTop)
		{
			nextWaveId = wm.firstWaveId;
		}
		else if(mCurrentWave != null
				&& mCurrentWave.getId() != wm.lastWaveId)
		{
			nextWaveId = mCurrentWave.getId() + 1;
		}
		
		if(nextWaveId != -1)
		{
			GameObject nextWave = (GameObject) wm.get(nextWaveId);
			
			if(nextWave != null)
			{
				float yNextWave = nextWave.getPosition().y;
				
				// yWizard - yNextWave is how far the wizard still is above the next wave.
				if(yWizard - yNextWave < EnemyWizard.DISTANCE_MIN_BEFORE_WAITING)
				{
					if(!nextWave.isSplit())
					{
						bShallWait = true;
					}
					else
					{
						// you'll get wet when you get into the wave but meanwhile
						// you can still move
						float currentWaveXMin = nextWave.getPosition().x - nextWave.getGapSize()/2.0f + WIDTH_BORDER;
						float currentWaveXMax = nextWave.getPosition().x + nextWave.getGapSize()/2.0f - WIDTH_BORDER;

						if(currentWaveXMin >= xWizard || xWizard >= currentWaveXMax)
							bShallWait = true;
						else 
							bShallWait = false;
					}
				}
				else
				{
					bShallWait = false;
				}
			}
			else 
			{
				bShallWait = false;
			}
		}
		else 
		{
			bShallWait = false;
		}
			
		return bShallWait;
	}
	
	/**
	 * While stopped, the wizard can attack only people already within firing range, and goes
	 * straight to arming without tracking. It walks on once shallWait no longer holds.
	 */
	public void wait(final float timeDelta, GameObject go)
	{
		go.getOffsetVisual().zero();
		
		if(checkCollisionWithWave(timeDelta, go, false))
		{
			switchState(go, EnemyWizard.STATE_SPLASH); // splash
		}
		else if(!go.isDisabled() && mElapsedCooldown > EnemyWizard.DURATION_COOLDOWN && isCloseToPeople(timeDelta, go, true) )
		{
			mElapsedCooldown = 0.0f;

			// arm
			switchState(go, EnemyWizard.STATE_ARMING);
		}
		else
		{
			// keep on waiting
			if(!shallWait(timeDelta, go)) switchState(go, EnemyWizard.STATE_WALKING); // walk
		}
	}
	
	/**
	 * Returns true and locks the target on the first match in the people manager's order. A match
	 * must be lower on screen than the wizard, closer than the range by distance2, and walking,
	 * sleeping or recovering. Tracking range is used while moving and firing range while
	 * stationary.
	 */
	public boolean isCloseToPeople(final float timeDelta, GameObject go, boolean bStationary)
	{
		boolean bFound = false;
		
		// A wizard still within 65 of the top of the game area never picks a target.
		if(go.getPosition().y > PlayerRegistry.getInstance().gameHeight - 65.0f)
			return false;
		
		float distanceMin;
		if(bStationary) distanceMin = EnemyWizard.DISTANCE_MIN_TO_FIRE;
		else distanceMin = EnemyWizard.DISTANCE_MIN_TO_TRACK;
		
		PeopleObjectManager peopleManager = sSystemRegistry.peopleObjectManager;
		int nbPeople = peopleManager.getCount();
		Object[] peoples = peopleManager.getObjects().getArray();
		for (int i = 0; i < nbPeople; i++)
		{
			GameObject people = (GameObject) peoples[i];
			if(people.getPosition().y < go.getPosition().y
					&& go.getPosition().distance2(people.getPosition()) < distanceMin)
			{
				if(people.getState() == People.STATE_WALKING || people.getState() == People.STATE_SLEEPING || people.getState() == People.STATE_RECOVERING)
				{
					float yDumbLimit = PlayerRegistry.getInstance().gameHeight - EnemyWizard.Y_OFFSET_TO_ATTACK_ASCENDING_DUMBS;
					// && binds tighter than ||. Once in or past the sea any such person qualifies.
					// Before the sea, only a dumb person moving upward and below yDumbLimit does.
					if(go.getWaveId() != Wave.BEFORE_SEA 
							|| people.getType() == People.TYPE_DUMB 
								&& !people.downwards
								&& people.getPosition().y < yDumbLimit)
					{
						go.setTarget(people);
						mTargetId = people.getId();
						bFound = true;
						break;
					}
				}
			}
		}
		
		return bFound;
	}
	
	public void regainStamina(final float timeDelta, GameObject go)
	{
		// Stamina grows by the gain speed times the frame time.
		float deltaStamina = timeDelta * go.getStaminaGainSpeed();
		go.addStamina(deltaStamina);
	}
	
	/**
	 * Sets the vertical speed and moves the wizard by it. In a wave (non-negative wave id) the
	 * speed is VELOCITY_MAX. Otherwise Lerp blends VELOCITY_MIN and VELOCITY_MAX using the
	 * distance covered from the spawn height compared with the distance from there to seaTop.
	 */
	public void behaveInWalk(final float timeDelta, GameObject go)
	{
			WaveObjectManager wm = sSystemRegistry.waveObjectManager;
			if(go.getWaveId() >= 0)
			{
				go.getVelocity().y = EnemyWizard.VELOCITY_MAX;
			}
			else
			{
				// speed goes from the top of the screen down towards the sea so that
				// it is already at the reduced speed when it enters the wave
				float fDistanceTotal = PlayerRegistry.getInstance().gameHeight + EnemyWizard.Y_OFFSET_SPAWNING - wm.seaTop;
				float fDistanceCurrent = PlayerRegistry.getInstance().gameHeight + EnemyWizard.Y_OFFSET_SPAWNING - go.getPosition().y;

				float vyI = EnemyWizard.VELOCITY_MIN;
				float vyF = EnemyWizard.VELOCITY_MAX;
				go.getVelocity().y = Lerp.lerp(vyI, vyF, fDistanceTotal, fDistanceCurrent);
			}

			go.getPosition().y += go.getVelocity().y * timeDelta;
	}
	
	public void updateZOrder(final float timeDelta, GameObject go)
	{
		WaveObjectManager wm = sSystemRegistry.waveObjectManager;
		
		// Only sets the offset; walk, and recover or emerging on exit, put it back to zero.
		if(go.getPosition().y < wm.seaBottom)
			go.getOffsetVisual().y = 10.0f;
	}
	
	/**
	 * Called on each frame the wizard moves in walk or track; it does nothing here, and a subclass
	 * can override it to animate steps.
	 */
	public void step(final float timeDelta, GameObject go)
	{
		// no step animation by default
	}

	/**
	 * Moves the wizard sideways by getDeltaXOnPath times timeDelta so it lines up with a gap it
	 * can pass through. Before the sea it aims at the first wave's safe range. Inside the sea it
	 * looks at the wave after the current one once that wave is near, ignoring closing gaps. The x
	 * value is always written back, even when unchanged.
	 */
	public void findPath(final float timeDelta, GameObject go)
	{
		float xWizard = go.getPosition().x;
		float yWizard = go.getPosition().y;

		WaveObjectManager wm = sSystemRegistry.waveObjectManager;
		
		float sideSpeed = go.getDeltaXOnPath();
		float deltaXOnPath = timeDelta * sideSpeed;
		
		if(yWizard > wm.seaTop)
		{
			// Index 0 is used directly as the first wave here.
			GameObject firstWave = (GameObject) wm.get(0);
			if(firstWave.isSplit())
			{
				float nextWaveXMinr = firstWave.getPosition().x - firstWave.getGapSize()/2.0f + WIDTH_BORDER + SAFE_MARGIN;
				// Each side steers only while the wizard is less than OFFSET_MAX_PEOPLE_FROM_EDGE
				// outside the safe range; a wizard farther out keeps walking straight.
				if(xWizard < nextWaveXMinr)
				{
					// don't try to attain it if it goes too far
					if(nextWaveXMinr - xWizard < OFFSET_MAX_PEOPLE_FROM_EDGE)
						xWizard += deltaXOnPath;
				}
				else
				{
					float nextWaveXMaxr = firstWave.getPosition().x + firstWave.getGapSize()/2.0f - WIDTH_BORDER - SAFE_MARGIN;
					if(xWizard > nextWaveXMaxr)
					{
						if(xWizard - nextWaveXMaxr < OFFSET_MAX_PEOPLE_FROM_EDGE)
							xWizard -= deltaXOnPath;
					}
				}
			}
		}	
		else if(yWizard > wm.seaBottom
				&& mCurrentWave != null
				&& mCurrentWave.getId() != wm.lastWaveId
				)
		{
			// Safe because the current wave is not the last one.
			GameObject nextWave = (GameObject) wm.get(mCurrentWave.getId() + 1);

			if((nextWave.getPosition().y - yWizard) < DISTANCE_TO_FIND_PATH)
			{
				if(nextWave.isSplit() && !nextWave.isClosing())
				{
					float nextWaveXMinr = nextWave.getPosition().x - nextWave.getGapSize()/2.0f + WIDTH_BORDER;
					float currentWaveXMaxr = mCurrentWave.getPosition().x + mCurrentWave.getGapSize()/2.0f - WIDTH_BORDER;

					// aim to the right border of the current wave's gap
					if(xWizard < nextWaveXMinr + SAFE_MARGIN)
					{
						// If both safe ranges reach past each other, moving right brings the
						// wizard into both gaps. Otherwise, when the gaps overlap only a little,
						// it heads for the middle of the overlap.
						if(currentWaveXMaxr - SAFE_MARGIN > nextWaveXMinr + SAFE_MARGIN) // current gap's right border is to the right of the next gap's left border
							xWizard += deltaXOnPath;
						else if(currentWaveXMaxr > nextWaveXMinr)
						{
							// Goal is the middle of the overlap with the next gap; e.g. current
							// max 100 and next min 80 give a goal of 90.
							float xGoalR = currentWaveXMaxr - (currentWaveXMaxr - nextWaveXMinr)/2.0f;
							
							if(xWizard < xGoalR)
								xWizard += deltaXOnPath;
							else if(xWizard > xGoalR)
								xWizard -= deltaXOnPath; 

						}
					}
					else
					{
						float nextWaveXMaxr = nextWave.getPosition().x + nextWave.getGapSize()/2.0f - WIDTH_BORDER;
						float currentWaveXMinr = mCurrentWave.getPosition().x - mCurrentWave.getGapSize()/2.0f + WIDTH_BORDER;

						// Mirror of the left case: it acts only when the wizard is right of the
						// next gap's safe maximum.
						if(xWizard > nextWaveXMaxr - SAFE_MARGIN)
						{
							if(currentWaveXMinr + SAFE_MARGIN < nextWaveXMaxr - SAFE_MARGIN)
								xWizard -= deltaXOnPath;
							else if(currentWaveXMinr < nextWaveXMaxr)
							{
								// Mirror of the right-side case: current min 100 and next max 120
								// give a goal of 110.
								float xGoalL = currentWaveXMinr + (nextWaveXMaxr - currentWaveXMinr)/2.0f;
								
								if(xWizard > xGoalL)
									xWizard -= deltaXOnPath;
								else if(xWizard < xGoalL)
									xWizard += deltaXOnPath; 
							}
						}
					}
				}
			}
		}
		
		go.getPosition().x = xWizard;
	}
	
	/**
	 * Checks water each frame. Being out of the water leads to recovering. After DURATION_SPLASH
	 * the wizard starts drowning, with the depth chosen from its stamina.
	 */
	public void splash(final float timeDelta, GameObject go)
	{
		float duration = go.getStateDuration();
		updateZOrder(timeDelta, go);
		
		if(!checkCollisionWithWave(timeDelta, go, false))
		{
			// unlucky - got into a hole
			switchState(go, EnemyWizard.STATE_RECOVERING); // recover
		}
		else if(duration > EnemyWizard.DURATION_SPLASH)
		{
			drowning(timeDelta, go);
		}
		else if(go.getOffsetVisual().y > EnemyWizard.OFFSET_Y_PLUNGE) // rising
		{
			// keep on rising up
		}
	}
	
	public void emerging(final float timeDelta, GameObject go)
	{
		// The duration comes from the object and is read before any transition this frame.
		float duration = go.getStateDuration();
		updateZOrder(timeDelta, go);
		
		if(checkCollisionWithWave(timeDelta, go, false))
		{
			// in the water again
			switchState(go, EnemyWizard.STATE_SPLASH); // splash
		}
		else if(duration > EnemyWizard.DURATION_EMERGING)
		{
			// After DURATION_EMERGING the offset is reset; the wizard recovers if stamina is at or
			// below half, and walks otherwise.
			go.getOffsetVisual().y = 0.0f;

			if(go.getStamina() <= go.getStaminaMax() * 0.5f)
				switchState(go, EnemyWizard.STATE_RECOVERING); // recover
			else 
				switchState(go, EnemyWizard.STATE_WALKING); // walk
		}
		else if(go.getOffsetVisual().y < 0.0f)
		{
			// keep on dipping in the water
		}
	}
	
	public void drowning(final float timeDelta, GameObject go)
	{
		// Half of maximum stamina is the border between the two drowning states; exactly half
		// counts as drowning more.
		if(go.getStamina() <= go.getStaminaMax() * 0.5f)
			switchState(go, EnemyWizard.STATE_DROWNING_MORE); // drowning more
		else 
			switchState(go, EnemyWizard.STATE_DROWNING_LESS); // drowning less
	}	
	
	public void drowningLess(final float timeDelta, GameObject go)
	{
		// keep it afloat
		float deltaStamina = timeDelta * go.getStaminaLossSpeed();
		go.addStamina(deltaStamina);
		
		if(!checkCollisionWithWave(timeDelta, go, false))
		{
			// yes - you got into a hole
			switchState(go, EnemyWizard.STATE_EMERGING); // emerging
		}
		else if(go.getStamina() <= go.getStaminaMax() * 0.5f)
		{
			switchState(go, EnemyWizard.STATE_DROWNING_MORE); // drowning more
		}
	}
	
	public void drowningMore(final float timeDelta, GameObject go)
	{
		// Same stamina change as drowningLess, but the wizard drowns when stamina reaches the
		// minimum.
		float deltaStamina = timeDelta * go.getStaminaLossSpeed();
		go.addStamina(deltaStamina);

		// floating with a prayer to make it the shore :)
		if(!checkCollisionWithWave(timeDelta, go, false))
		{
			// yes - you got into a hole
			switchState(go, EnemyWizard.STATE_EMERGING); // emerging
		}
		else if(go.getStamina() <= go.getStaminaMin())
		{
			switchState(go, EnemyWizard.STATE_DROWNED); // drowned
		}
	}
	
	public void drowned(final float timeDelta, GameObject go)
	{
		// The drowned body stays for DURATION_DROWNED_MAX before dead removes it.
		float elapsed = go.getStateDuration();
		
		if(elapsed > EnemyWizard.DURATION_DROWNED_MAX )
		{	
			switchState(go, EnemyWizard.STATE_DEAD); // dead
		}
	}
	
	public void recover(final float timeDelta, GameObject go)
	{
		// Stamina is regained until it reaches half of the maximum, then the wizard walks; water
		// sends it back to splashing.
		float deltaStamina = timeDelta * go.getStaminaGainSpeed();
		go.addStamina(deltaStamina);
		
		if(checkCollisionWithWave(timeDelta, go, false))
		{
			// trying but to no avail
			switchState(go, EnemyWizard.STATE_SPLASH); // splash
		}
		else if(go.getStamina() >= go.getStaminaMax() * 0.5f)
		{
			go.getOffsetVisual().y = 0.0f;
			switchState(go, EnemyWizard.STATE_WALKING); // walk
		}
	}
	
	public void burned(final float timeDelta, GameObject go)
	{
		// The wizard stays burned for DURATION_BURNED, then goes to dead.
		float elapsed = go.getStateDuration();
		
		if(elapsed > EnemyWizard.DURATION_BURNED )
		{	
			switchState(go, EnemyWizard.STATE_DEAD); // dead
		}
	}
	
	public void arm(final float timeDelta, GameObject go)
	{
		// I wait until the animation completes

		GameObject target = go.getTarget();
		// Arming is called off if the target is gone, burned, dead or already attacked, or while
		// the lovers power is active. Switching to walking then clears the target and stops the
		// incantation.
		if(target == null 
				|| target.getState() == People.STATE_BURNED 
				|| target.getState() == People.STATE_DEAD 
				|| target.getState() == People.STATE_ATTACKED
				|| sSystemRegistry.heroPowerObjectManager.isPowerActive(People.TYPE_LOVERS)
				)
		{
			// the target is not existent anymore
			switchState(go, EnemyWizard.STATE_WALKING); // walk
		}
		else if(go.getTarget().getId() != mTargetId)
		{
			// for some reason the target has changed and I don't know which one I should go to
			switchState(go, EnemyWizard.STATE_WALKING); // walk
		}
		else if(checkCollisionWithWave(timeDelta, go, false))
		{
			switchState(go, EnemyWizard.STATE_SPLASH); // splash
		}
		else 
		{
			float elapsed = go.getStateDuration();
			
			// Firing happens only after the arming time has passed and the target is still the
			// locked one.
			if(elapsed > EnemyWizard.DURATION_ARMING)
			{	
				switchState(go, EnemyWizard.STATE_FIRING); // fire
			}
		}
	}
	
	public void fire(final float timeDelta, GameObject go)
	{
		// The target is checked again. With no valid target, or with the lovers power active, no
		// missile is spawned, but the wizard still goes back to walking.
		GameObject people = go.getTarget();

		if(people != null && (people.getState() == People.STATE_WALKING || people.getState() == People.STATE_SLEEPING || people.getState() == People.STATE_RECOVERING)
				&& !sSystemRegistry.heroPowerObjectManager.isPowerActive(People.TYPE_LOVERS)
				)
	
		{
			float xMissile = go.getPosition().x;
			// The missile starts at the wizard's x, offset vertically by OFFSET_Y_FIRE, and is
			// given the person as its target.
			float yMissile = go.getPosition().y + EnemyWizard.OFFSET_Y_FIRE;
			GameObject missile = sSystemRegistry.gameObjectFactory.spawnMissile(xMissile, yMissile, people);
			sSystemRegistry.enemyObjectManager.add(missile);
		}
		
		// Leaving FIRING always clears the target in switchState.
		switchState(go, EnemyWizard.STATE_WALKING); // walk
	}
	
	public void electrified(final float timeDelta, GameObject go)
	{
		float elapsed = go.getStateDuration();
		
		if(checkCollisionWithWave(timeDelta, go, false))
		{
			switchState(go, EnemyWizard.STATE_SPLASH); // splash
		}
		else if(elapsed > EnemyWizard.DURATION_ELECTRIFIED)
		{	
			switchState(go, EnemyWizard.STATE_WALKING); // walk
		}
	}
	
	public void goneOut(final float timeDelta, GameObject go)
	{
		// Unlike dead, this reports the wizard to the game manager before removal.
		PlayerRegistry.getInstance().gameManager.manageWizardSafe(go);

		// Removed from the enemy manager after the game manager has been told the wizard got
		// through.
		sSystemRegistry.enemyObjectManager.destroy(go);
	}
	
	public void disabled(final float timeDelta, GameObject go)
	{
		// do nothing 
	}	

	public void dead(final float timeDelta, GameObject go)
	{
		// Removed without telling the game manager, unlike goneOut.
		sSystemRegistry.enemyObjectManager.destroy(go);
	}	
	
	/**
	 * Single place where this class changes the wizard's state; it always returns true. The old
	 * state is read before go.switchState, so the checks below compare the state being left with
	 * the state being entered.
	 */
	public boolean switchState(GameObject go, int newState)
	{
		int oldState = go.getState();
		
		// The target is kept only through tracking to arming and arming to firing. Any other move
		// out of these states, and any move out of firing, clears it.
		if(oldState == EnemyWizard.STATE_TRACKING && newState != EnemyWizard.STATE_ARMING
				|| oldState == EnemyWizard.STATE_ARMING && newState != EnemyWizard.STATE_FIRING
				|| oldState == EnemyWizard.STATE_FIRING)
		{
			// reset the target of MR Hat if he is no more interested in chasing it
			go.setTarget(null);
			mTargetId = -1;
		}

		if(go.getState() == EnemyWizard.STATE_INIT && newState == EnemyWizard.STATE_WALKING)
		{
			PlayerRegistry.getInstance().soundSystem.play(SoundSystem.wizardLaugh, false, SoundSystem.PRIORITY_NORMAL);
		}
		if(newState == EnemyWizard.STATE_ELECTRIFIED)
		{
			PlayerRegistry.getInstance().soundSystem.play(SoundSystem.devilShocked, false, SoundSystem.PRIORITY_NORMAL);
		}
		if(newState == EnemyWizard.STATE_FIRING)
		{
			PlayerRegistry.getInstance().soundSystem.play(SoundSystem.wizardMissileShoot, false, SoundSystem.PRIORITY_NORMAL);
		}
		if(newState == EnemyWizard.STATE_ARMING)
		{
			mStreamIncantation = PlayerRegistry.getInstance().soundSystem.play(SoundSystem.wizardIncantation, false, SoundSystem.PRIORITY_NORMAL);
		}
		// The incantation keeps playing into firing but is stopped on any other exit from arming.
		if(go.getState() == EnemyWizard.STATE_ARMING && newState != EnemyWizard.STATE_FIRING && mStreamIncantation != -1)
		{
			PlayerRegistry.getInstance().soundSystem.stop(mStreamIncantation);
			mStreamIncantation = -1;
		}
		
		go.switchState(newState);
		
		return true;
	}

}
