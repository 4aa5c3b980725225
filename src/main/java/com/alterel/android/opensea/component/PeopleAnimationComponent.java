package com.alterel.android.opensea.component;

import android.util.FloatMath;

import com.alterel.android.opensea.def.People;
import com.alterel.android.opensea.level.OpacityData;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.GameObject;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.util.Lerp;

/**
 * Animation Component handling all animations regarding People.
 * 
 */
public class PeopleAnimationComponent extends GameComponent
{	
	/** States for animations */
	public static final int IDLE = 1;
	public static final int WALKING = 2;
	public static final int DROWNING_LESS = 3;
	public static final int DROWNING_MORE = 4;
	public static final int RECOVERING = 6;
	public static final int DROWNED = 5;
	public static final int WALKING_BACK = 15;
	public static final int DROWNING_LESS_BACK = 16;
	public static final int DROWNING_MORE_BACK = 17;
	public static final int RECOVERING_BACK = 18;
	public static final int BURNED = 8;
	public static final int CRYING = 11;
	public static final int FRIGHTENED = 10;
	public static final int SLEEPING = 9;
	public static final int SPLASH = 7;

	/**
	 * True until the droplet parameters have been computed for the current stay in state 60. It is
	 * set back to true whenever the state is anything else, so each new recovery computes them
	 * again.
	 */
	private boolean mNewDroplet = true;

	// Step feet animation
	private float mElapsedStep;

	// droplet sprite
	private SpriteComponent mDropletSprite;

	// halo sprite
	private SpriteComponent mHaloSprite;

	// left offset
	private boolean mLeftOffset;

	// sleeping sprite
	private SpriteComponent mZzzSprite;

	// main sprite
	private SpriteComponent mSprite;

	// Total elapsed time
	private float mTotalElapsed;
	
	// Elapsed from being frightened
	private float mElapsedFromFrightened;


	/**
	 * Constructs a new People Animation Component
	 */
	public PeopleAnimationComponent()
	{
		super();
		// This runs in the animation phase, so it reads the state that was set earlier in the same
		// frame.
		setPhase(ComponentPhases.ANIMATION.ordinal());

		reset();
	}

	// {@inheritDoc}
	@Override
	public void reset()
	{
		mSprite = null;
		mDropletSprite = null;
		mZzzSprite = null;
		mHaloSprite = null;

		mNewDroplet = true;

		// Durations & initial values
		mDurationBeforeAlphaTweening = 0.5f;
		mDurationAlphaTweening = 0.5f;
		mDurationStep = 0.2f;
		mElapsedStep = 0f;
		mLeftOffset = false;
		mTotalElapsed = 0f;
		// Starts high so that Math.min in manageOpacity picks the state duration until the person
		// has been frightened at least once.
		mElapsedFromFrightened = 100f;
	}

	/** droplet tweening duration */
	private float mDurationAlphaTweening;

	/** durations before droplet alpha tweening starts */
	private float mDurationBeforeAlphaTweening;

	/** duration between each step */
	private float mDurationStep;

