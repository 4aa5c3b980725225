package com.alterel.android.opensea.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the screen on and off broadcasts that OpenSeaApplication registers it for, and logs
 * them.
 */
public class SleepingDetector extends BroadcastReceiver {

	private static final String TAG = "SleepingDetector";

	public SleepingDetector() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action may be null; comparing from the constant's side avoids a
		// NullPointerException.
		String action = intent.getAction();
		// Any other action is ignored.
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			Log.d(TAG, "screen off");
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			Log.d(TAG, "screen on");
		}
	}
}
