/*
 * Runs an enemy mummy as a state machine on each think-phase tick. update first places the mummy
 * against the sea: above seaTop, below seaBottom, or inside the wave found at its y. It caches
 * that wave in mCurrentWave for the collision and path checks, applies any queued transition, then
 * calls the handler for the current state. Walking advances the mummy, steers it toward gaps in
 * split waves and can lock onto a nearby person, which leads to tracking and fighting. Water leads
 * through splash and drowning states that change stamina until the mummy emerges, recovers or
 * drowns, while switchState alone releases person links and plays entry sounds.
 */
package com.alterel.android.opensea.component;

import com.alterel.android.opensea.SoundSystem;
import com.alterel.android.opensea.def.EnemyMummy;
import com.alterel.android.opensea.def.People;
import com.alterel.android.opensea.def.Wave;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.GameObject;
import com.alterel.android.opensea.struct.PeopleObjectManager;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.struct.WaveObjectManager;
import com.alterel.android.opensea.util.Lerp;

public class EnemyMummyComponent extends GameComponent
{
	/**
	 * Sideways push per tick when a walking mummy is within CRITICAL_MARGIN of a gap edge.
	 */
	public static final float SHIFT_X_ON_COLLISION = 2.0f;
	public static final float SHIFT_Y_IN_SEA = 8.0f;
	
	protected boolean mStepLeft;
	protected float mDurationFromLastStep;
	protected float mDurationFromStart;
	
	protected int mCurrentWaveId = -1;
	/**
	 * Wave the mummy is inside this tick, set by update; null above or below the sea, which
	 * checkCollisionWithWave treats as dry.
	 */
	protected GameObject mCurrentWave = null;
	
	/**
	 * findPath starts steering only when the next wave's y minus the mummy's y is below this
	 * value.
	 */
	public static final float DISTANCE_TO_FIND_PATH = 90.0f;
	/**
	 * Extra clearance from a gap edge that findPath aims for, on top of WIDTH_BORDER.
	 */
	public static final float SAFE_MARGIN = 45.f;
	public static final float CRITICAL_MARGIN = 6.f;
	/**
	 * Above the sea, findPath only steers when the mummy is within this distance of the first
	 * wave's trimmed gap edge.
	 */
	public static final float OFFSET_MAX_PEOPLE_FROM_EDGE = 200.0f;
	/**
	 * Trimmed from each side of a wave's gap, which is centred on the wave's x; a wave at 240 with
	 * gap 200 is dry strictly between 178 and 302.
	 */
	public static final float WIDTH_BORDER = 38.0f;
	
	public EnemyMummyComponent()
	{
		// Runs in the THINK phase; the constructor reuses reset so a new instance and a reset one
		// start in the same state.
		setPhase(ComponentPhases.THINK.ordinal());
		reset();
	}
	
	public void reset()
	{
		mStepLeft			= false;
		mDurationFromLastStep = 0.0f;
		mDurationFromStart = 0.0f;
		mCurrentWave = null;
		mCurrentWaveId = -1;		
	}

