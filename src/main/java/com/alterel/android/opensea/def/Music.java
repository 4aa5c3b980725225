/*
 * Holds the asset paths of four Ogg music tracks, all under the music folder. Nothing is loaded
 * here.
 */
package com.alterel.android.opensea.def;

public class Music {
	public static final String PATH_INTRO_FLUTE		= "music/music_intro_flute.ogg";
	public static final String PATH_EXODUS			= "music/music_paced_exodus.ogg";
	public static final String PATH_POPEYE			= "music/music_desert_spinach.ogg";
	public static final String PATH_DARK_BOOKA		= "music/music_dark_bouka.ogg";
}
