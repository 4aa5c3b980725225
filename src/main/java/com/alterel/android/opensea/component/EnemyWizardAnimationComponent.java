/*
 * Maps a wizard's state to sprite animations during the animation phase and does nothing until
 * setSprite supplies a sprite. Tracking and walking share the walking animation, arming and firing
 * share firing, and emerging picks recovering or walking by stamina. Burning fades the sprite's
 * opacity with elapsed state time. A separate fire sprite, when set and having a render component,
 * shows the arming animation only while arming and is hidden in every other state.
 */
package com.alterel.android.opensea.component;

import com.alterel.android.opensea.def.EnemyWizard;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.GameObject;
import com.alterel.android.opensea.util.Lerp;

public class EnemyWizardAnimationComponent extends GameComponent
{
		/**
		 * Animation ids passed to playAnimation; 8 is not defined here.
		 */
		public static final int IDLE = 1;
		public static final int WALKING = 2;
		public static final int DROWNING_LESS = 3;
		public static final int DROWNING_MORE = 4;
		public static final int DROWNED = 5;
		public static final int RECOVERING = 6;
		public static final int SPLASH = 7;
		public static final int BURNED = 9;
		public static final int ELECTRIFIED = 10;
		public static final int WAITING = 11;
		public static final int FIRING = 12;
		public static final int ARMING = 13;

		private SpriteComponent mSprite;
		private SpriteComponent mFireSprite;

		public EnemyWizardAnimationComponent()
		{
			setPhase(ComponentPhases.ANIMATION.ordinal());
			reset();
		}

		public void reset()
		{
			mSprite = null;
			mFireSprite = null;
		}

		@Override
		public void update(float timeDelta, BaseObject parent)
		{
			GameObject wizard = (GameObject)parent;
			

			int state = wizard.getState();
			
			if (mSprite != null)
			{
				switch (state)
				{
				case EnemyWizard.STATE_TRACKING:
				case EnemyWizard.STATE_WALKING:
					{
						mSprite.playAnimation(WALKING);
					}
					break;
				case EnemyWizard.STATE_SPLASH:
					{
						mSprite.playAnimation(SPLASH);
					}
					break;
				case EnemyWizard.STATE_DROWNING_LESS:
					{
						mSprite.playAnimation(DROWNING_LESS);
					}
					break;
				case EnemyWizard.STATE_DROWNING_MORE:
					{
						mSprite.playAnimation(DROWNING_MORE);
					}
					break;
				case EnemyWizard.STATE_EMERGING:
					{
						// Below half max stamina the emerging wizard shows the recovering
						// animation.
						if (wizard.getStamina() < wizard.getStaminaMax() / 2.0f)
							mSprite.playAnimation(RECOVERING);
						else
							mSprite.playAnimation(WALKING);
					}
					break;
				case EnemyWizard.STATE_RECOVERING:
					{
						mSprite.playAnimation(RECOVERING);
					}
					break;
				case EnemyWizard.STATE_DROWNED:
					{
						mSprite.playAnimation(DROWNED);
					}
					break;
				case EnemyWizard.STATE_BURNED:
					{
						float elapsed = wizard.getStateDuration();
						
						// Opacity runs from 1 to 0 through Lerp, given the elapsed state time and
						// the values 0.24 and 0.83.
						float opacity = Lerp.lerp(1.0f, 0.0f, 0.24f, elapsed, 0.83f);
						
						mSprite.setOpacity(opacity);
						mSprite.playAnimation(BURNED);
					}
					break;
				case EnemyWizard.STATE_ELECTRIFIED:
					{
						mSprite.playAnimation(ELECTRIFIED);
					}
					break;
				
				case EnemyWizard.STATE_WAITING:
					{
						mSprite.playAnimation(WAITING);
					}
					break;
				
				case EnemyWizard.STATE_ARMING:
				case EnemyWizard.STATE_FIRING:
				{
					mSprite.playAnimation(FIRING);
				}
				break;
				}
				
				// The fire sprite is only updated while the main sprite is set, since this check
				// sits inside that branch.
				if ( mFireSprite != null )
				{
					RenderComponent renderFire = mFireSprite.getRenderComponent();
					
					if ( renderFire != null )
					{
						if (state == EnemyWizard.STATE_ARMING)
						{
							mFireSprite.setVisible(true);
							mFireSprite.playAnimation(ARMING);
						}
						else
						{
							// Animation 0 is played before hiding, so the fire sprite does not
							// keep its arming animation.
							mFireSprite.playAnimation(0);
							mFireSprite.setVisible(false);
						}
					}
				}
			}
		}			

		/**
		 * Until this is called, update changes no sprite.
		 */
		public void setSprite(SpriteComponent sprite)
		{
			mSprite = sprite;
		}
		
		public void setFireSprite(SpriteComponent fireSprite)
		{
			mFireSprite = fireSprite;
		}
}
