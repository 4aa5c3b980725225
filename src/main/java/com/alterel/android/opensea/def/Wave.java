/*
 * Gathers the tuning for the sea's waves: idle motion, speeds for sliding, opening, closing,
 * swiping and widening, state codes, gap widths, row heights for each wave-count mode, position
 * sentinels and bitmap measurements at two resolutions. Several speeds come from VELOCITY_SLIDING
 * or VELOCITY_SWIPE, and full gap widths are mostly twice a half width. WIDTH_GAP_MAX and
 * WIDTH_HALF_GAP_MAX, however, are separate literals that have to be changed together.
 */
package com.alterel.android.opensea.def;

public class Wave {
	
	// Constants
	public static final float AMPLITUDE						= 3;
	public static final float OFFSET_Y						= 30;
	public static final float PERIOD						= 2;
	public static final float VELOCITY_SWIPE				= 960.0F;
	public static final float VELOCITY_SLIDING				= 400.0F;	// Mother ship
	/**
	 * The influenced speed is 400 / 4 = 100, and opening and closing below are both 400 * 1.75 =
	 * 700.
	 */
	public static final float VELOCITY_SLIDING_INFLUENCED	= VELOCITY_SLIDING / 4;
	public static final float VELOCITY_OPENING				= VELOCITY_SLIDING * 1.75F;
	public static final float VELOCITY_CLOSING				= VELOCITY_SLIDING * 1.75F;
	public static final float VELOCITY_BORDER_FADING		= 30.0F;
	/**
	 * 960 / 3.2 = 300, the same figure as SPEED_WIDEN_MAX, though the two are set separately. The
	 * swipe cap of 672 is 0.7 of VELOCITY_SWIPE.
	 */
	public static final float VELOCITY_WIDENING				= VELOCITY_SWIPE / 3.2F;
	public static final float VELOCITY_MAX_FOR_SWIPING		= 672.0F;
	/**
	 * State codes run from 0 to 7 with no gaps or repeats.
	 */
	public static final int STATE_INIT						= 0;
	public static final int STATE_IDLING					= 1;
	public static final int STATE_SLIDING					= 2;
	public static final int STATE_OPENING					= 3;
	public static final int STATE_SWIPING					= 4;
	public static final int STATE_INFLU_SWIPING				= 5;
	public static final int STATE_CLOSING					= 6;
	public static final int STATE_WIDENING					= 7;
	public static final float DURATION_BEFORE_SWIPE_SLOW_DOWN	= 0.5F;
	public static final float DURATION_SLIDE				= 1.0F;
	public static final float DURATION_SWIPE				= 1.5000001F;
	public static final float MAX_SLOPE						= 0.5F;
	public static final float COEF_VELOCITY_INFLU_SWIPE		= 0.08F;
	public static final float SPEED_WIDEN_MAX				= 300.0F;
	public static final float WIDTH_HALF_GAP_MAX_FROM_WIDEN	= 150.0F;
	// Limits
	public static final float WIDTH_GAP_MAX_FROM_WIDEN		= 2.0F * WIDTH_HALF_GAP_MAX_FROM_WIDEN;
	public static final float WIDTH_HALF_GAP_OPENING		= 0.0F;	// Meaning no gap
	/**
	 * With a half gap of 0 this is 0. Regular is 2 * 120 = 240.
	 */
	public static final float WIDTH_GAP_OPENING				= 2.0F * WIDTH_HALF_GAP_OPENING;
	public static final float WIDTH_HALF_GAP_REGULAR		= 120.0F;
	public static final float WIDTH_GAP_REGULAR				= 2.0F * WIDTH_HALF_GAP_REGULAR;
	public static final float WIDTH_GAP_MAX					= 460.0F;
	public static final float WIDTH_HALF_GAP_MAX			= 230.0F;
	/**
	 * This reads WIDTH_HALF_GAP_LARGE before it is declared. The Wave prefix makes the forward
	 * reference legal, and because the half width is a constant expression its 160 is inlined,
	 * giving 320 instead of 0.
	 */
	public static final float WIDTH_GAP_LARGE				= 2.0F * Wave.WIDTH_HALF_GAP_LARGE;
	public static final float WIDTH_GAP_MIN					= 130.0F;
	/**
	 * 130 / 2 = 65.
	 */
	public static final float WIDTH_HALF_GAP_MIN			= WIDTH_GAP_MIN / 2;
	public static final float WIDTH_HALF_GAP_LARGE			= 160.0F;
	public static final float WIDTH_BORDER					= 38.0F;
	/**
	 * The MD heights match the unsuffixed ones value for value.
	 */
	public static final float HEIGHT_MODE_4_WAVES_MD		= 112.0F;
	public static final float HEIGHT_MODE_5_WAVES_MD		= 112.0F;
	public static final float HEIGHT_MODE_6_WAVES_MD		= 108.0F;
	public static final float HEIGHT_MODE_4_WAVES			= 112.0F;
	public static final float HEIGHT_MODE_5_WAVES			= 112.0F;
	public static final float HEIGHT_MODE_6_WAVES			= 108.0F;
	/**
	 * Three distinct sentinel ints. NULL is an ordinary int of -2, not a Java null.
	 */
	public static final int BEFORE_SEA						= -1;
	public static final int AFTER_SEA						= 99;
	public static final int NULL							= - 2;
	public static final float BMP_MID_RES_HEIGHT_DEFAULT	= 101.0F;
	public static final float BMP_MID_RES_HEIGHT_TYPE_B		= 103.0F;
	public static final float BMP_MID_RES_WIDTH_SEGMENT_DEFAULT	= 107.0F;
	public static final int BMP_MID_RES_WIDTH_SEGMENT_PATTERN	= 27;
	public static final float BMP_MID_RES_WIDTH_BORDER_LEFT_DEFAULT	= 46.0F;
	public static final float BMP_MID_RES_WIDTH_BORDER_LEFT_TYPE_B	= 45.0F;
	public static final float BMP_MID_RES_WIDTH_BORDER_RIGHT_DEFAULT= 45.0F;	
	public static final float BMP_MID_RES_WIDTH_BORDER_RIGHT_TYPE_B	= 47.0F;	
	/**
	 * High-res sizes are about 1.5 times the mid-res ones, rounded per value: segment 107 against
	 * 160, pattern 27 against 40, height 101 against 151.
	 */
	public static final float BMP_HIGH_RES_HEIGHT_DEFAULT			= 151.0F;
	public static final float BMP_HIGH_RES_HEIGHT_TYPE_B			= 154.0F;
	public static final float BMP_HIGH_RES_WIDTH_SEGMENT_DEFAULT	= 160.0F;
	public static final int BMP_HIGH_RES_WIDTH_SEGMENT_PATTERN		= 40;
	public static final float BMP_HIGH_RES_WIDTH_BORDER_LEFT_DEFAULT	= 70.0F;
	public static final float BMP_HIGH_RES_WIDTH_BORDER_LEFT_TYPE_B	= 68.0F;
	public static final float BMP_HIGH_RES_WIDTH_BORDER_RIGHT_DEFAULT= 67.0F;	
	public static final float BMP_HIGH_RES_WIDTH_BORDER_RIGHT_TYPE_B	= 70.0F;
}
