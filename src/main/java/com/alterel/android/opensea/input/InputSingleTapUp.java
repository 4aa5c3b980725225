/*
 * Records the most recent single tap: activate stamps its game time and position, and getTriggered
 * reports whether the stamp lies within two frame deltas of a given time. reset moves the stamp to
 * -10, so no tap reads as recent.
 */
package com.alterel.android.opensea.input;

import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.Vector2;

//-----------------------------------------------------------------------------

public class InputSingleTapUp {
	private Vector2 mPosition;

	private float mLastEventTime;

	public InputSingleTapUp() {
		mPosition = new Vector2();
	}

	public void activate(float time, float x, float y) {
		mLastEventTime = time;
		mPosition.set(x, y);
	}

	public final boolean getTriggered(float time) {
		return (time - mLastEventTime <= 2 * BaseObject.sSystemRegistry.timeSystem.getFrameDelta());
	}

	/**
	 * Game-time seconds since the last tap.
	 */
	public final float getDurationFromLastEvent(float currentTime) {
		return currentTime - mLastEventTime;
	}

	public final float getLastEventTime() {
		return mLastEventTime;
	}

	public final void reset() {
		mLastEventTime = -10;
		mPosition.zero();
	}

	public Vector2 getPosition() {
		return mPosition;
	}

	public void setPosition(Vector2 mPosition) {
		this.mPosition = mPosition;
	}
}
