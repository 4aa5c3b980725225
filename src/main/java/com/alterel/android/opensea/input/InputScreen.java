/*
 * Tracks one pointer, or any two-value source, through press, move and release calls. press stamps
 * wall-clock milliseconds and zeroes the velocity. move derives a smoothed velocity and the press
 * length from the time since the previous update. release keeps the last velocity while recording
 * when the pointer went up. All timing comes from System.currentTimeMillis rather than the game
 * time passed in, and getUpDuration measures from the last update while up.
 */
package com.alterel.android.opensea.input;

import com.alterel.android.opensea.struct.Vector2;

//-----------------------------------------------------------------------------

public class InputScreen 
{
	
	//-------------------------------------------------------------------------

	public InputScreen() 
	{
		mPosition = new Vector2();
		mDeltaPosition = new Vector2();
		mVelocity = new Vector2();
		
		mDown = false;
		mDownTime = 0;
		mLastUpdate = 0;
		mDownDuration = 0;
		mDeltaTime = 0;
	}
	
	//-------------------------------------------------------------------------

	public InputScreen(Vector2 mPosition, Vector2 mVelocity) 
	{
		// Builds fresh vectors and sets them from the arguments, so this object keeps its own
		// instances rather than the caller's.
		this.mPosition = new Vector2();
		this.mPosition.set(mPosition);
		this.mDeltaPosition = new Vector2();
		this.mVelocity = new Vector2();
		this.mVelocity.set(mVelocity);
		
		mDown = false;
		mDownTime = 0;
		mLastUpdate = 0;
		mDownDuration = 0;
		mDeltaTime = 0;
	}
	
	//-------------------------------------------------------------------------

	public void reset() 
	{
		mPosition.zero();
		mVelocity.zero();
		mDeltaPosition.zero();
		
		mDown = false;
		mDownTime = 0;
		mLastUpdate = 0;
		mDownDuration = 0;
		mDeltaTime = 0;
	}
	
	//-------------------------------------------------------------------------

	public final void press(float currentTime, float x, float y) 
	{
		mDownTime = System.currentTimeMillis();
		mDownDuration = 0;
		mLastUpdate = mDownTime;
		mDown = true;
		mPosition.x = x;
		mPosition.y = y;
		mVelocity.x = 0;
		mVelocity.y = 0;
	}

	//-------------------------------------------------------------------------

	public final void move(float currentTime, float x, float y) 
	{
		
		long time = System.currentTimeMillis();
		// Milliseconds since the previous press, move or release.
		mDeltaTime = time - mLastUpdate;
		
		mDeltaPosition.x = x - mPosition.x; 
		mDeltaPosition.y = y - mPosition.y;
		
		float currentVelocityX = 0;
		float currentVelocityY = 0;
		// Two moves within the same millisecond give an instantaneous velocity of 0, which avoids
		// dividing by zero.
		if (mDeltaTime > 0)
		{
			currentVelocityX = mDeltaPosition.x / ((float) mDeltaTime / 1000f);
			currentVelocityY = mDeltaPosition.y / ((float) mDeltaTime / 1000f);
		}
		
		// Keeps 75% of the old velocity and adds 25% of the new sample; from rest, 10 units in 20
		// ms gives 500 per second and a smoothed 125.
		float smoothing = 0.75f;
		this.mVelocity.x = mVelocity.x * smoothing + currentVelocityX * (1 - smoothing);
		this.mVelocity.y = mVelocity.y * smoothing + currentVelocityY * (1 - smoothing);
		
	    mPosition.x = x;
		mPosition.y = y;
		mLastUpdate = time;
		
		// Press length in seconds, refreshed only on moves.
		mDownDuration =  ((float)(time - mDownTime)) / 1000f;
	}

	//-------------------------------------------------------------------------

	public final void release(float currentTime, float x, float y) 
	{
		mDown = false;
		mPosition.x = x;
		mPosition.y = y;
	
		// Velocity stays as last smoothed, and this stamp starts the up duration.
		mLastUpdate = System.currentTimeMillis();
	}
	
	//-------------------------------------------------------------------------

	public boolean getPressed() 
	{
		return mDown;
	}
	
	//-------------------------------------------------------------------------

	private Vector2 mPosition;
	
	private Vector2 mDeltaPosition;
	
	private Vector2 mVelocity;
	
	private boolean mDown;
	
	private long mDownTime;
	
	private long mLastUpdate;
	
	private float mDownDuration;
	
	private long mDeltaTime;
	
	//-------------------------------------------------------------------------

	public Vector2 getPosition() {
		return mPosition;
	}

	public void setPosition(Vector2 mPosition) {  
		this.mPosition = mPosition;
	}

	public Vector2 getDeltaPosition() {
		return mDeltaPosition;
	}

	public void setDeltaPosition(Vector2 mDeltaPosition) {
		this.mDeltaPosition = mDeltaPosition;
	}

	public boolean isDown() {
		return mDown;
	}

	public void setDown(boolean mDown) {
		this.mDown = mDown;
	}

	public long getDownTime() {
		return mDownTime;
	}

	public void setDownTime(long mDownTime) {
		this.mDownTime = mDownTime;
	}

	public float getDownDuration() {
		return mDownDuration;
	}
	

	/**
	 * Seconds since the last update while up, 0 while down; read 120 ms after release, it gives
	 * 0.12.
	 */
	public float getUpDuration() {
		float upDuration = 0;
		if (!mDown) {
			long time = System.currentTimeMillis();

			upDuration =  ((float)(time - mLastUpdate)) / 1000f;
		}
		return upDuration;
	}

	public void setDownDuration(long mDownDuration) {
		this.mDownDuration = mDownDuration;
	}

	public float getLastUpdate() {
		return mLastUpdate;
	}

	public void setLastUpdate(long mLastUpdate) {
		this.mLastUpdate = mLastUpdate;
	}

	public float getDeltaTime() {
		return mDeltaTime;
	}

	public void setDeltaTime(long mDeltaTime) {
		this.mDeltaTime = mDeltaTime;
	}

	public Vector2 getVelocity() {
		return mVelocity;
	}

	public void setVelocity(Vector2 mVelocity) {
		this.mVelocity = mVelocity;
	}

}
