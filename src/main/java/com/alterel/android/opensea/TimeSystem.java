package com.alterel.android.opensea;

import com.alterel.android.opensea.struct.BaseObject;

/**
 * Level clock, advanced by the game root before anything else each frame. Times are in seconds
 * since the last reset(), which happens when a level loads.
 */
public class TimeSystem extends BaseObject {

	private float mGameTime;
	private float mRealTime;
	private float mFrameDelta;

	public TimeSystem() {
		super();
		reset();
	}

	@Override
	public void reset() {
		mGameTime = 0.0f;
		mRealTime = 0.0f;
		mFrameDelta = 0.0f;
	}

	@Override
	public void update(float timeDelta, BaseObject parent) {
		mRealTime += timeDelta;
		mGameTime += timeDelta;
		mFrameDelta = timeDelta;
	}

	public float getGameTime() {
		return mGameTime;
	}

	public float getRealTime() {
		return mRealTime;
	}

	/**
	 * Length of the last frame.
	 */
	public float getFrameDelta() {
		return mFrameDelta;
	}
}
