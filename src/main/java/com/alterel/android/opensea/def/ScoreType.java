/*
 * Numbers the score modes with no gaps: adventure is 0, and the five challenge modes take 1
 * through 5.
 */
package com.alterel.android.opensea.def;

public class ScoreType {
	
	// Score Types
	public static final int ADVENTURE			= 0;
	public static final int CHALLENGE_TIME_TRIAL= 1;
	public static final int CHALLENGE_CROSSING_OF_THE_DEAD 	= 2;
	public static final int CHALLENGE_SAVE_THEM_ALL			= 3;
	public static final int CHALLENGE_SACRED_LAND			= 4;
	public static final int CHALLENGE_TIME_TRIAL_EXTREME	= 5;
	
}
