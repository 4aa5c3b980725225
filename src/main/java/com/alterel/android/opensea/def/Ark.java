/*
 * Fixed tuning values for the ark: distances, durations, speed, radii, bounds and offsets, plus
 * the integer codes of its states.
 */
package com.alterel.android.opensea.def;

public class Ark {
	
	// =========================================
    // ATTRIBUTES
    // =========================================
	public static final float DISTANCE_MAX_TO_ENABLE_ARK = 80f;
	public static final float DISTANCE_MIN_TO_REACH_GUIDING_POSITION = 5f;
	public static final float DISTANCE_WATER_TOLERANCE = 17f;
	public static final float DISTANCE_MAX_TO_LOAD_PEOPLE = 70f;

	public static final float DURATION_APPEARING = 0.4f;
	public static final float DURATION_DISAPPEARING_TOTAL = 1.7f;
	public static final float DURATION_DISAPPEARING_TEMPO = 1f;
	public static final float DELAY_BETWEEN_UNLOADINGS = 0.2f;
	public static final float DURATION_MAX_OFF_WATER_BEFORE_UNLOADING = 1.5f;
	public static final float DURATION_DOVE_DROP = 1f;
	public static final float DURATION_DOVE_RISE = 1f;
	public static final float DURATION_TWEEN_ALPHA_IN = 0.2f;
	public static final float DURATION_TWEEN_SCALING_IN = 0.2f;
	public static final float DURATION_TWEEN_ALPHA_OUT = 0.5f;
	public static final float DURATION_TWEEN_SCALING_OUT = 0.2f;
	
	public static final float VELOCITY_SAILING = 800f;

	/**
	 * Each reactivity radius is 17 more than the contact radius of the same size (82 against 65,
	 * 92 against 75).
	 */
	public static final float SMALL_RADIUS_REACTIVITY = 82f;
	public static final float BIG_RADIUS_REACTIVITY = 92f;
	public static final float SMALL_RADIUS_CONTACT = 65f;
	public static final float BIG_RADIUS_CONTACT = 75f;

	public static final float LIMIT_TOP = 10f;
	public static final float LIMIT_BOTTOM = 50f;
	public static final float LIMIT_X = 50f;

	public static final float HEIGHT = 107f;

	/**
	 * Two dove radii, one for each of the HD and MD resolution variants.
	 */
	public static final float RADIUS_DOVE_HD = 65;
	public static final float RADIUS_DOVE_MD = 42;
	
	public static final float OFFSET_X = 0f;
	public static final float OFFSET_Y = -4f;
	public static final float OFFSET_UNLOAD_Y = 58f;
	
	/**
	 * The nine ark states are the consecutive codes 0 to 8.
	 */
	public static final int STATE_INIT = 0;
    public static final int STATE_APPEARING = 1;
    public static final int STATE_FLOATING_OFF = 2;
    public static final int STATE_FLOATING_ON = 3;
    public static final int STATE_GROUNDED_OFF = 4;
    public static final int STATE_GROUNDED_ON = 5;
    public static final int STATE_UNLOADING = 6;
    public static final int STATE_DISAPPEARING = 7;
    public static final int STATE_DISAPPEARED = 8;

    
   
}
