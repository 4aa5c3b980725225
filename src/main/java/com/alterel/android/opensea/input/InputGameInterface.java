/*
 * Turns raw input into per-frame gesture flags: a one-shot horizontal swipe, a double tap and a
 * shake. update clears the one-frame flags, then rebuilds them from the touch screen and
 * accelerometer held by the registry's input system. Swipe and double-tap timing use wall-clock
 * milliseconds from InputScreen, while the shake check uses game time. Callers read the results
 * through the getters until the next update overwrites them.
 */
package com.alterel.android.opensea.input;

import com.alterel.android.opensea.TimeSystem;
import com.alterel.android.opensea.def.Wave;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.util.Utils;

//-----------------------------------------------------------------------------

public class InputGameInterface extends BaseObject 
{
	private GameInput mShake;

	private GameInput mDoubleTap;

	/**
	 * Allows one swipe per press: cleared when a swipe fires, set again only once the finger is
	 * up.
	 */
	private boolean mSwipeEnable;

	private boolean mSwiping;

	private boolean mSwipingLeft;

	private boolean mTouching;

	private boolean mDoubleTapping;

	private float mTouchX;

	private float mTouchY;

	private float mVelocityX;

	private float mVelocityY;

	private static final float SPEED_MIN_FOR_SWIPING = 900;

	private static final float DURATION_MAX_DOUBLE_TAP = 0.15f;

	private float mDownDuration;
	
	private static final int PHASE_DOUBLE_TAP_INIT = 0;
	
	private static final int PHASE_DOUBLE_TAP_DOWN_1 = 1;

	private static final int PHASE_DOUBLE_TAP_UP_1 = 2;

	private static final int PHASE_DOUBLE_TAP_DOWN_2 = 3;

	private static final int PHASE_DOUBLE_TAP_UP_2 = 4;
	
	/**
	 * Double-tap progress through init, first down, first up, second down and second up; each step
	 * needs the press or the gap to last at most 0.15 s.
	 */
	private int mPhaseDoubleTap;
	
	private float mMaxSlope = Wave.MAX_SLOPE;

	//-------------------------------------------------------------------------

	public InputGameInterface() 
	{
		mShake = new GameInput(GameInput.TYPE_SHAKE);
		mDoubleTap = new GameInput(GameInput.TYPE_DOUBLE_TAP);
		reset();
	}

	@Override
	public void reset() 
	{
		mShake.reset();
		mDoubleTap.reset();
		mSwipeEnable = true;
		mSwiping = false;
		this.mSwipingLeft = true;
		mTouching = false;
		mDoubleTapping = false;
		mVelocityX = 0;
		mVelocityY = 0;
	}

