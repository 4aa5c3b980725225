/*
 * Gives sea widths and the top positions for four-, five- and six-wave layouts at two resolutions.
 * The tops rise with the wave count, but the MD and HD sets are not scaled copies of each other.
 */
package com.alterel.android.opensea.def;

public class Sea {

	public static final float WIDTH_HD				= 480;
	public static final float WIDTH_MD				= 320;
	public static final float TOP_4_WAVES_MD		= 459;
	public static final float TOP_5_WAVES_MD		= 571;
	public static final float TOP_6_WAVES_MD		= 659;
	public static final float TOP_4_WAVES_HD		= 538;
	public static final float TOP_5_WAVES_HD		= 602;
	public static final float TOP_6_WAVES_HD		= 669;
	
}
