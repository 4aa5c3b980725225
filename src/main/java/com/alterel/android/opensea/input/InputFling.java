/*
 * Records the most recent fling: activate stamps its game time, position and velocity, and
 * getTriggered reports whether that stamp lies within two frame deltas of a given time. reset
 * moves the stamp to -10 and zeroes both vectors, so no fling reads as recent.
 */
package com.alterel.android.opensea.input;

import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.Vector2;

//-----------------------------------------------------------------------------

public class InputFling 
{
	private Vector2 mPosition;
	private Vector2 mVelocity;
	private float mLastFlingTime;
	
	public InputFling() 
	{
		mPosition = new Vector2();
		mVelocity = new Vector2();
	}

	public void activate(float time, float x, float y, float vx, float vy) 
	{
		mLastFlingTime = time;
		mPosition.set(x, y);
		mVelocity.set(vx, vy);
	}
	
	public final boolean getTriggered(float time)
	{
		return (time - mLastFlingTime <= 2 * BaseObject.sSystemRegistry.timeSystem.getFrameDelta());
	}
	
	/**
	 * Seconds of game time since the last fling; after reset this is the time plus 10.
	 */
	public final float getDurationFromLastFling(float currentTime)
	{
		return currentTime - mLastFlingTime;
	}
	
	public final float getLastFlingTime() 
	{
		return mLastFlingTime;
	}
	
	public final void reset() 
	{
		mLastFlingTime = -10;
		mVelocity.zero();
		mPosition.zero();
	}

	public Vector2 getPosition() {
		return mPosition;
	}

	public void setPosition(Vector2 mPosition) {
		this.mPosition = mPosition;
	}

	public Vector2 getVelocity() {
		return mVelocity;
	}

	public void setVelocity(Vector2 mVelocity) {
		this.mVelocity = mVelocity;
	}
}
