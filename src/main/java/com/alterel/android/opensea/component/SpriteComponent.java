package com.alterel.android.opensea.component;

import com.alterel.android.opensea.opengl.AnimationFrame;
import com.alterel.android.opensea.opengl.DrawableBitmap;
import com.alterel.android.opensea.opengl.DrawableFactory;
import com.alterel.android.opensea.opengl.SpriteAnimation;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.PhasedObjectManager;
import com.alterel.android.opensea.util.Utils;

/**
 * Component in charge of drawing an animated bitmap: each frame it picks the current frame of the
 * current animation and hands a drawable for it to its render component. It runs in PRE_DRAW,
 * after the animation components have chosen the animation, opacity and visibility, and before
 * the render component draws.
 */
public class SpriteComponent extends GameComponent {

	private static final int MAX_ANIMATIONS = 32;

	/**
	 * The animations, found by their id (their phase). They are shared static data, so they are
	 * only ever detached from a sprite, never reset or released.
	 */
	protected PhasedObjectManager mAnimations;
	protected float mAnimationTime;
	protected int mCurrentAnimationIndex;
	protected boolean mAnimationsDirty;
	protected SpriteAnimation mCurrentAnimation;
	protected RenderComponent mRenderComponent;
	protected boolean mVisible;
	protected int mWidth;
	protected int mHeight;
	protected float mOpacity;

	public SpriteComponent() {
		super();
		setPhase(ComponentPhases.PRE_DRAW.ordinal());
		mAnimations = new PhasedObjectManager(MAX_ANIMATIONS);
		reset();
	}

	public SpriteComponent(int width, int height) {
		this();
		mWidth = width;
		mHeight = height;
	}

	@Override
	public void reset() {
		// The removal is committed at once so a pooled sprite starts empty, without waiting for
		// the dirty flag in update.
		mAnimations.removeAll();
		mAnimations.commitUpdates();
		mAnimationsDirty = false;
		mCurrentAnimation = null;
		// -1 means no animation is requested, so update clears the drawable until playAnimation is
		// called.
		mCurrentAnimationIndex = -1;
		mAnimationTime = 0.0f;
		mRenderComponent = null;
		mVisible = true;
		mOpacity = 1.0f;
		mWidth = 0;
		mHeight = 0;
	}

	@Override
	public void update(float timeDelta, BaseObject parent) {
		mAnimationTime += timeDelta;
		PhasedObjectManager animations = mAnimations;
		int animationIndex = mCurrentAnimationIndex;

		// Pending additions are committed before the count and the lookups below use the manager.
		if (mAnimationsDirty) {
			animations.commitUpdates();
			mAnimationsDirty = false;
		}

		int numAnimations = animations.getCount();
		boolean drawn = false;

		// An index of -1 means no animation is requested; the drawable is then cleared.
		if (numAnimations > 0 && animationIndex != -1) {
			SpriteAnimation currentAnimation = mCurrentAnimation;
			// The animation is looked up once after each playAnimation and then cached. The
			// fallback to the first animation is cached too, so a missing id is not searched again
			// every frame.
			if (currentAnimation == null) {
				currentAnimation = findAnimation(animationIndex);
				// An unknown id falls back to the first animation.
				if (currentAnimation == null) {
					currentAnimation = (SpriteAnimation) animations.get(0);
				} else {
					currentAnimation.reset();
				}
				mCurrentAnimation = currentAnimation;
			}

			// The frame comes from this sprite's own clock. playAnimation sets it to zero, and
			// setRandomAnimationTime offsets it.
			AnimationFrame frame = currentAnimation.getFrame(mAnimationTime);
			if (frame != null) {
				// A frame that is found counts as handled. The branch below sets or clears the
				// drawable itself.
				drawn = true;

				RenderComponent render = mRenderComponent;
				if (render != null) {
					DrawableFactory factory = sSystemRegistry.drawableFactory;

					// A hidden sprite, a frame without texture or a missing factory draws nothing.
					if (!mVisible || frame.texture == null || factory == null) {
						render.setDrawable(null);
					} else {
						// A new bitmap is taken from the factory on every frame drawn.
						DrawableBitmap bitmap = factory.allocateDrawableBitmap();

						// The size comes from the sprite, not the texture, so a sprite left at 0
						// by 0 draws with zero size.
						bitmap.setWidth(mWidth);
						bitmap.setHeight(mHeight);
						bitmap.setOpacity(mOpacity);

						// Always unflipped here; subclasses can override updateFlip to flip.
						updateFlip(bitmap, false, false);
						bitmap.setTexture(frame.texture);
						render.setDrawable(bitmap);
					}
				}
			}
		}

		// This covers no animations, an index of -1 and a null frame, so a drawable from an
		// earlier frame never stays set.
		if (!drawn && mRenderComponent != null) {
			mRenderComponent.setDrawable(null);
		}
	}

	/**
	 * Plays the animation with this id from its start. Asking again for the current animation
	 * changes nothing, so the animation keeps running.
	 */
	public void playAnimation(int index) {
		if (mCurrentAnimationIndex != index) {
			mCurrentAnimationIndex = index;
			// Clearing the cache makes the next update look up the new id.
			mCurrentAnimation = null;
			mAnimationTime = 0.0f;
		}
	}

	/**
	 * The animation with this id, or null.
	 */
	public SpriteAnimation findAnimation(int index) {
		return (SpriteAnimation) mAnimations.find(index);
	}

	/**
	 * Adds an animation; it is taken in on the next update.
	 */
	public void addAnimation(SpriteAnimation animation) {
		mAnimations.add(animation);
		mAnimationsDirty = true;
	}

	/**
	 * Starts the animation clock at a random time below duration, so that sprites sharing an
	 * animation do not run in step.
	 */
	public void setRandomAnimationTime(float duration) {
		// With duration set to the animation's length, a looping animation starts at a random
		// point in its cycle.
		mAnimationTime = Utils.random(0.0f, duration);
	}

	protected void updateFlip(DrawableBitmap bitmap, boolean horzFlip, boolean vertFlip) {
		bitmap.setFlip(horzFlip, vertFlip);
	}

	public void setSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setOpacity(float opacity) {
		mOpacity = opacity;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public void setRenderComponent(RenderComponent component) {
		mRenderComponent = component;
	}

	public RenderComponent getRenderComponent() {
		return mRenderComponent;
	}
}
