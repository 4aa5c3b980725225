/*
 * Keeps a missile's sprite animation in step with its state during the ANIMATION phase. Flying
 * plays FLYING and blowing plays BLOWING, while any other state leaves the current animation
 * running.
 */
package com.alterel.android.opensea.component;

import com.alterel.android.opensea.def.EnemyBoat;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.GameObject;

public class MissileAnimationComponent extends GameComponent {

	public static final int FLYING = 0;
	public static final int IDLE = 1;
	public static final int BLOWING = 2;

	private SpriteComponent mSprite;

	public MissileAnimationComponent() {
		setPhase(ComponentPhases.ANIMATION.ordinal());
		reset();
	}

	/**
	 * Drops the sprite, so setSprite must be called before the next update.
	 */
	@Override
	public void reset() {
		mSprite = null;
	}

	@Override
	public void update(float timeDelta, BaseObject parent) {

		GameObject enemy = ((GameObject) parent);
		switch (enemy.getState()) {
			case EnemyBoat.STATE_MISSILE_FLYING:
				mSprite.playAnimation(FLYING);
				break;
			case EnemyBoat.STATE_MISSILE_BLOWING:
				mSprite.playAnimation(BLOWING);
				break;
		}
	}

	public void setSprite(SpriteComponent sprite) {
		this.mSprite = sprite;
	}

}
