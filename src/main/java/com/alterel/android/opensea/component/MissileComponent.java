/*
 * Moves a missile toward its target during the THINK phase and handles its explosion. update first
 * destroys the missile and any explosion once it falls below y 0 or the lovers power is active;
 * otherwise it acts on the state. While flying, the missile homes in on its target or the last
 * known position, and on arrival it burns the target, spawns an explosion and switches to blowing.
 * While blowing, it waits out the blowing duration and then destroys both objects.
 */
package com.alterel.android.opensea.component;

import com.alterel.android.opensea.SoundSystem;
import com.alterel.android.opensea.def.EnemyBoat;
import com.alterel.android.opensea.def.People;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.GameObject;
import com.alterel.android.opensea.struct.PlayerRegistry;

public class MissileComponent extends GameComponent {

	/**
	 * The explosion spawned on arrival is kept here so it is destroyed together with the missile.
	 */
	private GameObject mExplosion = null;
	/**
	 * Last seen target position; it starts at 0, so a missile whose target is invalid from the
	 * first frame heads to (0, 0) unless the setters were used.
	 */
	private float mLastTargetX = 0;
	private float mLastTargetY = 0;

	public MissileComponent() {
		super();
		setPhase(ComponentPhases.THINK.ordinal());
		reset();
	}

	@Override
	public void reset() {
		mExplosion = null;
		mLastTargetX = 0;
		mLastTargetY = 0;
	}

	@Override
	public void update(float timeDelta, BaseObject parent) {

		GameObject missile = ((GameObject) parent);

		// ---------------------------------------------------
		// Below the screen or while hero power 14 is active,
		// the missile self destructs
		// ---------------------------------------------------

		if (missile.getPosition().y < 0 || sSystemRegistry.heroPowerObjectManager.isPowerActive(People.TYPE_LOVERS) ) {
			sSystemRegistry.enemyObjectManager.destroy(missile);
			if (mExplosion != null) {
				sSystemRegistry.enemyObjectManager.destroy(mExplosion);
			}
			// Returning at once keeps a destroyed missile from being moved or switched to another
			// state in this frame.
			return;
		}

		switch (missile.getState()) {
			case EnemyBoat.STATE_MISSILE_FLYING:
				flying(timeDelta, missile);
				break;
			case EnemyBoat.STATE_MISSILE_BLOWING:
				blowing(timeDelta, missile);
				break;

		}
	}

	public void flying(float timeDelta, GameObject missile) {
		float targetX, targetY;
		float distX, distY, dist;
		float framePixels;
		GameObject target = missile.getTarget();

		// ----------------------------------------------------------
		// Check if we have to stop chasing the target
		// ----------------------------------------------------------

		if ((target == null) || (target.getState() == 0)
				|| (target.getState() == People.STATE_DEAD)
				|| (target.getState() == People.STATE_SAFE)
				|| (target.getState() == People.STATE_KILLED)
				|| (target.getState() == People.STATE_CRYING)
				|| (target.getState() == People.STATE_BURNED)
				|| (target.getState() == People.STATE_DROWNED)
				|| (target.getState() == People.STATE_LOADED)) {

			//Detach from the target
			missile.setTarget(null);
			// Clearing the local as well means an arrival below will not burn a target that was
			// dropped.
			target = null;

			// ----------------------------------------------
			// Continue flight to the last known target position
			// ----------------------------------------------

			targetX = mLastTargetX;
			targetY = mLastTargetY;

		} else {

			// --------------------------------------------
			// The missile target is still valid,
			// so get the target position
			// --------------------------------------------

			targetX = target.getPosition().x;
			targetY = target.getPosition().y;

			// --------------------------------------------
			// Store the position of our target
			// in case it is lost later
			// --------------------------------------------

			mLastTargetX = target.getPosition().x;
			mLastTargetY = target.getPosition().y;

		}

		// --------------------------------------------
		// Missile flight
		// --------------------------------------------

		distX = targetX - missile.getPosition().x;
		distY = targetY - missile.getPosition().y;
		dist = (float) Math.sqrt(distX * distX + distY * distY);
		framePixels = EnemyBoat.VELOCITY_MISSILE * timeDelta;

		// Steps framePixels along the unit vector toward the target; for example, 10 units this
		// frame at dist 100 covers a tenth of the way. The division only runs when dist exceeds
		// framePixels, so a zero distance takes the arrival branch.
		if (framePixels < dist) {
			missile.getPosition().x = missile.getPosition().x + (framePixels * distX) / dist;
			missile.getPosition().y = missile.getPosition().y + (framePixels * distY) / dist;
		} else {
			missile.getPosition().x = targetX;
			missile.getPosition().y = targetY;

			//----------------------------------------------------------------
			//	Missile reached its position
			//  -> Notify the target and stop chasing it
			//----------------------------------------------------------------

			if (target != null) {
				target.setTransition(People.STATE_BURNED);
				missile.setTarget(null);
			}

			//----------------------------------------------------------------
			//	Missile asks for an explosion and switches to the exploding state
			//----------------------------------------------------------------

			mExplosion = sSystemRegistry.gameObjectFactory.spawnExplosion(missile);
			sSystemRegistry.enemyObjectManager.add(mExplosion);
			// Going through this class's switchState makes the blow sound play.
			switchState(missile, EnemyBoat.STATE_MISSILE_BLOWING);
		}

	}

	// ------------------------------------------------------------
	//  EXPLODING STATE = only wait a bit,
	//                    then destroy the explosion and the missile
	// ------------------------------------------------------------
	public void blowing(float timeDelta, GameObject missile) {

		// Waits on the time the object has spent in its current state before removing the
		// explosion and the missile.
		if (missile.getStateDuration() > EnemyBoat.DURATION_MISSILE_BLOWING) {
			if (mExplosion != null)
				sSystemRegistry.enemyObjectManager.destroy(mExplosion);
			sSystemRegistry.enemyObjectManager.destroy(missile);
		}

	}

	/**
	 * Plays the blow sound only when entering BLOWING, then delegates to the missile and always
	 * returns true.
	 */
	public boolean switchState(GameObject missile, int newState) {
		if (newState == EnemyBoat.STATE_MISSILE_BLOWING) {
			PlayerRegistry.getInstance().soundSystem.play(SoundSystem.missileBlow, false, SoundSystem.PRIORITY_NORMAL);
		}
		missile.switchState(newState);
		return true;
	}

	public void setLastTargetX(float mLastTargetX) {
		this.mLastTargetX = mLastTargetX;
	}

	public float getLastTargetY() {
		return mLastTargetY;
	}

	public void setLastTargetY(float mLastTargetY) {
		this.mLastTargetY = mLastTargetY;
	}

}
