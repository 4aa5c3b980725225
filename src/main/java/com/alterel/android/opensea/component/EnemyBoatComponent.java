/*
 * Controls an enemy boat through a state machine run in the think phase. init places it on the
 * wave the enemy manager picked, on one side of that wave's gap. sail holds it beside the gap's
 * edge and looks for a person on the same wave, arm waits out the arming time while it holds
 * steady, fire spawns a missile at the target, close drifts it while the gap is shut, and out
 * releases the wave and destroys the boat. The wave, goal, previous frame's step and target id
 * persist in fields and are cleared by reset(). Transitions go through switchState, which also
 * drops the target and plays or stops sounds.
 */
package com.alterel.android.opensea.component;

import com.alterel.android.opensea.SoundSystem;
import com.alterel.android.opensea.def.EnemyBoat;
import com.alterel.android.opensea.def.People;
import com.alterel.android.opensea.def.Wave;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.EnemyObjectManager;
import com.alterel.android.opensea.struct.GameObject;
import com.alterel.android.opensea.struct.PeopleObjectManager;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.util.Utils;

public class EnemyBoatComponent extends GameComponent {

	/**
	 * Extra distance kept between the boat's goal and the half-gap edge of its wave.
	 */
	public static final float BORDER_MARGIN = 15;
	/**
	 * Weight of the previous frame's step in the smoothed step: 0.7 of the old step plus 0.3 of
	 * the new one.
	 */
	public static final float MOVE_INTERTIA = 0.7f;
	/**
	 * Stream handle of the arming sound, stopped when arming ends without firing.
	 */
	protected int mStreamIncantation;
	/**
	 * Seconds since the last shot. It starts at the cooldown, so the first sailing frame already
	 * passes the strict greater-than test.
	 */
	protected float mElapsedCooldown = 0f;
	protected float mOldDeltaX = .0f;
	/**
	 * Set only by init, so sail, move, close, arm and out depend on init having run first.
	 */
	protected GameObject mWave = null;
	protected float mGoal;
	protected float mDistToGoal;
	protected float mDirection;
	/**
	 * Id of the chosen person, or -1 when there is none. arm compares it with the current target
	 * to notice that the target has changed.
	 */
	protected int mTargetId;
	
	public EnemyBoatComponent() {
		setPhase(ComponentPhases.THINK.ordinal());

		reset();
	}
	
	public void reset() {
		mElapsedCooldown = EnemyBoat.DURATION_COOLDOWN;
		// Kill inertia for motion on last wave picked
		mOldDeltaX = .0f;
		mWave = null;
		mGoal = -1.0f;
		mDistToGoal = -1.0f;
		mDirection = 1f;
		mTargetId = -1;
	}
	
	public void update(float deltaTime, BaseObject parent) {
		
		// A zero time step is skipped entirely, which also keeps move and close from dividing by
		// deltaTime when they derive the velocity.
		if ( deltaTime != 0f ) {
			GameObject obj = (GameObject) parent;

			int state = obj.getState();
			
			switch(state) {
			case EnemyBoat.STATE_INIT:
				init(deltaTime, obj);
				break;
				
			case EnemyBoat.STATE_SAILING:
				sail(deltaTime, obj);
				break;
				
			case EnemyBoat.STATE_CLOSED:
				close(deltaTime, obj);
				break;
			case EnemyBoat.STATE_ARMING:
				arm(deltaTime, obj);
				break;
					
			case EnemyBoat.STATE_FIRING:
				fire(deltaTime, obj);
				break;

			case EnemyBoat.STATE_OUT:
				out(deltaTime, obj);
				break;
			}
		}
	}

	
	public void init(float deltaTime, GameObject obj) {
		
		EnemyObjectManager enemyObjectManager = sSystemRegistry.enemyObjectManager;
		
		// The boat waits in the init state until a wave has been picked. The pick is then reset to
		// -1, so this boat consumes it.
		if ( enemyObjectManager.getWaveIdPicked() != -1 ) {
		
			// get the wave
			mWave = (GameObject) sSystemRegistry.waveObjectManager.get(enemyObjectManager.getWaveIdPicked());
			enemyObjectManager.setWaveIdPicked(-1);
			obj.setWaveId(mWave.getId());
			
			obj.getPosition().y = mWave.getPosition().y;
			boolean left = Utils.coinFlip();
			PlayerRegistry gameState = PlayerRegistry.getInstance();
			float gameWidth = gameState.gameWidth;
			float dir = (left) ? -1 : 1;
			// borderWave is the gap edge on the chosen side. For example, wave x 200 with gap 100
			// gives 150 for the left side; if 150 is below X_BORDER_LIMIT_FOR_BOAT, the boat is
			// moved to the right side instead.
			float borderWave = mWave.getPosition().x + dir*(mWave.getGapSize() / 2f);
			
			// We want the ship to spawn the far away from the wall
			// if the wave is too much on one side
			if ((left && borderWave < EnemyBoat.X_BORDER_LIMIT_FOR_BOAT) || (!left && borderWave > gameWidth - EnemyBoat.X_BORDER_LIMIT_FOR_BOAT) ) {
				// Flip side
				if (!left) {
					left = true;
				}
				else {
					left = false;
				}
			}			
			
			obj.setLeftSide(left);
			// The boat starts OFFSET_X_BOAT in from the chosen screen edge.
			obj.getPosition().x = (left) ? EnemyBoat.OFFSET_X_BOAT : -EnemyBoat.OFFSET_X_BOAT + gameWidth;
			
			obj.setTarget(null);			
			mTargetId = -1;			

			switchState(obj, EnemyBoat.STATE_SAILING);
		}
	}
	