	@Override
	public void update(float timeDelta, BaseObject parent)
	{
		GameObject mummy = (GameObject)parent;
		WaveObjectManager wm = sSystemRegistry.waveObjectManager;

		//Check current wave
		float y = mummy.getPosition().y;
		// Only y strictly between seaTop and seaBottom + 1 triggers a wave lookup; clearing
		// mCurrentWave in the other two bands makes the collision test report dry.
		if ( y >= wm.seaTop )
		{
			mummy.setWaveId( Wave.BEFORE_SEA );
			mCurrentWave = null;
		}
		else if ( y <= wm.seaBottom + 1.0f )
		{
			mummy.setWaveId( Wave.AFTER_SEA ); //Unique ID for Bottom of the Sea
			mCurrentWave = null;
		}
		else
		{
			mCurrentWave = wm.getWaveByPosition( y );
			// If reading the id throws, the exception is ignored and the mummy keeps the wave id
			// it had before for this tick.
			try{
				mummy.setWaveId( mCurrentWave.getId() );
			}
			catch( Exception e ){
			}
		}

		// A nonzero queued transition is applied before dispatch, so the handler below already
		// runs for the new state in this tick.
		if (mummy.getTransition() != 0)
		{
			switchState(mummy, mummy.getTransition());
		}
		
		int state = mummy.getState();
		
		// Any state not listed here does nothing this tick.
		switch (state)
		{
			case EnemyMummy.STATE_INIT:
			{
				init(timeDelta, mummy);
			}
			break;
			case EnemyMummy.STATE_WALKING:
			{
				walk(timeDelta, mummy);
			}
			break;
			case EnemyMummy.STATE_SPLASH:
			{
				splash(timeDelta, mummy);
			}
			break;
			case EnemyMummy.STATE_DROWNING_LESS:
			{
				drowningLess(timeDelta, mummy);
			}
			break;
			case EnemyMummy.STATE_DROWNING_MORE:
			{
				drowningMore(timeDelta, mummy);
			}
			break;
			case EnemyMummy.STATE_DROWNED:
			{
				drowned(timeDelta, mummy);
			}
			break;
			case EnemyMummy.STATE_RECOVERING:
			{
				recover(timeDelta, mummy);
			}
			break;
			case EnemyMummy.STATE_ELECTRIFIED:
			{
				electrified(timeDelta, mummy);
			}
			break;
			case EnemyMummy.STATE_BURNED:
			{
				burned(timeDelta, mummy);
			}
			break;
			case EnemyMummy.STATE_DEAD:
			{
				dead(timeDelta, mummy);
			}
			break;
			case EnemyMummy.STATE_DISABLED:
			{
				disabled(timeDelta, mummy);
			}
			break;
			case EnemyMummy.STATE_TRACKING:
			{
				track(timeDelta, mummy);
			}
			break;
			case EnemyMummy.STATE_EMERGING:
			{
				emerging(timeDelta, mummy);
			}
			break;
			case EnemyMummy.STATE_FIGHTING:
			{
				fight(timeDelta, mummy);
			}
			break;
			case EnemyMummy.STATE_GONE_OUT:
			{
				goneOut(timeDelta, mummy);
			}
			break;
		}
	}
	
	/**
	 * Returns whether the mummy is wet in mCurrentWave: dry with no wave, wet in an unsplit wave,
	 * and in a split wave dry only strictly inside the trimmed gap. With bWalking it also pushes
	 * the mummy 2 units back toward the gap when within CRITICAL_MARGIN of an edge, but the wet
	 * test uses the x read before that push. Example with the gap 178..302: x = 300 exceeds 296,
	 * is moved to 298 and is reported dry.
	 */
	public boolean checkCollisionWithWave(float timeDelta, GameObject mummy, boolean bWalking)
	{
		boolean bWet = false;
		
		float x = mummy.getPosition().x;
		
		GameObject currentWave = mCurrentWave;
		
		//No current wave: dry
		if ( currentWave == null )
			return bWet;
				
		if ( currentWave.isSplit() )
		{
			float currentWaveXMin = currentWave.getPosition().x - currentWave.getGapSize() / 2.f + WIDTH_BORDER;
			float currentWaveXMax = currentWave.getPosition().x + currentWave.getGapSize() / 2.f - WIDTH_BORDER;
			
			if( bWalking )
			{
				if ( x > currentWaveXMax - CRITICAL_MARGIN )
					mummy.getPosition().x -= SHIFT_X_ON_COLLISION;
				if ( x < currentWaveXMin + CRITICAL_MARGIN )
					mummy.getPosition().x += SHIFT_X_ON_COLLISION;				
			}
			
			if ( currentWaveXMin < x && x < currentWaveXMax )
			{
				//dry
			}
			else
			{
				bWet = true;
			}
		}
		else
			bWet = true;
		
		return bWet;
	}
	
	public void init(float timeDelta, GameObject mummy)
	{
		// Passing through switchState here makes the INIT to WALKING change play the growl.
		switchState(mummy, EnemyMummy.STATE_WALKING);
	}
	
