/*
 * Drives an enemy boat's sprites in the animation phase. The hull sprite plays a still clip facing
 * right or left, depending on which side of the wave the boat is on. A separate fire sprite is
 * shown and animated only while the boat is arming. The fire's draw offset is taken from the high-
 * or medium-resolution cannon offsets, chosen by the high-res flag, plus a fixed adjustment.
 * Sprites come in through the setters, and until the hull sprite is set update does nothing.
 */
package com.alterel.android.opensea.component;

import com.alterel.android.opensea.def.EnemyBoat;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.GameObject;

public class EnemyBoatAnimationComponent extends GameComponent {

	/**
	 * Animation indices passed to SpriteComponent.playAnimation by update.
	 */
	public static final int IDLE = 1;
	public static final int LEFTWARDS_IMMOBILE = 2;
	public static final int ARMING = 30;
	public static final int RIGHTWARDS_IMMOBILE = 15;
	private SpriteComponent mSprite;
	private SpriteComponent mFireSprite;
	private boolean mHighRes;

	/**
	 * Registers in the animation phase. reset() leaves both sprites unset and high resolution
	 * switched on.
	 */
	public EnemyBoatAnimationComponent() {
		setPhase(ComponentPhases.ANIMATION.ordinal());
		reset();
	}

	public void reset() {
		mSprite = null;
		mFireSprite = null;
		mHighRes = true;
	}

	@Override
	public void update(float deltaTime, BaseObject parent) {
		GameObject obj = (GameObject) parent;

		int state = obj.getState();
		if (mSprite != null) {
			// manage animation
			if (obj.isLeftSide()) {
				mSprite.playAnimation(RIGHTWARDS_IMMOBILE); // boat looking to the right
			}
			else {
				mSprite.playAnimation(LEFTWARDS_IMMOBILE); // boat looking to the left
			}
			
			if (mFireSprite != null) {
				RenderComponent renderComponent = mFireSprite.getRenderComponent();
				if (renderComponent != null) {
					// state 41: the boat is arming
					if (state == EnemyBoat.STATE_ARMING) {
						// Both axes of the cannon offset are shifted by -16 before use, at either
						// resolution.
						final float ADJUST_FIRE_OFFSET_X = -16f;
						final float ADJUST_FIRE_OFFSET_Y = -16f;
						// fire sprite displayed depending on which side of the boat there is the cannon
						if (mHighRes) {
							final float FIRE_OFFSET_LEFTWARDS_X = EnemyBoat.OFFSET_X_FIRE_LEFT_HD;
							final float FIRE_OFFSET_RIGHTWARDS_X = EnemyBoat.OFFSET_X_FIRE_RIGHT_HD;
							final float FIRE_OFFSET_LEFTWARDS_Y = EnemyBoat.OFFSET_Y_FIRE_HD;
							final float FIRE_OFFSET_RIGHTWARDS_Y = EnemyBoat.OFFSET_Y_FIRE_HD;
							if (obj.isLeftSide()) {
								renderComponent.setDrawOffset(FIRE_OFFSET_LEFTWARDS_X + ADJUST_FIRE_OFFSET_X, FIRE_OFFSET_LEFTWARDS_Y + ADJUST_FIRE_OFFSET_Y);
							}
							else {
								// shoot from the left of the boat
								renderComponent.setDrawOffset(FIRE_OFFSET_RIGHTWARDS_X + ADJUST_FIRE_OFFSET_X, FIRE_OFFSET_RIGHTWARDS_Y + ADJUST_FIRE_OFFSET_Y);
							}
						}
						else {
							final float FIRE_OFFSET_LEFTWARDS_X = EnemyBoat.OFFSET_X_FIRE_LEFT_MD;
							final float FIRE_OFFSET_RIGHTWARDS_X = EnemyBoat.OFFSET_X_FIRE_RIGHT_MD;
							final float FIRE_OFFSET_LEFTWARDS_Y = EnemyBoat.OFFSET_Y_FIRE_MD;
							final float FIRE_OFFSET_RIGHTWARDS_Y = EnemyBoat.OFFSET_Y_FIRE_MD;
							if (obj.isLeftSide()) {
								renderComponent.setDrawOffset(FIRE_OFFSET_LEFTWARDS_X + ADJUST_FIRE_OFFSET_X, FIRE_OFFSET_LEFTWARDS_Y + ADJUST_FIRE_OFFSET_Y);
							}
							else {
								renderComponent.setDrawOffset(FIRE_OFFSET_RIGHTWARDS_X + ADJUST_FIRE_OFFSET_X, FIRE_OFFSET_RIGHTWARDS_Y + ADJUST_FIRE_OFFSET_Y);
							}
						}
						// The fire sprite is made visible and its arming clip is replayed on every
						// frame the boat stays in the arming state.
						mFireSprite.setVisible(true);
						mFireSprite.playAnimation(ARMING);
					}
					else {
						// fire not enabled
						mFireSprite.playAnimation(0); // stop fire animation
						mFireSprite.setVisible(false);
					}
				}
			}
		}
	}
	
	/**
	 * Both sprites must be set for the fire effect; a missing fire sprite or render component only
	 * skips the fire handling.
	 */
	public void setSprite(SpriteComponent sprite) {
		mSprite = sprite;
	}

	public void setFireSprite(SpriteComponent fireSprite) {
		mFireSprite = fireSprite;
	}

	public void setHighRes(boolean b) {
		mHighRes = b;
	}
}
