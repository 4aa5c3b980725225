/*
 * Defines string constants whose values repeat their own names, so each one is a fixed text key
 * that stays readable wherever it shows up. They are grouped as general, game, score and other.
 */
package com.alterel.android.opensea.def;

public class IntentKey {

	// General
	public static final String DATA_FROM_DEMO	= "DATA_FROM_DEMO";
	public static final String UPDATE_PASTILLE	= "UPDATE_PASTILLE";
	
	// Game
	public static final String MISSION_ID		= "MISSION_ID";
	public static final String TUTORIAL_ORDER	= "TUTORIAL_ORDER";
	public static final String BACK_PRESSED		= "BACK_PRESSED";
	public static final String COME_BACK		= "COME_BACK";
	public static final String BEAT_MISSION		= "BEAT_MISSION";
	public static final String RETRY			= "RETRY";

	// Score
	public static final String SCORE	= "SCORE";
	
	// Other
	public static final String NUM_PAGE_HELP	= "NUM_PAGE_HELP";
	public static final String CHALLENGE_ID		= "CHALLENGE_ID";

	/////////////////////////////////////////////////////////////////////////////
	///////////////////////////////// Static Methods ////////////////////////////
	/////////////////////////////////////////////////////////////////////////////

	public static boolean pp() {
		// Always returns true. It takes no arguments and reads no state.
		return true;
	}
}
