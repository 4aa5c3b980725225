/*
 * Records the most recent scroll event: activate stamps its game time and stores the first
 * coordinate pair as the init position, the previous pair as the position, and the per-event
 * delta. getTriggered checks the stamp against two frame deltas of a given time. reset moves the
 * stamp to -10 and zeroes the position and delta, leaving the init position as it was.
 */
package com.alterel.android.opensea.input;

import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.Vector2;

//-----------------------------------------------------------------------------

public class InputScroll {

	private Vector2 mPosition;

	private Vector2 mDelta;

	private float mLastEventTime;

	private Vector2 mInitPosition;

	public InputScroll() {
		mInitPosition = new Vector2();
		mPosition = new Vector2();
		mDelta = new Vector2();
	}

	public void activate(float time, float x, float y, float previousX, float previousY, float dX, float dY) {
		mLastEventTime = time;
		mInitPosition.set(x, y);
		mPosition.set(previousX, previousY);
		mDelta.set(dX, dY);
	}

	public final boolean getTriggered(float time) {
		return (time - mLastEventTime <= 2 * BaseObject.sSystemRegistry.timeSystem.getFrameDelta());
	}

	/**
	 * Seconds since the last scroll; the time plus 10 after reset.
	 */
	public final float getDurationFromLastEvent(float currentTime) {
		return currentTime - mLastEventTime;
	}

	public final float getLastEventTime() {
		return mLastEventTime;
	}

	public final void reset() {
		mLastEventTime = -10;
		mDelta.zero();
		mPosition.zero();
	}

	public Vector2 getPosition() {
		return mPosition;
	}

	public void setPosition(Vector2 mPosition) {
		this.mPosition = mPosition;
	}

	public Vector2 getDelta() {
		return mDelta;
	}

	public void setDelta(Vector2 mDelta) {
		this.mDelta = mDelta;
	}

	public Vector2 getInitPosition() {
		return mInitPosition;
	}

	public void setInitPosition(Vector2 mInitPosition) {
		this.mInitPosition = mInitPosition;
	}
}
