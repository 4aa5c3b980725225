/*
 * Each frame advances the animation clock, picks the current sprite animation and gives the render
 * component a newly allocated scalable bitmap for the frame at that time, carrying this sprite's
 * size, opacity, flip and the two scale factors held here. When nothing can be drawn (no
 * animations, an index of -1, no frame, hidden sprite, no texture or no drawable factory), the
 * render component's drawable is set to null. setScaleAndCenter needs the render component to be
 * attached first.
 */
package com.alterel.android.opensea.component;

import com.alterel.android.opensea.opengl.AnimationFrame;
import com.alterel.android.opensea.opengl.DrawableFactory;
import com.alterel.android.opensea.opengl.ScalableBitmap;
import com.alterel.android.opensea.opengl.SpriteAnimation;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.PhasedObjectManager;

/**
 * Component in charge of drawing an animated bitmap that can be scaled and centered at will.
 *
 */
public class ScalableSpriteComponent extends SpriteComponent {
	
	private float mScaleX;
	private float mScaleY;

	/**
	 * Both scales go back to 1 so a reused component does not carry its previous scale into its
	 * next use.
	 */
	public void reset() {
		mScaleX = 1.0f;
		mScaleY = 1.0f;
		super.reset();
	}
	
	public ScalableSpriteComponent(int width, int height) {
		super(width, height);
	}
	
	public ScalableSpriteComponent() {
	}
	
	public void update(float timeDelta, BaseObject parent) {
		mAnimationTime += timeDelta;
		PhasedObjectManager animations = mAnimations;
			int animationIndex = mCurrentAnimationIndex;
			
		// Pending changes to the animation set are committed before counting, so the count and the
		// lookups below see them.
		if (mAnimationsDirty) {
			animations.commitUpdates();
			mAnimationsDirty = false;
		}
		
			// try to find the current animation
			SpriteAnimation currentAnimation = null;
		int numAnimations = animations.getCount();
		
		boolean drawn = false;
		
		if (numAnimations > 0 && animationIndex != -1) {
			currentAnimation = mCurrentAnimation;
            // With no cached animation, the one for the current index is looked up and restarted
            // with reset(); if it is missing, the first animation in the manager is used as is,
            // without a reset.
            if (currentAnimation == null && animationIndex != -1) {
            	currentAnimation = findAnimation(animationIndex);
            	if (currentAnimation == null) {
    				currentAnimation = (SpriteAnimation)animations.get(0);
    				mCurrentAnimation = currentAnimation;
    			} else {                          
    				currentAnimation.reset();
    				mCurrentAnimation = currentAnimation;
                }
			}
			
			// The frame comes from the accumulated animation time; a null frame leaves drawn
			// false, so the drawable is cleared below.
			AnimationFrame frame = currentAnimation.getFrame(mAnimationTime);
			if(frame != null) {
				drawn = true;
				
				RenderComponent render = mRenderComponent;
				if (render != null) {
					DrawableFactory factory = sSystemRegistry.drawableFactory;

					if (!mVisible || frame.texture == null || factory == null) {
						render.setDrawable(null);
					}
					else {
						// A new bitmap is taken from the factory on every drawn frame rather than
						// reusing the previous one.
						ScalableBitmap bitmap = factory.allocateScalableBitmap();
						
						bitmap.setWidth(mWidth);
						bitmap.setHeight(mHeight);
						bitmap.setOpacity(mOpacity);
		            	bitmap.setScaleX(mScaleX);
		            	bitmap.setScaleY(mScaleY);

						updateFlip(bitmap, false, false);        	
						bitmap.setTexture(frame.texture);
						render.setDrawable(bitmap);
					}
				}
			}
		}
		
		// Clears the drawable in every case where no frame was found, so a bitmap from an earlier
		// frame is not drawn again.
		if (!drawn && mRenderComponent != null) {
			mRenderComponent.setDrawable(null);
		}
	}
	
	public void setScaleX(float x) {
		mScaleX = x;
	}

	public void setScaleY(float y) {
		mScaleY = y;
	}
	
	/**
	 * Example: width 64, height 32 and scale 2 give an offset of (-64, -32), half the scaled size,
	 * which centres the scaled bitmap on the object's position.
	 */
	public void setScaleAndCenter(float scale) {
		mScaleX = mScaleY = scale;
		
		float OffsetX = -mScaleX * mWidth / 2;
		float OffsetY = -mScaleY * mHeight / 2;
		mRenderComponent.setDrawOffset(OffsetX, OffsetY);
	}
}
