/*
 * Collects the tuning values and integer codes for the walking characters: position limits,
 * velocities, stamina bounds and rates, timings, per-type sprite offsets, path-finding offsets,
 * state and type codes, point values and the hero list. Per-type values are kept as parallel named
 * constants rather than tables, so adding a type means adding one entry to each family. Several
 * initializers are built from other constants, so changing a base value also moves every value
 * derived from it.
 */
package com.alterel.android.opensea.def;

public class People {
	
	// Constants
	public static final float X_LIMIT							= 25.0F;
	/**
	 * Spawning uses 30, which is 5 more than X_LIMIT's 25.
	 */
	public static final float X_LIMIT_SPAWNING					= 30.0F;	// Spawn limit
	public static final float Y_LIMIT							= -36.0F;
	public static final float VELOCITY_PLUNGE					= 100.0F;
	/**
	 * Walking velocities are negative while VELOCITY_PLUNGE is positive, so they point the
	 * opposite way along the axis. Runner and fleeing are -96, which is 1.6 times normal; elder's
	 * -36 is 0.6 times normal and dumb's -48 is 0.8 times normal.
	 */
	public static final float VELOCITY_NORMAL					= -60.0F;
	public static final float VELOCITY_NORMAL_ELDER				= -36.0F;
	public static final float VELOCITY_NORMAL_RUNNER			= -96.0F;
	public static final float VELOCITY_NORMAL_DUMB				= -48.0F;
	/**
	 * Noah and Abe alias VELOCITY_NORMAL, so changing it also changes them.
	 */
	public static final float VELOCITY_NORMAL_NOAH				= VELOCITY_NORMAL;
	public static final float VELOCITY_NORMAL_ABE				= VELOCITY_NORMAL;
	public static final float VELOCITY_FLEEING					= -96.0F;
	/**
	 * Moses gets 300. Noah, Eve, Adam, Eli, Jess and Abe get 200, the plain STAMINA_MAX is 100,
	 * and STAMINA_MIN of 0 is the floor.
	 */
	public static final float STAMINA_MAX_MOSES					= 300.0F;
	public static final float STAMINA_MAX						= 100.0F;
	public static final float STAMINA_MAX_NOAH					= 200.0F;
	public static final float STAMINA_MAX_EVE					= 200.0F;
	public static final float STAMINA_MAX_ADAM					= 200.0F;
	public static final float STAMINA_MAX_ELI					= 200.0F;
	public static final float STAMINA_MAX_JESS					= 200.0F;
	public static final float STAMINA_MAX_ABE					= 200.0F;
	public static final float STAMINA_MIN						= 0.0F;
	/**
	 * Gain rates are positive and loss rates negative, so a rate can be added straight to stamina.
	 * Going from 0 to 100 at 23 takes about 100 / 23 ≈ 4.35, and dropping from 100 at -30 takes
	 * about 3.33.
	 */
	public static final float STAMINA_GAIN_SPEED				= 23.0F;
	public static final float STAMINA_GAIN_SPEED_ELDER			= 12.0F;
	public static final float STAMINA_LOSS_SPEED				= -30.0F;
	/**
	 * The drunk loss rate currently equals the default of -30.
	 */
	public static final float STAMINA_LOSS_SPEED_DRUNK			= -30.0F;
	public static final float VELOCITY_DROPLET					= -15.0F;
	public static final float DELTA_MIN_FROM_TREASURE			= 130.0F;
	public static final float DURATION_BURNED					= 1.5F;
	public static final float DURATION_CRYING					= 1.5F;
	/**
	 * DURATION_EMERGING reuses this value, so the two stay equal.
	 */
	public static final float DURATION_SPLASH					= 0.10000001F;
	public static final float DURATION_EMERGING					= DURATION_SPLASH;
	public static final float DURATION_KILLED					= 1.3F;
	/**
	 * The runner step is half the normal step, and the elder step is 1.75 times it.
	 */
	public static final float DURATION_STEP						= 0.13333334F;
	public static final float DURATION_STEP_ELDER				= 0.23333335F;
	public static final float DURATION_STEP_RUNNER				= 0.06666667F;
	public static final float DURATION_DROWNED_MAX				= 0.8F;
	public static final float DURATION_ATTACK_BEFORE_BEING_KILLED	= 5.0F;
	public static final float DURATION_LIGHTNING_FRIGHTENED		= 2.0F;
	/**
	 * Moses is 14, Elder is 15 and every other type is 13.
	 */
	public static final float OFFSET_Y_MOSES					= 14.0F;
	public static final float OFFSET_Y_PEON						= 13.0F;
	public static final float OFFSET_Y_ELDER					= 15.0F;
	public static final float OFFSET_Y_RUNNER					= 13.0F;
	public static final float OFFSET_Y_SLOTH					= 13.0F;
	public static final float OFFSET_Y_DRUNK					= 13.0F;
	public static final float OFFSET_Y_DUMB						= 13.0F;
	public static final float OFFSET_Y_JESS						= 13.0F;
	public static final float OFFSET_Y_ELI						= 13.0F;
	public static final float OFFSET_Y_ABE						= 13.0F;
	public static final float OFFSET_Y_NOAH						= 13.0F;
	public static final float OFFSET_Y_ADAM						= 13.0F;
	public static final float OFFSET_Y_EVE						= 13.0F;
	/**
	 * Only Moses (4), Elder (-5), Drunk (-3) and Abe (1) have a nonzero X offset.
	 */
	public static final float OFFSET_X_MOSES					= 4.0F;
	public static final float OFFSET_X_PEON						= 0.0F;
	public static final float OFFSET_X_ELDER					= -5.0F;
	public static final float OFFSET_X_RUNNER					= 0.0F;
	public static final float OFFSET_X_SLOTH					= 0.0F;
	public static final float OFFSET_X_DRUNK					= -3.0F;
	public static final float OFFSET_X_DUMB						= 0.0F;
	public static final float OFFSET_X_JESS						= 0.0F;
	public static final float OFFSET_X_ELI						= 0.0F;
	public static final float OFFSET_X_ABE						= 1.0F;
	public static final float OFFSET_X_NOAH						= 0.0F;
	public static final float OFFSET_X_ADAM						= 0.0F;
	public static final float OFFSET_X_EVE						= 0.0F;
	public static final float OFFSET_Y_PLUNGE					= 7.0F;
	public static final float OFFSET_X_DROPLET					= 15.0F;
	public static final float OFFSET_Y_DROPLET					= 16.0F;
	public static final float Y_OFFSET_SPAWNING					= 32.0F;
	/**
	 * The runner's angle is kept between 10 and 31.
	 */
	public static final float ANGLE_MIN_RUNNER					= 10.0F;
	public static final float ANGLE_MAX_RUNNER					= 31.0F;
	// Influence at path finding
	public static final float DELTA_X_ON_PATH_FINDING					= 15.0F;
	/**
	 * Derived values: runner and drunk get 15 / 1.5 = 10, and Abe's power gets 8 * 15 = 120.
	 * Elder's 8 is a literal and does not follow the base value.
	 */
	public static final float DELTA_X_ON_PATH_FINDING_ELDER				= 8.0F;
	public static final float DELTA_X_ON_PATH_FINDING_RUNNER			= DELTA_X_ON_PATH_FINDING / 1.5F;
	public static final float DELTA_X_ON_PATH_FINDING_DRUNK				= DELTA_X_ON_PATH_FINDING / 1.5F;
	public static final float DELTA_X_ON_PATH_FINDING_ABE_POWER			= 8.0F * DELTA_X_ON_PATH_FINDING;
	// Literals
	public static final int STATE_INIT				= 1;
	/**
	 * SPLASH is 1 + 19 = 20, and the drowning codes count up from it: DROWNING_LESS 30,
	 * DROWNING_MORE 40, DROWNED 50, EMERGING 55. These fall between WALKING (10) and RECOVERING
	 * (60), and all state codes are distinct. Moving STATE_INIT shifts the whole drowning group,
	 * which can collide with the fixed codes; for example, +40 would put EMERGING on LOADED's 95.
	 */
	public static final int STATE_SPLASH			= STATE_INIT + 19;
	public static final int STATE_EMERGING			= STATE_SPLASH + 35;
	public static final int STATE_DROWNED			= STATE_SPLASH + 30;
	public static final int STATE_DROWNING_MORE		= STATE_SPLASH + 20;
	public static final int STATE_DROWNING_LESS		= STATE_SPLASH + 10;
	public static final int STATE_WALKING			= 10;
	/**
	 * From RECOVERING (60) to DEAD (110), the fixed codes rise with each line.
	 */
	public static final int STATE_RECOVERING		= 60;
	public static final int STATE_SLEEPING			= 70;
	public static final int STATE_BLOCKED			= 80;
	public static final int STATE_SAFE				= 90;
	public static final int STATE_LOADED			= 95;
	public static final int STATE_BURNED			= 100;
	public static final int STATE_CRYING			= 103;
	public static final int STATE_ATTACKED			= 105;
	public static final int STATE_KILLED			= 107;
	public static final int STATE_DEAD				= 110;
	public static final int TYPE_PEOPLE_STEP		= 20;
	/**
	 * Type codes run from 1 to 13 with no gaps, and NB_TYPES is 14, one past the highest.
	 * HeroPowerFx copies these codes, so its type constants follow any change made here.
	 */
	public static final int TYPE_MOSES				= 1;
	public static final int TYPE_PEON				= 2;
	public static final int TYPE_ELDER				= 3;
	public static final int TYPE_RUNNER				= 4;
	public static final int TYPE_SLOTH				= 5;
	public static final int TYPE_DRUNK				= 6;
	public static final int TYPE_DUMB				= 7;
	public static final int TYPE_JESS				= 8;
	public static final int TYPE_ELI				= 9;
	public static final int TYPE_ABE				= 10;
	public static final int TYPE_NOAH				= 11;
	public static final int TYPE_ADAM				= 12;
	public static final int TYPE_EVE				= 13;
	public static final int NB_TYPES				= 14;
	public static final int NB_DISTINCT_HEROES		= 7;
	public static final int NB_HEROES				= 6;
	/**
	 * Each treasure is worth 300 points, each hero 200 and each ordinary person 100.
	 */
	public static final int POINTS_PEOPLE			= 100;
	public static final int POINTS_TREASURE			= 300;
	public static final int POINTS_HERO				= 200;
	/**
	 * TYPE_LOVERS takes 14, the value right after TYPE_EVE, which is also the value of NB_TYPES.
	 */
	public static final int TYPE_LOVERS				= 14;

	/**
	 * The six entries match NB_HEROES. The array lists TYPE_LOVERS in place of separate Adam and
	 * Eve entries.
	 */
	public static final int[] HEROES = { 	TYPE_MOSES,
											TYPE_JESS,
											TYPE_ELI,
											TYPE_ABE,
											TYPE_NOAH,
											TYPE_LOVERS };
}
