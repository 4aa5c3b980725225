/*
 * Fixed tuning values for the mummy enemy: stamina range and rates, position limits, offsets,
 * speeds, distances, timings, points and state codes.
 */
package com.alterel.android.opensea.def;

public class EnemyMummy {

    // =========================================
    // ATTRIBUTES
    // =========================================
    public static final float STAMINA_MAX = 100f;
	public static final float STAMINA_MIN = 0f;
	/**
	 * The loss rate is stored negative and the gain rate positive.
	 */
	public static final float STAMINA_LOSS_SPEED = -100f;
	public static final float STAMINA_GAIN_SPEED = 30f;

	public static final float X_LIMIT_MIN = 32f;
	public static final float X_LIMIT = 32f;
	public static final float Y_LIMIT = -36;
	public static final float Y_ATTACK_BOTTOM_LIMIT = 30;
	
	public static final float Y_OFFSET_SPAWNING = 32;

	public static final float OFFSET_Y_PLUNGE = 12f;
	public static final float OFFSET_X = 00f;
	public static final float OFFSET_Y = 05f;
	
	/**
	 * Both speeds are negative, and MAX is the larger magnitude: -90 against -60.
	 */
	public static final float VELOCITY_MAX = -90F;
	public static final float VELOCITY_MIN = -60F;
	public static final float VELOCITY_PLUNGE = 100F;
	public static final float VELOCITY_DROPLET = -30f;
	
	/**
	 * The distance from people is bounded to the range 60 to 200, and tracking starts at 100,
	 * closer than the wizard's 200.
	 */
	public static final float DISTANCE_MIN_FROM_PEOPLE = 60f;
	public static final float DISTANCE_MAX_FROM_PEOPLE = 200f;
	public static final float DISTANCE_MIN_TO_TRACK = 100f;
	public static final float DISTANCE_MIN_TO_FIGHT = 10f;
	public static final float DELTA_X_ON_PATH_FINDING = 12f;
	
	public static final float DURATION_EMERGING = 0.10000001f;
	public static final float DURATION_STEP = 0.13333334f;
	public static final float DURATION_SPLASH = 0.10000001f;
	public static final float DURATION_DROWNED_MAX = 0.9333334f;
	public static final float DURATION_BURNED = 1.07f;
	public static final float DURATION_ELECTRIFIED = 2.25f;
	
	public static final float POINTS = 100F;
	
	public static final float Y_OFFSET_TO_ATTACK_ASCENDING_DUMBS = 50f;

	
	/**
	 * The state codes are distinct within this class, and several share values with the wizard's
	 * states of the same names.
	 */
	public static final int STATE_INIT = 0x01;
	public static final int STATE_WALKING = 0x0A;
	public static final int STATE_SPLASH = 0x14;
	public static final int STATE_DROWNING_LESS = 0x1E;
	public static final int STATE_DROWNING_MORE = 0x28;
	public static final int STATE_RECOVERING = 0x3C;
	public static final int STATE_SLEEPING = 0x46;
	public static final int STATE_SAFE = 0x5A;
	public static final int STATE_BLOCKED = 0x50;
	public static final int STATE_EMERGING = 0x37;
	public static final int STATE_DEAD = 0x78;

	
	public static final int STATE_DROWNED = 0x32;
	public static final int STATE_ELECTRIFIED = 0x70;
	public static final int STATE_BURNED = 0x6E;
	public static final int STATE_DISABLED = 0x75;
	public static final int STATE_GONE_OUT = 0x73;
	public static final int STATE_TRACKING = 0x64;
	public static final int STATE_FIGHTING = 0x69;

    
	

}
