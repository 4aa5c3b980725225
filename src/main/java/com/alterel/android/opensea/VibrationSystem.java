/*
 * Gives short haptic feedback through the system Vibrator and skips each effect while vibration is
 * disabled. The flag starts enabled, and its accessors share the object lock with the effects.
 */
package com.alterel.android.opensea;

import android.content.Context;
import android.os.Vibrator;

public class VibrationSystem {
	private Context mContext;

	private Vibrator mVibrator;
	private boolean mVibrationEnabled;
	public static boolean keepMusic;

	public VibrationSystem(Context context) {
		mContext = context;
		mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		mVibrationEnabled = true;
	}

	

	public synchronized void peopleDrowning() {
		if (mVibrationEnabled) {
			mVibrator.vibrate(30L);
		}
	}
	public synchronized void lightning() {
		if (mVibrationEnabled) {
			// Wait 0 ms, vibrate 40, pause 60, vibrate 35; the -1 plays the pattern once without
			// repeating.
			long[] pattern={0,40,60,35};
			mVibrator.vibrate(pattern, -1);
		}
	}

	public synchronized void feedbackButton() {
		if (mVibrationEnabled) {
			mVibrator.vibrate(40);
		}
	}

	public synchronized boolean isVibrationEnabled() {
		return mVibrationEnabled;
	}

	public synchronized void setVibrationEnabled(boolean enabled) {
		mVibrationEnabled = enabled;
	}
}
