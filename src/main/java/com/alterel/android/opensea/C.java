package com.alterel.android.opensea;

/**
 * Standard log tag
 */
public class C {
	/**
	 * Single tag shared by log output so it can be filtered together.
	 */
	public static final String TAG = "OpenSea";
}