	/**
	 * Chases the target person in a straight line at |VELOCITY_MAX|. It falls back to walking when
	 * disabled, without a target, when the target is in another state, below the attack floor or
	 * out of range, and it moves to fighting when close. Range minus this tick's move is the
	 * measure; e.g. range 50 and move 5 give 45, compared first with DISTANCE_MIN_TO_FIGHT, then
	 * with DISTANCE_MIN_TO_TRACK.
	 */
	public void track(float timeDelta, GameObject mummy)
	{
		if ( checkCollisionWithWave( timeDelta, mummy, true ))
			switchState(mummy, EnemyMummy.STATE_SPLASH);
		else if (mummy.isDisabled())
        {
            // switchState frees the person's tracker while the target is still known
            switchState(mummy, EnemyMummy.STATE_WALKING);
            mummy.setTarget(null);
        }
		else if ( mummy.getTarget() != null )
		{
			// People whose y is below the smaller of the attack limit and seaBottom are out of
			// reach.
			float peopleLimitY = Math.min(EnemyMummy.Y_ATTACK_BOTTOM_LIMIT, sSystemRegistry.waveObjectManager.seaBottom);
			GameObject people = mummy.getTarget();
			
			if ( people.getState() == People.STATE_WALKING || people.getState() == People.STATE_SLEEPING ||
				 people.getState() == People.STATE_RECOVERING
			   )
			{
				if ( people.getPosition().y < peopleLimitY )
					switchState(mummy, EnemyMummy.STATE_WALKING);
				else
				{
					//Compute Distance
					float targetX = people.getPosition().x;
					float targetY = people.getPosition().y;
					
					float vX = targetX - mummy.getPosition().x;
					float vY = targetY - mummy.getPosition().y;
					
					float range = (float)Math.sqrt(vX * vX + vY * vY);
					float move = timeDelta * Math.abs(EnemyMummy.VELOCITY_MAX);
	
					if ( Math.abs( range - move) < EnemyMummy.DISTANCE_MIN_TO_FIGHT )
						switchState(mummy, EnemyMummy.STATE_FIGHTING);
					else if ( Math.abs( range - move) > EnemyMummy.DISTANCE_MIN_TO_TRACK )
						switchState(mummy, EnemyMummy.STATE_WALKING);
					else
					{
						// Moves by the unit direction vector times move, so the step length equals
						// move.
						mummy.getPosition().x += move * vX / range;
						mummy.getPosition().y += move * vY / range;
						
						step(timeDelta, mummy);
					}
				}
			}
			else
				switchState(mummy, EnemyMummy.STATE_WALKING);
		}
		else
			switchState(mummy, EnemyMummy.STATE_WALKING);

		// Runs on every branch, even after a state switch this tick.
		updateZOrder(timeDelta, mummy);
	}
	
	/**
	 * Holds position while the target stays ATTACKED; water, a lost target or any other target
	 * state ends the fight, and leaving FIGHTING always releases the target link in switchState.
	 */
	public void fight(float timeDelta, GameObject mummy)
	{
		if (checkCollisionWithWave(timeDelta, mummy, true))
			switchState(mummy, EnemyMummy.STATE_SPLASH);
		else if ( mummy.getTarget() != null )
		{
			GameObject people = mummy.getTarget();
			if ( people.getState() != People.STATE_ATTACKED )
				switchState(mummy, EnemyMummy.STATE_WALKING);
		}
		else
			switchState(mummy, EnemyMummy.STATE_WALKING);
	}

	/**
	 * Moves first, then checks transitions; findPath, stamina gain and step still run in the same
	 * tick even after a switch. The mummy is gone out once it is fully below y = 0, i.e. y <
	 * −height.
	 */
	public void walk(float timeDelta, GameObject mummy)
	{
		//Reset Offset
		mummy.getOffsetVisual().zero();

		behaveInWalk( timeDelta, mummy );
		updateZOrder( timeDelta, mummy );

		if ( mummy.getPosition().y < 0.0 - mummy.height )
		{
			switchState(mummy, EnemyMummy.STATE_GONE_OUT);
		}
		else if (checkCollisionWithWave(timeDelta, mummy, true))
			switchState(mummy, EnemyMummy.STATE_SPLASH);
		else
		if ( !mummy.isDisabled() )
		{
			// Disabled mummies never start tracking.
			if ( isCloseToPeople( timeDelta, mummy ) )
				switchState(mummy, EnemyMummy.STATE_TRACKING);
		}

		findPath(timeDelta, mummy);
		regainStamina(timeDelta, mummy);

		step(timeDelta, mummy);
	}
	
