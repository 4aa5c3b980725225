/*
 * Holds shared string constants: a product identifier for the full upgrade and a fixed array of
 * item keys.
 */
package com.alterel.android.opensea.inapp;

public class InApp {

	public static final String SETTINGS_ACTIVITY = "YOUR_BASE64_PUBLIC_KEY";
	
	public static final String SKU_FULL_UPGRADE = "full_upgrade";
	
	public static final String[] ITEM_ARR = new String[]{
	    "key_601",
	    "key_602",
	    "key_603",
	    "key_605",
	    "key_606",
	    "key_607",
	    "key_610",
	    "key_615",
	    "key_620",
	};
	
	
}
