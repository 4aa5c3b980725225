package com.alterel.android.opensea.component;

import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.util.Lerp;

/**
 * Fades out the sprite of a foot step print.
 * 
 */
public class StepAnimationComponent extends GameComponent {
	/**
	 * Reference to the component associated with the drawing of the foot step texture
	 */
    private SpriteComponent mSprite;
    
	/**
	 * Time the step print takes to fade out
	 */
	private float mDurationStepPrint = 0.3f;

	private float mElapsed;
	
    /**
     * Runs in the ANIMATION phase. reset() leaves no sprite, so setSprite must be called before
     * anything fades.
     */
    public StepAnimationComponent() {
        setPhase(ComponentPhases.ANIMATION.ordinal());
        reset();
    }
    
	public void reset() {
		mSprite = null;
		mDurationStepPrint = 0.3f;
		mElapsed = 0f;
	}    

	public void update(float timeDelta, BaseObject parent) {

		if (mSprite != null) {
			mSprite.setVisible(true);
			mElapsed += timeDelta;
			// Opacity runs from 1 down to 0 as mElapsed reaches mDurationStepPrint, which is 0.3
			// seconds by default.
			float alpha = Lerp.lerp(1f, 0f, mDurationStepPrint, mElapsed, 1f);
			mSprite.setOpacity(alpha);
		}
	}

	public void setSprite(SpriteComponent sprite) {
		mSprite = sprite;
	}
}
