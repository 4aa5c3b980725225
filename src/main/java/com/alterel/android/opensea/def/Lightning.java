/*
 * Holds the lightning sprite offsets for the MD and HD resolutions, the effect's timings and
 * radii, and a table that turns a level number into a cooldown duration.
 */
package com.alterel.android.opensea.def;

public class Lightning {

	// Constants
	public static final float OFFSET_X_MD			= -249.0F;
	public static final float OFFSET_X_HD			= -245.0F;
	/**
	 * The MD and HD X offsets are close, but the Y offsets are far apart: -21 against -224.
	 */
	public static final float OFFSET_Y_MD			= -21.0F;
	public static final float OFFSET_Y_HD			= -224.0F;
	public static final float OFFSET_Y_EFFECT		= -25.0F;
	public static final float DURATION_LIGHTNING_EFFECT	= 2.0F;
	public static final float DURATION_VIEW			= 0.5F;
	public static final float DURATION_COOLDOWN		= 2.0F;
	public static final float DURATION_COOLDOWN_GODS_WRATH	= 0.5F;
	public static final float DISTANCE_MAX_EFFECT	= 50.0F;
	public static final float SMALL_RADIUS_EFFECT	= 90.0F;
	public static final float BIG_RADIUS_EFFECT		= 105.0F;
	/**
	 * The value 10 is also used by People.TYPE_ABE, so the two codes cannot be told apart by value
	 * alone.
	 */
	public static final int TYPE_LIGHTNING			= 10;

	/////////////////////////////////////////////////////////////////////////////
	///////////////////////////////// Static Methods ////////////////////////////
	/////////////////////////////////////////////////////////////////////////////

	public static float getDurationCooldownByLevel(int level) {
		float returnDuration;

		// Levels 1 and 2 give 3.0, level 3 gives 2.0 and level 4 gives 1.0. Any other level, such
		// as 0, a negative number or 5, falls to the default of 3.0. DURATION_COOLDOWN is not read
		// here.
		switch(level) {
			case 1:
				returnDuration = 3.0F;
				break;
			case 2:
				returnDuration = 3.0F;
				break;
			case 3:
				returnDuration = 2.0F;
				break;
			case 4:
				returnDuration = 1.0F;
				break;
			default:
				returnDuration = 3.0F;
				break;
		}

		return returnDuration;
	}
}