	public void sail(float deltaTime, GameObject obj) {
		
		// Once the gap is shut or closing, the boat stops seeking targets and switches to the
		// closed state.
		if (!mWave.isSplit() || mWave.isClosing()) {

			switchState(obj, EnemyBoat.STATE_CLOSED);
		}
		else {
	
			move(deltaTime, obj);
			// Update position
			float x = obj.getPosition().x;
			float vx = Math.abs(obj.getVelocity().x);
			PlayerRegistry gameState = PlayerRegistry.getInstance();
			float gameWidth = gameState.gameWidth;
			float kill = -EnemyBoat.OFFSET_X_BOAT_OUT;
			float killright = gameWidth +EnemyBoat.OFFSET_X_BOAT_OUT;
			float limit = gameWidth - EnemyBoat.X_LIMIT;
			
			if ( (x < kill) || (x > killright) ) {
				switchState(obj, EnemyBoat.STATE_OUT);
				
			}
			else {
				mElapsedCooldown += deltaTime;
				// try to find a target only if the boat has reached his position
				// and not vibrating too much and not too late in the past and before the end of the wave
				if ( (Math.abs(vx) < 100) && (Math.abs(x - mGoal) < 30) && (x > EnemyBoat.X_LIMIT) && (x < limit)
						&& (mElapsedCooldown > EnemyBoat.DURATION_COOLDOWN)
						&& !obj.isDisabled() ) {

					if ( findTarget(deltaTime, obj) == true ) {
						mElapsedCooldown = 0f;
						switchState(obj, EnemyBoat.STATE_ARMING);
					}
				}
			}
		}
	}

	public void move(float deltaTime, GameObject obj) {
		
		PlayerRegistry gameState = PlayerRegistry.getInstance();
		float gameWidth = gameState.gameWidth;
		float borderLimit = EnemyBoat.X_BORDER_LIMIT_FOR_BOAT;
		float maxSpeed = EnemyBoat.VELOCITY_SAILING;
		float influence = 4f;
		
		float deltaX = 0;
		
		float x = obj.getPosition().x;

		// Compute boat's target position		
		float direction = (obj.isLeftSide()) ? 1 : -1;
		float waveX = mWave.getPosition().x;
		float distToBorder = BORDER_MARGIN + mWave.getGapSize() / 2f;
		
		// The goal sits just outside the gap edge on the boat's side. For example, wave x 200, gap
		// 100 and left side give 200 - (15 + 50) = 135.
		mGoal = waveX + ((obj.isLeftSide()) ? -1 : 1) * distToBorder;
		mDistToGoal = Math.abs(mGoal - x);
		// forward is true when the goal is still ahead in the boat's direction or has just been
		// reached.
		boolean forward = !((mGoal-x)*direction < 0); 
		
		// Get new position
		if (mWave.getState() == Wave.STATE_SWIPING) {
			deltaX = mWave.getVelocity().x * deltaTime;
		}
		else if ( (obj.isLeftSide() && mGoal < borderLimit) ||
				(!obj.isLeftSide() && mGoal > gameWidth - borderLimit)) {
			// When rightmost/leftmost wave is open, need to push the boat out somehow
			deltaX = -maxSpeed*direction * deltaTime;
			deltaX += 0.4f*mWave.getVelocity().x * deltaTime;
		}
		else {
			// While the goal is ahead, speed is four times the remaining distance, capped at the
			// sailing speed, so the boat slows on approach. Once past the goal, the whole
			// overshoot is covered in one step before smoothing.
			if (forward) {
				deltaX = direction * Math.min(maxSpeed,influence * mDistToGoal) * deltaTime;
			}
			else {
				deltaX = (mGoal - x);
			}			
			deltaX += 0.4f*mWave.getVelocity().x * deltaTime;
		}
		
		// smooth the motion with the previous frame
		deltaX = (1-MOVE_INTERTIA) * deltaX + MOVE_INTERTIA * mOldDeltaX;
		
		obj.getVelocity().x = deltaX / deltaTime;	// compute back speed for accurate "hit if collision"
		obj.getPosition().x += deltaX;
		// Copies the wave's visual x offset so that the boat is drawn following the wave.
		obj.getOffsetVisual().x = mWave.getOffsetVisual().x;
		mOldDeltaX = deltaX;
	}
	