	/**
	 * Scans people for one in the same wave, lower in y than the mummy but above the attack floor,
	 * within track distance, and sleeping, recovering, or walking slower in y than |VELOCITY_MAX|.
	 * Before the sea only an ascending dumb person below gameHeight minus the ascending offset
	 * qualifies. The loop stops at the first such person even if another mummy already tracks
	 * them, returning false instead of trying others.
	 */
	public boolean isCloseToPeople(float timeDelta, GameObject mummy)
	{
		boolean bFound = false;
		
		PeopleObjectManager peopleManager = sSystemRegistry.peopleObjectManager;
		WaveObjectManager   waveManager   = sSystemRegistry.waveObjectManager;
		int nbPeople = peopleManager.getCount();
		
		Object objects[] = peopleManager.getObjects().getArray();
		
		float peopleLimitY = Math.min(EnemyMummy.Y_ATTACK_BOTTOM_LIMIT, waveManager.seaBottom);
		
		for (int i = 0; i < nbPeople; ++i)
		{
			GameObject people = (GameObject)objects[i];
			
			if ( people.getWaveId() == mummy.getWaveId() && people.getPosition().y < mummy.getPosition().y && people.getPosition().y > peopleLimitY )
			{
				if ( mummy.getPosition().distance2( people.getPosition()) < EnemyMummy.DISTANCE_MIN_TO_TRACK &&
						( ( people.getState() == People.STATE_WALKING && Math.abs(EnemyMummy.VELOCITY_MAX) > Math.abs(people.getVelocityWalking().y) ) ||
								people.getState() == People.STATE_SLEEPING || people.getState() == People.STATE_RECOVERING
						)
				   )
				{
					//People climbing in dumbs should not be attacked if too high
					float yMinToAttackAscendingDumbs = PlayerRegistry.getInstance().gameHeight - EnemyMummy.Y_OFFSET_TO_ATTACK_ASCENDING_DUMBS;

					//Mummy can attack people if in the same wave OR climbing in the sea, just behind the boat
					if ( mummy.getWaveId() != Wave.BEFORE_SEA || ( people.getType() == People.TYPE_DUMB && !people.downwards && people.getPosition().y < yMinToAttackAscendingDumbs ) )
					{
						if ( people.getTracker() == null ) //Only one tracker by person
						{
							// The link is two-way; switchState clears both sides together.
							mummy.setTarget(people);
							people.setTracker(mummy);

							bFound = true;
						}

						break;
					}
				}
			}
		}

		return bFound;
	}
	
	public void regainStamina(float timeDelta, GameObject mummy)
	{
		// E.g. a gain speed of 10 over a 0.05 s tick adds 0.5 stamina.
		float deltaStamina = timeDelta * mummy.getStaminaGainSpeed();
		mummy.addStamina(deltaStamina);
	}


	/**
	 * Inside a wave (id ≥ 0) the mummy moves at VELOCITY_MAX. For negative ids Lerp picks a speed
	 * between VELOCITY_MIN and VELOCITY_MAX from the distance covered since the spawn line
	 * (gameHeight + Y_OFFSET_SPAWNING) and that line's full distance to seaTop.
	 */
	public void behaveInWalk(float timeDelta, GameObject mummy)
	{
		WaveObjectManager wm = sSystemRegistry.waveObjectManager;
		float gameHeight = PlayerRegistry.getInstance().gameHeight;
		
		if( mummy.getWaveId() >= 0 )
		{
			mummy.getVelocity().y = EnemyMummy.VELOCITY_MAX;
		}
		else
		{
			float distanceTotal = gameHeight + EnemyMummy.Y_OFFSET_SPAWNING - wm.seaTop;
			float distanceCurrent = gameHeight + EnemyMummy.Y_OFFSET_SPAWNING - mummy.getPosition().y;
			
			//Velocity
			mummy.getVelocity().y = Lerp.lerp(EnemyMummy.VELOCITY_MIN, EnemyMummy.VELOCITY_MAX, distanceTotal, distanceCurrent);
		}
		
		mummy.getPosition().y += mummy.getVelocity().y * timeDelta;	
	}
	
