/*
 * Holds path parts for bitmap assets: a base folder, resolution folders written out in full,
 * category subfolders ending in a slash, and file extensions with a leading dot, so a full path is
 * built by plain concatenation.
 */
package com.alterel.android.opensea.def;

public class Path {
	
	// Constants
	public static final String BASE				= "bitmaps/";
	public static final String HIGH_RES			= "bitmaps/high/";
	public static final String MID_RES			= "bitmaps/mid/";
	public static final String HUD				= "hud/";
	public static final String FIELD			= "field/";
	public static final String BACKGROUND		= "field/";
	public static final String TREASURE			= "treasure/";
	public static final String POWER			= "power/";
	public static final String PEOPLE			= "people/";
	public static final String LIGHTNING		= "lightning/";
	public static final String DEVIL			= "devil/";
	public static final String NOAH				= "noah/";
	/**
	 * BACKGROUND, SOUTHBEACH and WAVE all hold the same "field/" text as FIELD.
	 */
	public static final String SOUTHBEACH		= "field/";
	public static final String WAVE				= "field/";
	public static final String JPG				= ".jpg";
	public static final String PNG				= ".png";
}