	/**
	 * Scans the people manager's objects in order and takes the first one on the boat's wave that
	 * is walking, recovering or sleeping. Returns false and leaves the target untouched when none
	 * matches.
	 */
	public boolean findTarget(float deltaTime, GameObject obj) {

		boolean bFound = false;
		
		PeopleObjectManager peopleManager = sSystemRegistry.peopleObjectManager;
		
		Object[] object = peopleManager.getObjects().getArray();
		GameObject o;
		int count = peopleManager.getCount();
		
		// Find a person on the same wave
		for(int i = 0; i < count; i++) {
			o = (GameObject) object[i];
			if ( o.getWaveId() == obj.getWaveId() &&
					(o.getState() == People.STATE_WALKING || o.getState() == People.STATE_RECOVERING  || o.getState() == People.STATE_SLEEPING) ) { 
				obj.setTarget(o);
				mTargetId = o.getId();
				bFound = true;
				break;
			}
		}
		
		return bFound;
	}
	
	public void close(float deltaTime, GameObject obj) {
		
		PlayerRegistry gameState = PlayerRegistry.getInstance();
		float gameWidth = gameState.gameWidth;
		
		float deltaX = 0;
		float x = obj.getPosition().x;
				
		// If the gap opens again, the side is reassigned from the boat's position relative to the
		// wave's center, and sailing resumes.
		if ( mWave.isOpening() ) {
			obj.setLeftSide((x < mWave.getPosition().x));
			switchState(obj, EnemyBoat.STATE_SAILING);
		}
		else {
			if (mWave.getState() == Wave.STATE_SWIPING) {
				deltaX = mWave.getVelocity().x * deltaTime;
			}
			else {
				float maxSpeed = 40;
				float influence = 2;
				// Instead of stopping linearly, our boat is going to the center of band instead
				float center = 0.4f * gameWidth;
				float half = 0.5f * gameWidth;
				if ( obj.isLeftSide() && x < half ) {
					deltaX = deltaTime * Math.min(maxSpeed,influence*(center - x));
				}
				else if ((!obj.isLeftSide() && x > half) ) {
					deltaX =  -deltaTime * Math.min(maxSpeed,influence*(x - center));
				}
				deltaX += 0.6f*mWave.getVelocity().x * deltaTime;
			}
		}
		// Uses the same inertia smoothing as move, applied even while the wave is swiping.
		deltaX = (1-MOVE_INTERTIA) * deltaX + MOVE_INTERTIA * mOldDeltaX;
		mOldDeltaX = deltaX;
		obj.getPosition().x += deltaX;
		obj.getVelocity().x = deltaX / deltaTime;	// compute back speed for accurate "hit if collision"
		
		// Destroy the boat once it has left the screen
		if (obj.getPosition().x < -EnemyBoat.OFFSET_X_BOAT_OUT || obj.getPosition().x > EnemyBoat.OFFSET_X_BOAT_OUT + gameWidth) {
			switchState(obj, EnemyBoat.STATE_OUT);
		}
	}
	