	/**
	 * Below seaBottom the visual offset y is set to 10; it is not cleared here, but by walk's
	 * zero() and the resets in emerging and recover.
	 */
	public void updateZOrder(float timeDelta, GameObject mummy)
	{
		WaveObjectManager wm = sSystemRegistry.waveObjectManager;
		
		//Shift the Z if at the bottom of the sea
		if ( mummy.getPosition().y < wm.seaBottom )
		{	
			mummy.getOffsetVisual().y = 10.0f;
		}
	}
	
	public void step(float timeDelta, GameObject mummy)
	{	
		
	}
	
	/**
	 * Moves x by deltaXOnPath × timeDelta per tick toward a gap. Above the sea it targets the
	 * first wave's gap, trimmed by WIDTH_BORDER + SAFE_MARGIN, if within
	 * OFFSET_MAX_PEOPLE_FROM_EDGE of that edge. Inside the sea, once the next wave is close, split
	 * and not closing, it heads for where the current and next gaps overlap. No steering happens
	 * in the last wave, at or below seaBottom, or at y exactly seaTop, where mCurrentWave is null.
	 */
	public void findPath(float timeDelta, GameObject mummy)
	{
		float x = mummy.getPosition().x;
		float y = mummy.getPosition().y;
		
		WaveObjectManager wm = sSystemRegistry.waveObjectManager;
		
		float sideSpeed = mummy.getDeltaXOnPath();
		if (y > wm.seaTop)
		{
			// Example: first wave at 240 with gap 200 gives edges 223 and 257; x = 100 is within
			// 200 of 223 and steers right, while x = 0 is 223 away and does not move.
			GameObject firstWave = (GameObject)wm.get(0);
			if (firstWave.isSplit())
			{
				float nextLeftEdge = firstWave.getPosition().x - firstWave.getGapSize() / 2f + WIDTH_BORDER + SAFE_MARGIN;
				
				if (x < nextLeftEdge)
				{
					if ( nextLeftEdge - x < OFFSET_MAX_PEOPLE_FROM_EDGE )
						x += timeDelta * sideSpeed;
				}
				else
				{
					float nextRightEdge = firstWave.getPosition().x + firstWave.getGapSize() / 2f - WIDTH_BORDER - SAFE_MARGIN;
					if (x > nextRightEdge)
					{
						if ( x - nextRightEdge < OFFSET_MAX_PEOPLE_FROM_EDGE )
							x -= timeDelta * sideSpeed;
					}
				}
			}
		}
		else
		if (y > wm.seaBottom)
		{
			if ( mCurrentWave != null && mCurrentWave.getId() != wm.lastWaveId )
			{
				// The next wave is fetched at index current id + 1.
				GameObject nextWave = (GameObject)wm.get(mCurrentWave.getId() + 1);
				
				if (nextWave.getPosition().y - y < DISTANCE_TO_FIND_PATH)
				{
					if ( nextWave.isSplit() && !nextWave.isClosing() )
					{
						float nextLeftEdge  = nextWave.getPosition().x - nextWave.getGapSize() / 2f + WIDTH_BORDER;
						float currentRightEdge = mCurrentWave.getPosition().x + mCurrentWave.getGapSize() / 2f - WIDTH_BORDER;
						
						if (x < nextLeftEdge + SAFE_MARGIN)
						{
							// Steps right only if the overlap leaves more than two safe margins;
							// e.g. current right edge 300 and next left edge 150 give 255 > 195.
							if ( currentRightEdge - SAFE_MARGIN > nextLeftEdge + SAFE_MARGIN )
							{
								x += timeDelta * sideSpeed;
							}
							else
							{
								//insufficient available space
								if ( currentRightEdge > nextLeftEdge )
								{
							    	// Goal is the middle of the overlap; e.g. edges 150 and 130
							    	// give 140.
							    	float xGoalR = currentRightEdge - ( currentRightEdge - nextLeftEdge ) / 2.f;
							    	
							    	// With no overlap at all (current right edge ≤ next left edge)
							    	// the mummy does not move.
							    	if ( x < xGoalR )
							    		x += timeDelta * sideSpeed;
							    	else
							    	if ( x > xGoalR )
							    		x -= timeDelta * sideSpeed;
								}
							}
						}
						else
						{
							float nextRightEdge = nextWave.getPosition().x + nextWave.getGapSize() / 2f - WIDTH_BORDER;
							float currentLeftEdge  = mCurrentWave.getPosition().x - mCurrentWave.getGapSize() / 2f + WIDTH_BORDER;
							if (x > nextRightEdge - SAFE_MARGIN )
							{
								if ( currentLeftEdge + SAFE_MARGIN < nextRightEdge - SAFE_MARGIN )
									x -= timeDelta * sideSpeed;
								else
								{
									//insufficient available space
									if ( currentLeftEdge < nextRightEdge )
									{
								    	// Mirror of the right-hand case; e.g. edges 50 and 70 give
								    	// a goal of 60.
								    	float xGoalL = currentLeftEdge + ( nextRightEdge - currentLeftEdge ) / 2.f;
								    	
								    	if ( x > xGoalL )
								    		x -= timeDelta * sideSpeed;
								    	else
								    	if ( x < xGoalL )
								    		x += timeDelta * sideSpeed;
									}
								}
							}
						}
					}
				}
			}
		}
		
		// x is written back on every path, unchanged when no branch moved it.
		mummy.getPosition().x = x;
	}

