/*
 * Holds the state of one derived gesture: its type code, when it last fired, where, with what
 * velocity, and flags the caller sets. activate stamps the time, position and velocity,
 * getTriggered and getDuration compare a later time with that stamp, and reset pushes the stamp
 * back to -10 and clears the on flag. InputGameInterface creates one for the shake and one for the
 * double tap, and switches the shake's on flag in each update.
 */
package com.alterel.android.opensea.input;

import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.Vector2;

//-----------------------------------------------------------------------------

public class GameInput 
{
	
	public static final int TYPE_TAP = 2;
	public static final int TYPE_SHORT_POINT = 2;
	public static final int TYPE_LONG_POINT = 2;
	public static final int TYPE_DOUBLE_TAP = 5;
	public static final int TYPE_SHAKE = 5;
	public static final int TYPE_SWIPE = 1;
	public static final int TYPE_VERTICAL_STROKE = 3;
	
	private Vector2 mPosition;
	private Vector2 mInitPosition;	
	private Vector2 mVelocity;
	private boolean mOn;
	private int mType;
	private float mTime;
	private int mId;
	private boolean mLeftwards;
	
	
	public GameInput(int type) {
		mPosition = new Vector2();
		mInitPosition = new Vector2();		
		mVelocity = new Vector2();
		mType = type;
	}

	public void activate(float time, float x, float y, float vx, float vy) 
	{
		mTime = time;
		mPosition.set(x, y);
		mVelocity.set(vx, vy);
	}
	
	/**
	 * True only within two frame deltas of the last activate; with a 0.016 s frame delta and a
	 * stamp at 0.97, time 1.00 gives 0.03 <= 0.032, so true.
	 */
	public final boolean getTriggered(float time)
	{
		return (time - mTime <= 2 * BaseObject.sSystemRegistry.timeSystem.getFrameDelta());
	}
	
	public final float getDuration(float currentTime)
	{
		return currentTime - mTime;
	}
	
	public final float getTime() 
	{
		return mTime;
	}
	
	public final void reset() 
	{
		// -10 keeps getTriggered false for any time at or above zero while the frame delta stays
		// under 5 seconds.
		mTime = -10;
		mVelocity.zero();
		mPosition.zero();
		mOn = false;
	}

	public Vector2 getPosition() {
		return mPosition;
	}

	/**
	 * Stores the given vector itself, so later activate and reset calls act on that caller's
	 * object.
	 */
	public void setPosition(Vector2 position) {
		mPosition = position;
	}

	public Vector2 getVelocity() {
		return mVelocity;
	}

	public void setVelocity(Vector2 velocity) {
		mVelocity = velocity;
	}

	public boolean isOn() {
		return mOn;
	}

	public void setOn(boolean on) {
		this.mOn = on;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		this.mType = type;
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		this.mId = id;
	}
	
	public Vector2 getInitPosition() {
		return mInitPosition;
	}

	public void setInitPosition(Vector2 mInitPosition) {
		this.mInitPosition = mInitPosition;
	}

	public boolean isLeftwards() {
		return mLeftwards;
	}

	public void setLeftwards(boolean mLeftwards) {
		this.mLeftwards = mLeftwards;
	}
}
