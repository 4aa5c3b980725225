/*
 * Holds font asset paths as constants and builds a Typeface from the app assets for a given path;
 * each call to get creates a new Typeface without caching it.
 */
package com.alterel.android.opensea.util;

import android.content.Context;
import android.graphics.Typeface;

public class Font {
	public static final String ENGRAVED_REGULAR = "fonts/OpenSea_carved_Regular.otf";
	public static final String ENGRAVED_BLACK = "fonts/OpenSea_carved_Black.otf";
	public static final String ENGRAVED_THIN = "fonts/OggiAngular_IT_thin.otf";
	public static final String HUD = "fonts/OpenSea_HUD.otf";
	
	public static Typeface get(Context c, String type) {
		return Typeface.createFromAsset(c.getAssets(), type);
	}	
}