	public void arm(float deltaTime, GameObject obj) {
		GameObject target = obj.getTarget();
		// A missing, burned or dead target sends the boat back to sailing, and switchState then
		// clears the target.
		if (target == null || target.getState() == People.STATE_BURNED || 
				target.getState() == People.STATE_DEAD) {
			switchState(obj, EnemyBoat.STATE_SAILING);
		}
		else {
			if ( target.getId() != mTargetId) { 
				// We stop arming because the target has changed
				switchState(obj, EnemyBoat.STATE_SAILING);
			}
			else if (!mWave.isSplit() || mWave.isClosing()) {
				switchState(obj, EnemyBoat.STATE_CLOSED);
			}
			else {
				move(deltaTime, obj);
				// Stop arming if we are not close enough or moving too fast
				float distAbs = Math.abs(obj.getPosition().x - mGoal);
				float speedAbs = Math.abs(obj.getVelocity().x);
				// Arming is cancelled if the boat drifts more than 30 from its goal or moves
				// faster than 300. Otherwise it fires once the state has lasted longer than
				// DURATION_ARMING.
				if (distAbs > 30f || speedAbs > 300f) {
					switchState(obj, EnemyBoat.STATE_SAILING);
				}
				else {
					float armDuration = EnemyBoat.DURATION_ARMING;
					float stateDuration = obj.getStateDuration();
					if ( stateDuration > armDuration ) {
						switchState(obj, EnemyBoat.STATE_FIRING);
					}
				}
			}
		}
		
	}
	
	public void fire(float deltaTime, GameObject obj) {
		
		if ( obj.getTarget() == null ) {
			// if there is no target then wait for another possible one
			switchState(obj, EnemyBoat.STATE_SAILING);
		}
		else {
			// The missile starts at the high-resolution cannon offset for the boat's side. The
			// missile keeps the target, while the boat's own reference is cleared.
			float xOffset = (obj.isLeftSide()) ? EnemyBoat.OFFSET_X_FIRE_LEFT_HD : EnemyBoat.OFFSET_X_FIRE_RIGHT_HD;
			float x = obj.getPosition().x + xOffset;
			float y = obj.getPosition().y + EnemyBoat.OFFSET_Y_FIRE_HD;

			// Spawn a missile aimed at the target
			GameObject currentObject = sSystemRegistry.gameObjectFactory.spawnMissile(x, y, obj.getTarget());
			obj.setTarget(null);
			sSystemRegistry.enemyObjectManager.add(currentObject);

			switchState(obj, EnemyBoat.STATE_SAILING);
		}
	}
	
	public void out(float deltaTime, GameObject obj) {

		// Clears the wave's sailed flag, then destroys the boat through the enemy manager.
		mWave.setSailed(false);
		sSystemRegistry.enemyObjectManager.destroy(obj);		
	}
	
	public void disabled(float deltaTime, GameObject obj) {
	}

	/**
	 * Leaving arming for anything but firing, or leaving firing, drops the target and its id.
	 * Leaving arming without firing also stops the arming sound if a stream is open. Entering
	 * arming or firing plays its sound, and the first sail after init plays the arrival sound. It
	 * always returns true.
	 */
	public boolean switchState(GameObject obj, int state) {
		int oldState = obj.getState();
		// Update our target resources
		if (
				( oldState == EnemyBoat.STATE_ARMING && state != EnemyBoat.STATE_FIRING )
				|| oldState == EnemyBoat.STATE_FIRING 
				) {
			obj.setTarget(null);
			mTargetId = -1;
		}
		// obj.getState() still holds the old state here, because obj.switchState is called last.
		if ( obj.getState() == EnemyBoat.STATE_INIT && state == EnemyBoat.STATE_SAILING) {
			PlayerRegistry.getInstance().soundSystem.play(SoundSystem.boatComing, false, SoundSystem.PRIORITY_NORMAL);
		}		
		// play sounds
		switch(state) {
		case EnemyBoat.STATE_ARMING:
			mStreamIncantation = PlayerRegistry.getInstance().soundSystem.play(SoundSystem.boatIncantation, false, SoundSystem.PRIORITY_NORMAL);
			break;
		case EnemyBoat.STATE_FIRING:
			PlayerRegistry.getInstance().soundSystem.play(SoundSystem.boatMissileShoot, false, SoundSystem.PRIORITY_NORMAL);
			break;
		}
		if (obj.getState() == EnemyBoat.STATE_ARMING && state != EnemyBoat.STATE_FIRING) {
			if ( mStreamIncantation != -1) {
				PlayerRegistry.getInstance().soundSystem.stop(mStreamIncantation);
				mStreamIncantation = -1;
			}			
		}
		obj.switchState(state);
		return true;
	}
}