	@Override
	public void update(float fTimeStep, BaseObject parent)
	{
		final GameObject people = (GameObject) parent;
		final int state = people.getState();

		if (mSprite != null)
		{
			// Visibility and opacity are restored every frame, so a state that hides or fades the
			// sprite affects only the frames spent in that state.
			mSprite.setVisible(true);
			mSprite.setOpacity(1f);

			if (mHaloSprite != null)
			{
				mHaloSprite.setVisible(true);
			}
			
			// The cases are person state values, not the animation constants declared above.
			switch (state)
			{
				case People.STATE_WALKING:
					// emit footprint
					mElapsedStep += fTimeStep;

					// if high-res and right time, step time !o/
					if (PlayerRegistry.getInstance().isHighRes)
					{
						// Feet alternate every mDurationStep seconds, and footprints are only
						// emitted on high-res devices.
						if (mElapsedStep > mDurationStep)
						{
							// reset total time elapsed
							mElapsedStep = 0f;

							// use alternate foot
							mLeftOffset = !mLeftOffset;

							// if not in water and not too much FXs
							if (!sSystemRegistry.waveObjectManager.isInWater(people)
								&& sSystemRegistry.fxObjectManager.getCounter() < 100)
							{
								final GameObject step = sSystemRegistry.gameObjectFactory.spawnStep(people, mLeftOffset);

								// where we sink, we change offset
								if (people.getPosition().y < sSystemRegistry.waveObjectManager.seaBottom)
								{
									// Below the sea bottom, the footprint is drawn 10 units lower,
									// so it appears sunk.
									step.getOffsetVisual().y = 10;
								}

								sSystemRegistry.fxObjectManager.add(step);
							}
						}
					}

					// walking or fleeing?
					if (!people.isFrightened())
					{
						// duration of walking
						manageOpacity(people, fTimeStep);

						// facing direction
						if (people.downwards)
						{
							mSprite.playAnimation(WALKING);
						}
						else
						{
							mSprite.playAnimation(WALKING_BACK);
						}
					}
					else
					{
						mSprite.playAnimation(FRIGHTENED);
						
						// This is zeroed on every frightened frame, so once the person calms down,
						// the opacity cooldown counts from the end of the fright rather than from
						// the state change.
						mElapsedFromFrightened = 0;
					}
					break;

				case People.STATE_SPLASH:
					mSprite.playAnimation(SPLASH);
					break;

				case People.STATE_DROWNING_LESS:
					// facing direction
					if (people.downwards)
					{
						mSprite.playAnimation(DROWNING_LESS);
					}
					else
					{
						mSprite.playAnimation(DROWNING_LESS_BACK);
					}
					break;

				case People.STATE_DROWNING_MORE:
					// facing direction
					if (people.downwards)
					{
						mSprite.playAnimation(DROWNING_MORE);
					}
					else
					{
						mSprite.playAnimation(DROWNING_MORE_BACK);
					}
					break;

				case People.STATE_DROWNED:
					// change sprite
					mSprite.playAnimation(DROWNED);

					// tween halo opacity to 0
					if (mHaloSprite != null)
					{
						final float elapsed = people.getStateDuration();
						// The halo fades out over 0.8s of the drowned state.
						final float alpha = Lerp.lerp(1f, 0f, People.DURATION_DROWNED_MAX, elapsed);

						mHaloSprite.setOpacity(alpha);
					}
					break;

				case People.STATE_EMERGING:
					// if less than half stamina
					if (people.getStamina() < people.getStaminaMax() / 2f)
					{
						if (people.downwards)
						{
							mSprite.playAnimation(RECOVERING);
						}
						else
						{
							mSprite.playAnimation(RECOVERING_BACK);
						}
					}
					else
					{
						if (people.downwards)
						{
							mSprite.playAnimation(WALKING);
						}
						else
						{
							mSprite.playAnimation(WALKING_BACK);
						}
					}
					
					break;
					
				case People.STATE_RECOVERING:
					if (people.downwards)
					{
						mSprite.playAnimation(RECOVERING);
					}
					else
					{
						mSprite.playAnimation(RECOVERING_BACK);
					}
					break;
					
				case People.STATE_SLEEPING:
					// duration of sleeping
					manageOpacity(people, fTimeStep);

					// facing direction
					if (people.downwards)
					{
						mSprite.playAnimation(SLEEPING);
					}
					else
					{
						mSprite.playAnimation(SLEEPING);
					}
					break;

				case People.STATE_LOADED:
					// hide actual sprite
					mSprite.setVisible(false);

					if (mHaloSprite != null)
					{
						mHaloSprite.setVisible(false);
					}
					break;

				case People.STATE_BURNED:
					// tween the opacity out
					final float elapsedBurned = people.getStateDuration();
					// The burned sprite holds full opacity for 0.2s, then fades over 1.3s.
					final float alphaBurned = Lerp.lerp(1f, 0f, 1.3f, elapsedBurned, 0.2f);

					mSprite.setOpacity(alphaBurned);

					// change sprite
					mSprite.playAnimation(BURNED);

					if (mHaloSprite != null)
					{
						mHaloSprite.setOpacity(alphaBurned);
					}
					break;

				case People.STATE_CRYING:
					// tween the opacity out
					final float elapsedCrying = people.getStateDuration();
					// The crying sprite holds for 0.75s before its 1.5s fade.
					final float alphaCrying = Lerp.lerp(1f, 0f, 1.5f, elapsedCrying, 0.75f);
					mSprite.setOpacity(alphaCrying);

					// change sprite
					mSprite.playAnimation(CRYING);

					if (mHaloSprite != null)
					{
						mHaloSprite.setOpacity(alphaCrying);
					}
					break;

				case People.STATE_ATTACKED:
					mSprite.setVisible(false);
					break;

				case People.STATE_KILLED:
					// tween the opacity out
					final float elapsedKilled = people.getStateDuration();
					final float alphaKilled = Lerp.lerp(1f, 0f, People.DURATION_KILLED, elapsedKilled);
					mSprite.setOpacity(alphaKilled);

					// change sprite
					mSprite.playAnimation(BURNED);

					if (mHaloSprite != null)
					{
						mHaloSprite.setOpacity(alphaKilled);
					}
					break;

				case People.STATE_DEAD:
					mSprite.setVisible(false);
					break;
			}

			if (mDropletSprite != null)
			{
				// if droplet render exists
				final RenderComponent render = mDropletSprite.getRenderComponent();
				if (render != null)
				{
					// The droplet is shown only while in state 60, positioned relative to the main
					// sprite.
					if (state == People.STATE_RECOVERING)
					{
						mDropletSprite.setVisible(true);

						if (mNewDroplet)
						{
							mNewDroplet = false;

							// calculate stamina to recover!
							final float staminaToRecover = (people.getStaminaMax() / 2f) - people.getStamina();

							// how long it's going to take
							final float durationRecovery = staminaToRecover / people.getStaminaGainSpeed();

							// set params
							mDurationBeforeAlphaTweening = Math.max(durationRecovery - 0.4f, 0f);
							mDurationAlphaTweening = Math.min(durationRecovery, 0.4f);
						}

						// get elapsed time since state change
						final float elapsed = people.getStateDuration();

						// falling droplet
						final float durationFalling = 1.2f;
						// The droplet falls 15 units over 1.2s, independent of the recovery
						// duration.
						final float relPosY = Lerp.lerp(0f, -15f, durationFalling, elapsed);

						// set opacity
						final float alpha = Lerp.lerp(1f, 0f, mDurationAlphaTweening, elapsed, mDurationBeforeAlphaTweening);
						mDropletSprite.setOpacity(alpha);

						// set position
						render.setRelativePosition(People.OFFSET_X_DROPLET, People.OFFSET_Y_DROPLET + relPosY);
					}
					else
					{
						mDropletSprite.setVisible(false);

						mNewDroplet = true;
					}
				}
			}
			
			if (mZzzSprite != null)
			{
				// The sleeping sprite is tied to state 70 and is hidden in every other state.
				if (state == People.STATE_SLEEPING)
				{
					mZzzSprite.setVisible(true);
				}
				else
				{
					mZzzSprite.setVisible(false);
				}
			}
		}
	}
	
