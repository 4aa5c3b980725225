/*
 * Moves an elder while it walks. When it is not frightened it advances down the screen at its
 * walking speed and drifts sideways in random zigzags; when it is frightened the parent class
 * takes over. A countdown picks a new random sideways speed and a new random interval each time it
 * runs out, and both values are kept in fields between frames and restored by reset().
 */
package com.alterel.android.opensea.component;

import com.alterel.android.opensea.def.People;
import com.alterel.android.opensea.struct.GameObject;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.util.Utils;

public class ElderComponent extends PeopleComponent {

	public static final float VELOCITY_X_MAX_ELDER = 7.5f;
	public static final float DURATION_MIN_ZIZAG_ELDER = 1.3333334f;
	public static final float DURATION_MAX_ZIZAG_ELDER = 3.3333335f;
	private float mDurationToNextZigZag = DURATION_MIN_ZIZAG_ELDER;
	private float mVelX;

	@Override
	public void reset() {
		super.reset();
		mDurationToNextZigZag = DURATION_MIN_ZIZAG_ELDER;
		mVelX = 0f;
	}	
	
	@Override
	public void behaveInWalk(float deltaTime, GameObject obj) {
		if (obj.isFrightened()) {
			super.behaveInWalk(deltaTime, obj);
		}
		else {
			float velY = obj.getVelocityWalking().y;
			obj.getPosition().y += velY * deltaTime;

			// to avoid that elders walk on a path which is too close to the edge of the screen
			float offsetX = People.X_LIMIT;
			float x = obj.getPosition().x;
			// change direction
			mDurationToNextZigZag -= deltaTime;
			if (mDurationToNextZigZag < 0f) {
				// A speed, like the edge corrections below; deltaX scales it by deltaTime.
				mVelX = Utils.random(-VELOCITY_X_MAX_ELDER, VELOCITY_X_MAX_ELDER);
				mDurationToNextZigZag = Utils.random(DURATION_MIN_ZIZAG_ELDER, DURATION_MAX_ZIZAG_ELDER);
			}
			float deltaX = mVelX * deltaTime;
			// Near either edge the random speed is replaced by one pointing back inward, or zero,
			// so the step never heads further out. For example, x = 5 with a limit of 10 picks a
			// speed in [0, 7.5].
			if (x + deltaX < offsetX ) {
				mVelX = Utils.random(0, VELOCITY_X_MAX_ELDER);
				deltaX = mVelX * deltaTime;
			}
			if (x + deltaX > PlayerRegistry.getInstance().gameWidth - offsetX ) { 
				mVelX = Utils.random(-VELOCITY_X_MAX_ELDER, 0);
				deltaX = mVelX * deltaTime;
			}
			obj.getPosition().x = x + deltaX;
		}
	}
}
