/*
 * Fixed tuning values for the enemy boat and its missile: stamina, position limits, sprite and
 * fire offsets, speeds, timings and state codes.
 */
package com.alterel.android.opensea.def;

public class EnemyBoat {

     // =========================================
    // ATTRIBUTES
    // =========================================
	public static final float STAMINA_MAX = 100f;

	public static final float Y_LIMIT = -36;
	public static final float X_LIMIT = 20;
	public static final float X_BORDER_LIMIT_FOR_BOAT = 20f;


	public static final float OFFSET_Y_BOAT = 0f;
	public static final float OFFSET_X_BOAT = -64f;
	public static final float OFFSET_X_BOAT_OUT = 70f;
    /**
     * The fire offsets come in HD and MD pairs, and the MD values are about two thirds of the HD
     * ones (24 against 16, 34 against 23).
     */
    public static final float OFFSET_Y_FIRE_HD = 24;
    public static final float OFFSET_X_FIRE_LEFT_HD = 34;
    public static final float OFFSET_X_FIRE_RIGHT_HD = -36;
    public static final float OFFSET_Y_FIRE_MD = 16;
    public static final float OFFSET_X_FIRE_LEFT_MD = 23;
    public static final float OFFSET_X_FIRE_RIGHT_MD = -24;
	
	

	public static final float VELOCITY_SAILING = 120f;
	/**
	 * The boat sails slower on a closed wave, at 80 instead of 120.
	 */
	public static final float VELOCITY_SAILING_ON_CLOSED_WAVE = 80f;
	public static final float VELOCITY_MISSILE = 390f;

	public static final float DURATION_COOLDOWN = 2f;
	public static final float DURATION_ARMING = 1.2f;
	public static final float DURATION_MISSILE_EXPLODING = 0.16f;
	public static final float DURATION_MISSILE_BLOWING = 0.5f;
	
	/**
	 * The state codes are spread-out hex values and are distinct within this class.
	 * STATE_DISABLED, 0x75, is the same value the mummy and wizard use.
	 */
	public static final int STATE_INIT = 0x01;

	public static final int STATE_SAILING = 0x0A;
	public static final int STATE_WATCHING = 0x14;
	public static final int STATE_SWIPED = 0x1E;
	public static final int STATE_ARMING = 0x29;
	public static final int STATE_FIRING = 0x2D;
	public static final int STATE_OUT = 0x50;
	public static final int STATE_CLOSED = 0x37;
	public static final int STATE_ULTIMATE = 0x46;
	public static final int STATE_DISABLED = 0x75;
	
	/**
	 * The missile has its own run of codes from 0x64 to 0x66, apart from the boat's states.
	 */
	public static final int STATE_MISSILE_INIT = 0x64;
	public static final int STATE_MISSILE_FLYING = 0x65;
	public static final int STATE_MISSILE_BLOWING = 0x66;


}
