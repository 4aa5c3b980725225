/*
 * Drives an enemy mummy's sprites in the animation phase. Each frame the main sprite plays the
 * clip matching the mummy's state, and the burned state also recomputes its opacity. A droplet
 * sprite is shown only while the mummy is recovering. Its fade timing is worked out once on
 * entering recovery, guarded by a flag that is raised again in any other state; each frame it then
 * slides down with the time spent in the state and fades. Nothing is drawn until setSprite has
 * been called.
 */
package com.alterel.android.opensea.component;

import com.alterel.android.opensea.def.EnemyMummy;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.GameObject;
import com.alterel.android.opensea.util.Lerp;
import com.alterel.android.opensea.util.Utils;

public class EnemyMummyAnimationComponent extends GameComponent {
	/**
	 * Animation indices passed to the sprite's playAnimation; several states share a clip, such as
	 * tracking and walking.
	 */
	public static final int IDLE = 1;
	public static final int WALKING = 2;
	public static final int DROWNING_LESS = 3;
	public static final int DROWNING_MORE = 4;
	public static final int DROWNED = 5;
	public static final int RECOVERING = 6;
	public static final int SPLASH = 7;
	public static final int FIGHTING = 8;
	public static final int BURNED = 9;
	public static final int ELECTRIFIED = 10;

	private SpriteComponent mSprite;
	private SpriteComponent mDropletSprite;
	private boolean mNewDroplet = true;
	private float mInitialAlpha = 1.0f;
	private float mDurationBeforeAlphaTweening = 0.5f;
	private float mDurationAlphaTweening = 0.5f;

	public EnemyMummyAnimationComponent() {
		setPhase(ComponentPhases.ANIMATION.ordinal());
		reset();
	}

	public void reset() {
		mSprite = null;
		mDropletSprite = null;
		mNewDroplet = true;
		mInitialAlpha = 1.0f;
		mDurationBeforeAlphaTweening = 0.5f;
		mDurationAlphaTweening = 0.5f;
	}

	public void update(float deltaTime, BaseObject parent) {
		GameObject obj = (GameObject) parent;

		int state = obj.getState();
		
		if (mSprite != null) {
			switch(state) {
			case EnemyMummy.STATE_WALKING:
			case EnemyMummy.STATE_TRACKING:
				mSprite.playAnimation(WALKING);
				break;
			case EnemyMummy.STATE_SPLASH:
				mSprite.playAnimation(SPLASH);
				break;
			case EnemyMummy.STATE_DROWNING_LESS:
				mSprite.playAnimation(DROWNING_LESS);
				break;
			case EnemyMummy.STATE_DROWNING_MORE:
				mSprite.playAnimation(DROWNING_MORE);
				break;
			case EnemyMummy.STATE_DROWNED:
				mSprite.playAnimation(DROWNED);
				break;
			case EnemyMummy.STATE_EMERGING:
				// show the recovering animation while stamina is below half
				if (obj.getStamina() < obj.getStaminaMax() / 2f) {
					mSprite.playAnimation(RECOVERING);
				}
				else {
					mSprite.playAnimation(WALKING);
				}
				break;
			case EnemyMummy.STATE_RECOVERING:
				mSprite.playAnimation(RECOVERING);
				break;
			case EnemyMummy.STATE_FIGHTING:
				mSprite.playAnimation(FIGHTING);
				break;
			case EnemyMummy.STATE_BURNED: {
				float animTime = obj.getStateDuration();
				// Opacity is recomputed each frame from the time spent burned, so the fade follows
				// the state's clock rather than the frame count.
				float alpha = Lerp.lerp(1, 0, 0.24f, animTime, 0.83f);				
				mSprite.setOpacity(alpha);
				mSprite.playAnimation(BURNED);
				break;
			}
			case EnemyMummy.STATE_ELECTRIFIED:
				mSprite.playAnimation(ELECTRIFIED);
				break;
				
			}

			if (mDropletSprite != null) {
				RenderComponent renderComponent = mDropletSprite.getRenderComponent();
				if (renderComponent != null) {
					if (state == EnemyMummy.STATE_RECOVERING) {
						mDropletSprite.setVisible(true);

						if ( mNewDroplet ) {
							mNewDroplet = false;
							// drainStamina is the stamina still missing to reach half the maximum,
							// and dividing it by the gain speed gives the recovery time. For
							// example, max 10, stamina 2 and gain 4 give 0.75; the fade then waits
							// 0.25, lasts 0.5 and starts at opacity 1.0. A short recovery of 0.2
							// gives a wait of 0, a fade of 0.2 and a start of 0.4.
							float drainStamina = obj.getStaminaMax() / 2f - obj.getStamina();
							float durationRecovering = drainStamina / obj.getStaminaGainSpeed();
							mDurationBeforeAlphaTweening = Utils.clamp(durationRecovering - 0.5f, 0.0f, 0.5f);
							mDurationAlphaTweening = Math.min(durationRecovering, 0.5f);
							mInitialAlpha = 2 * mDurationAlphaTweening;
 						}
						
						float stateDuration = obj.getStateDuration();
						final float FLOW_VELOCITY = EnemyMummy.VELOCITY_DROPLET;
						
						// The droplet's vertical offset grows linearly with the time spent
						// recovering, at VELOCITY_DROPLET.
						float offsetY = stateDuration * FLOW_VELOCITY;  

						float alpha = Lerp.lerp(mInitialAlpha, 0, mDurationAlphaTweening, 
								stateDuration, mDurationBeforeAlphaTweening);				
						mDropletSprite.setOpacity(alpha);

						renderComponent.setDrawOffset(0.0f, offsetY);
					}
					else {
						// Leaving recovery hides the droplet and raises mNewDroplet, so the next
						// recovery recomputes its timing.
						mDropletSprite.setVisible(false);
						mNewDroplet = true;
					}
				}
			}
		}
	}
	
	public void setSprite(SpriteComponent sprite) {
		mSprite = sprite;
	}

	public void setDropletSprite(SpriteComponent sprite) {
		mDropletSprite = sprite;
	}
}