	/** Updates the sprite opacity from the people's opacity data. */
	public void manageOpacity(GameObject people, float fTimeStep)
	{
		// get opacity data
		final OpacityData opacityData = people.getOpacityData();

		// if something to do
		if (opacityData.delay != 100f)
		{
			// increase elapsed
			mTotalElapsed += fTimeStep;
			mElapsedFromFrightened += fTimeStep;

			// time elapsed since state switch
			final float elapsed = people.getStateDuration();
			
			// Elapsed time
			final float elapsedToUse = Math.min(mElapsedFromFrightened, elapsed);

			// if delay
			float alpha;
			// During the first delay + 0.5 seconds of total walking or sleeping time, the sprite
			// stays opaque for 0.5s and then fades to the average over delay seconds.
			if (mTotalElapsed < opacityData.delay + 0.5f)
			{
				// lerp from 1 to average
				alpha = Lerp.lerp(1f, opacityData.average, opacityData.delay, mTotalElapsed, 0.5f);
			}
			else
			{
				// cooldown?
				if (elapsedToUse < opacityData.cooldown)
				{
					// lerp from 1 to average 
					alpha = Lerp.lerp(1f, opacityData.average, opacityData.cooldown, elapsedToUse);
				}
				else
				{
					// sine wave from average
					alpha = (opacityData.average + opacityData.delta * FloatMath
							.sin(2f * (float) Math.PI * (elapsedToUse - opacityData.cooldown) / opacityData.period));
				}
			}

			mSprite.setOpacity(alpha);
		}
	}

	/**
	 * Sets the main sprite for the animation.
	 * 
	 * @param sprite SpriteComponent to set
	 */
	public void setSprite(SpriteComponent sprite)
	{
		mSprite = sprite;
	}

	/**
	 * Sets the droplet sprite.
	 * 
	 * @param sprite
	 *            SpriteComponent to set
	 */
	public void setDropletSprite(SpriteComponent sprite)
	{
		mDropletSprite = sprite;
	}

	/**
	 * Sets the halo sprite.
	 * 
	 * @param sprite
	 *            SpriteComponent to set
	 */
	public void setHaloSprite(SpriteComponent sprite)
	{
		mHaloSprite = sprite;
	}

	/**
	 * Sets the sleeping sprite.
	 * 
	 * @param sprite
	 *            SpriteComponent to set
	 */
	public void setZzzSprite(SpriteComponent sprite)
	{
		mZzzSprite = sprite;
	}
}
