package com.alterel.android.opensea.input;

import com.alterel.android.opensea.struct.BaseObject;

//-----------------------------------------------------------------------------

public class InputAccelerometer
{
	private float mX;
	private float mY;
	private float mZ;
	private float mTime;
	private float mMaxNorm;
	private float mNorm;
	private boolean mLeftwards;
	
	public InputAccelerometer() 
	{
		mX = 0;
		mY = 0;
		mZ = 0;
		this.mMaxNorm = 0;
		this.mNorm = 0;
		this.mLeftwards = true;
	}

	public static final float DURATION_RECORDING = 0.12f;

	public static final float THESHOLD = 3f;
	
	public void activate(float time, float x, float y, float z) 
	{
		float norm = (float) Math.sqrt(x*x + y*y + z*z );
		// Readings with a magnitude of 18 or less are ignored, so mTime keeps the last strong
		// reading and getTriggered only fires after a shake.
		if (norm > 18) 
		{
			mTime = time;
			// InputGameInterface compares the norm with 13 and zeroes it once used.
			mNorm = norm; 
		}
	}
	
	public final boolean getTriggered(float time)
	{
		return (time - mTime <= 2 * BaseObject.sSystemRegistry.timeSystem.getFrameDelta());
	}
	
	public final float getDuration(float currentTime)
	{
		return currentTime - mTime;
	}
	
	public final float getLastTime() 
	{
		return mTime;
	}
	
	public final void reset() 
	{
		// The time goes to 0, not -10 as in the other inputs, so a game time of 0 can still count
		// as triggered; the stored magnitude is cleared, so that fires no shake.
		mTime = 0;
		mX = 0;
		mY = 0;
		mZ = 0;
		mNorm = 0;
	}

	public float getX() {
		return mX;
	}
	
	public float getY() {
		return mY;
	}

	public float getZ() {
		return mZ;
	}

	public float getMaxNorm() {
		return mMaxNorm;
	}

	public float getNorm() {
		return mNorm;
	}

	public void setNorm(float norm) {
		this.mNorm = norm;
	}

	public boolean isLeftwards() {
		return mLeftwards;
	}

	public void setLeftwards(boolean leftwards) {
		this.mLeftwards = leftwards;
	}

}