	@Override
	public void update(float dt, BaseObject parent) 
	{
		InputSystem input = sSystemRegistry.inputSystem;
		InputScreen touchscreen = input.getTouchScreen();
		InputAccelerometer accelero = input.getAccelerometer();
		TimeSystem timeSystem = sSystemRegistry.timeSystem;
		float currentTime = timeSystem.getGameTime();

		// Cleared every update, so touching, swiping and the press length only hold for the frame
		// that observes them.
		mTouching = false;
		this.mSwiping = false;
		this.mDownDuration = 0;
		if (touchscreen.isDown())
		{
			this.mTouchX = touchscreen.getPosition().x;
			this.mTouchY = touchscreen.getPosition().y;
			this.mVelocityX = touchscreen.getVelocity().x; 
			this.mVelocityY = touchscreen.getVelocity().y; 

			mTouching = true;
			// A swipe needs horizontal speed above 900 per second, a shallow enough direction and
			// no earlier swipe in this press; vx -1200 and vy 200 give slope 0.17 and, if that is
			// under the maximum, a leftward swipe.
			if (Math.abs(mVelocityX) > SPEED_MIN_FOR_SWIPING &&
				checkSlope()
				&& mSwipeEnable)
			{
				mSwiping = true;
				mSwipeEnable = false;
				mSwipingLeft = touchscreen.getVelocity().x < 0;
			} 
			
			long downTime = touchscreen.getDownTime();
			// Press length in seconds from wall-clock milliseconds; a press held beyond 0.15 s
			// drops any double-tap progress.
			float durationDown = (float) (System.currentTimeMillis() - downTime) / 1000f;
			this.mDownDuration = durationDown;
			if (durationDown > DURATION_MAX_DOUBLE_TAP)
			{
				this.mPhaseDoubleTap = PHASE_DOUBLE_TAP_INIT;
			} else {
				if (mPhaseDoubleTap == PHASE_DOUBLE_TAP_UP_1)
				{
					this.mPhaseDoubleTap = PHASE_DOUBLE_TAP_DOWN_2; 
				} else if (mPhaseDoubleTap == PHASE_DOUBLE_TAP_INIT)
				{
					this.mPhaseDoubleTap = PHASE_DOUBLE_TAP_DOWN_1;
				}
			}
			

		} else 
		{
			mSwipeEnable = true;
			float upDuration = touchscreen.getUpDuration();
			// Time since release; a gap over 0.15 s restarts the sequence, while a shorter one
			// turns a finished first or second press into its release step.
			if (upDuration > DURATION_MAX_DOUBLE_TAP)
			{
				this.mPhaseDoubleTap = PHASE_DOUBLE_TAP_INIT;
			} else {
				if (mPhaseDoubleTap == PHASE_DOUBLE_TAP_DOWN_1)
				{
					this.mPhaseDoubleTap = PHASE_DOUBLE_TAP_UP_1; 
				} else if (mPhaseDoubleTap == PHASE_DOUBLE_TAP_DOWN_2)
				{
					this.mPhaseDoubleTap = PHASE_DOUBLE_TAP_UP_2;
				}
			}
		}

		mShake.setOn(false);
		// Zeroing the norm lets one recorded spike pass the 13 test only once, and getTriggered
		// limits shakes to spikes from the last two frames.
		if (accelero.getNorm() > 13 && accelero.getTriggered(currentTime))
		{
			accelero.setNorm(0);
			mShake.setLeftwards(Utils.coinFlip());
			mShake.setOn(true);
		}

		this.mDoubleTapping = false;
		if (mPhaseDoubleTap == PHASE_DOUBLE_TAP_DOWN_1)
		{
		} else if (mPhaseDoubleTap == PHASE_DOUBLE_TAP_DOWN_2)
		{
		}
		// Reaching the second release yields a double tap for this update only and restarts the
		// sequence.
		if (mPhaseDoubleTap == PHASE_DOUBLE_TAP_UP_2)
		{
			mDoubleTapping = true;
			this.mPhaseDoubleTap = PHASE_DOUBLE_TAP_INIT;
		}

	}

	/**
	 * Compares |vy/vx| with the maximum slope; a zero horizontal velocity counts as slope 0 and
	 * passes.
	 */
	public boolean checkSlope() 
	{
		float slope = 0;
		if (mVelocityX != 0)
			slope = Math.abs(mVelocityY / mVelocityX);
		return slope < mMaxSlope;
	}

	/**
	 * True while the finger is up, or while pressed before any swipe fired in this press.
	 */
	public boolean isSwipeMovementOver() 
	{
		return mSwipeEnable;
	}

	public GameInput getShake() {
		return mShake;
	}

	public boolean isSwiping() {
		return mSwiping;
	}

	public void setSwiping(boolean swiping) {
		this.mSwiping = swiping;
	}

	public boolean isSwipingLeft() {
		return mSwipingLeft;
	}

	public void setSwipingLeft(boolean swipingLeft) {
		this.mSwipingLeft = swipingLeft;
	}

	public boolean isTouching() {
		return mTouching;
	}

	public void setTouching(boolean touching) {
		this.mTouching = touching;
	}

	public float getTouchX() {
		return mTouchX;
	}

	public void setTouchX(float touchX) {
		this.mTouchX = touchX;
	}

	public float getTouchY() {
		return mTouchY;
	}

	public void setTouchY(float touchY) {
		this.mTouchY = touchY;
	}

	public float getVelocityX() {
		return mVelocityX;
	}

	public void setVelocityX(float velocityX) {
		this.mVelocityX = velocityX;
	}

	public float getVelocityY() {
		return mVelocityY;
	}

	public void setVelocityY(float velocityY) {
		this.mVelocityY = velocityY;
	}

	public boolean isDoubleTapping() {
		return mDoubleTapping;
	}

	public void setDoubleTapping(boolean doubleTapping) {
		this.mDoubleTapping = doubleTapping;
	}

	public float getDownDuration() {
		return mDownDuration;
	}

	public void setDownDuration(float downDuration) {
		this.mDownDuration = downDuration;
	}
}