	/**
	 * Uses the non-walking collision test, so there is no edge push; back on dry ground it
	 * recovers, and after DURATION_SPLASH drowning picks the depth by stamina.
	 */
	public void splash(float timeDelta, GameObject mummy)
	{
		float duration = mummy.getStateDuration();
		
		updateZOrder(timeDelta, mummy);
		
		if (!checkCollisionWithWave(timeDelta, mummy, false))
		{
			switchState(mummy, EnemyMummy.STATE_RECOVERING);
		}
		else if (duration > EnemyMummy.DURATION_SPLASH)
		{
			drowning(timeDelta, mummy);
		}
		else
		if ( mummy.getOffsetVisual().y > EnemyMummy.OFFSET_Y_PLUNGE )
		{
		}
	}

	/**
	 * After DURATION_EMERGING out of the water it clears the visual offset and goes to recovering
	 * at or below half max stamina, otherwise to walking.
	 */
	public void emerging(float timeDelta, GameObject mummy)
	{
		float duration = mummy.getStateDuration();

		updateZOrder(timeDelta, mummy);
		
		if (checkCollisionWithWave(timeDelta, mummy, false))
			switchState(mummy, EnemyMummy.STATE_SPLASH);
		else if (duration > EnemyMummy.DURATION_EMERGING)
        {	
            mummy.getOffsetVisual().y = 0.0f;

            if (mummy.getStamina() <= mummy.getStaminaMax() * 0.5f)
				switchState(mummy, EnemyMummy.STATE_RECOVERING);
            else
    			switchState(mummy, EnemyMummy.STATE_WALKING);
        }
        else
        if ( mummy.getOffsetVisual().y < 0.0f )
        {
        }
	}

	/**
	 * With max 100, stamina 50 gives DROWNING_MORE and 51 gives DROWNING_LESS.
	 */
	public void drowning(float timeDelta, GameObject mummy)
	{
		if (mummy.getStamina() <= mummy.getStaminaMax() * 0.5f)
			switchState(mummy, EnemyMummy.STATE_DROWNING_MORE);
		else
			switchState(mummy, EnemyMummy.STATE_DROWNING_LESS);
	}
	
	public void drowningLess(float timeDelta, GameObject mummy)
	{
		// Adds timeDelta × getStaminaLossSpeed() as is, so that speed's sign sets whether stamina
		// falls.
		float deltaStamina = timeDelta * mummy.getStaminaLossSpeed();
		mummy.addStamina(deltaStamina);

		if (!checkCollisionWithWave(timeDelta, mummy, false))
			switchState(mummy, EnemyMummy.STATE_EMERGING);
		else if (mummy.getStamina() <= mummy.getStaminaMax() * 0.5f)
			switchState(mummy, EnemyMummy.STATE_DROWNING_MORE);
	}

