package com.alterel.android.opensea.util;

import com.alterel.android.opensea.ui.OpenSea;

/**
 * Hands a game flow event (end of mission or challenge) to the OpenSea activity.
 */
public class GameFlowEvent implements Runnable {

	private int mEventCode;
	private int mIndex;
	private OpenSea mActivity;

	public GameFlowEvent() {
		super();
	}

	/**
	 * Delivers the event later, on the UI thread; this may be called from the game thread.
	 */
	public void post(int eventCode, int index, OpenSea activity) {
		// With a null activity the event is dropped.
		if (activity != null) {
			// The arguments are kept in fields because run() reads them later, on the UI thread.
			mEventCode = eventCode;
			mIndex = index;
			mActivity = activity;
			// If the caller is already on the UI thread, runOnUiThread runs the event at once.
			activity.runOnUiThread(this);
		}
	}

	/**
	 * Delivers the event at once, on the calling thread.
	 */
	public void postImmediate(int eventCode, int index, OpenSea activity) {
		if (activity != null) {
			activity.onGameFlowEvent(eventCode, index);
		}
	}

	@Override
	public void run() {
		if (mActivity != null) {
			mActivity.onGameFlowEvent(mEventCode, mIndex);
		}
	}
}