	public void drowningMore(float timeDelta, GameObject mummy)
	{
		float deltaStamina = timeDelta * mummy.getStaminaLossSpeed();
		mummy.addStamina(deltaStamina);
		
		if (!checkCollisionWithWave(timeDelta, mummy, false))
			switchState(mummy, EnemyMummy.STATE_EMERGING);
		else if (mummy.getStamina() <= mummy.getStaminaMin())
			switchState(mummy, EnemyMummy.STATE_DROWNED);
	}

	public void drowned(float timeDelta, GameObject mummy)
	{
		// Stays drowned until DURATION_DROWNED_MAX has passed in this state, then dies.
		if (mummy.getStateDuration() > EnemyMummy.DURATION_DROWNED_MAX)
			switchState(mummy, EnemyMummy.STATE_DEAD);
	}

	public void recover(float timeDelta, GameObject mummy)
	{
		float deltaStamina = timeDelta * mummy.getStaminaGainSpeed();
		mummy.addStamina(deltaStamina);

		if (checkCollisionWithWave(timeDelta, mummy, false))
			switchState(mummy, EnemyMummy.STATE_SPLASH);
		else if (mummy.getStamina() >= mummy.getStaminaMax() * 0.5f)
        {
		    mummy.getOffsetVisual().y = 0.0f;
			switchState(mummy, EnemyMummy.STATE_WALKING);
        }
	}
	
	public void burned(float timeDelta, GameObject mummy)
	{
		// Burning always ends in death after DURATION_BURNED, with no water check.
		if (mummy.getStateDuration() > EnemyMummy.DURATION_BURNED)
			switchState(mummy, EnemyMummy.STATE_DEAD);
	}

	public void electrified(float timeDelta, GameObject mummy)
	{
		float elapsed = mummy.getStateDuration();
		
		// The shock sound plays on entry in switchState; water cuts the state short.
		if (checkCollisionWithWave(timeDelta, mummy, false))
			switchState(mummy, EnemyMummy.STATE_SPLASH);
		else if (elapsed > EnemyMummy.DURATION_ELECTRIFIED)
			switchState(mummy, EnemyMummy.STATE_WALKING);
	}

	/**
	 * Reports the mummy as safe to the game manager before destroying it, so the report still sees
	 * the live object.
	 */
	public void goneOut(float timeDelta, GameObject mummy)
	{
		PlayerRegistry.getInstance().gameManager.manageMummySafe( mummy );
		sSystemRegistry.enemyObjectManager.destroy( mummy );
	}
	
	/**
	 * Reports the death before destroying the object, as goneOut does.
	 */
	public void dead( float timeDelta, GameObject mummy )
	{
		PlayerRegistry.getInstance().gameManager.manageMummyDeath(mummy);
		sSystemRegistry.enemyObjectManager.destroy(mummy);
	}

	public void disabled( float timeDelta, GameObject mummy )
	{

	}

	/**
	 * TRACKING to FIGHTING keeps the target link; leaving TRACKING for any other state, or leaving
	 * FIGHTING for any state, clears both sides of it. Always returns true.
	 */
	public boolean switchState(GameObject mummy, int newState)
	{
		int state = mummy.getState();
		
		if ( ( state == EnemyMummy.STATE_TRACKING && newState != EnemyMummy.STATE_FIGHTING ) || state == EnemyMummy.STATE_FIGHTING )
		{
			if ( mummy.getTarget() != null )
			{
				mummy.getTarget().setTracker(null);
				mummy.setTarget(null);
			}
		}
		
		if ( newState == EnemyMummy.STATE_ELECTRIFIED )
			PlayerRegistry.getInstance().soundSystem.play(SoundSystem.devilShocked, false, SoundSystem.PRIORITY_NORMAL);
		
		if ( state == EnemyMummy.STATE_INIT && newState == EnemyMummy.STATE_WALKING )
			PlayerRegistry.getInstance().soundSystem.play(SoundSystem.mummyGrowl, false, SoundSystem.PRIORITY_NORMAL);
				
		mummy.switchState(newState);
		
		return true;
	}
}
