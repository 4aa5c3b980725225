package com.alterel.android.opensea.def;

/**
 * Hero power effect constants; the type ids alias People types so a people type can index hero
 * power data directly.
 */
public class HeroPowerFx {

	// Constants
	public static final int TYPE_MOSES	= People.TYPE_MOSES;	// Reuse People Type
	public static final int TYPE_PEON	= People.TYPE_PEON;	// Reuse People Type
	public static final int TYPE_ELDER	= People.TYPE_ELDER;	// Reuse People Type
	public static final int TYPE_RUNNER	= People.TYPE_RUNNER;	// Reuse People Type
	public static final int TYPE_SLOTH	= People.TYPE_SLOTH;	// Reuse People Type
	public static final int TYPE_DRUNK	= People.TYPE_DRUNK;	// Reuse People Type
	public static final int TYPE_DUMB	= People.TYPE_DUMB;	// Reuse People Type
	public static final int TYPE_JESS	= People.TYPE_JESS;	// Reuse People Type
	public static final int TYPE_ELI	= People.TYPE_ELI;	// Reuse People Type
	public static final int TYPE_ABE	= People.TYPE_ABE;	// Reuse People Type
	public static final int TYPE_NOAH	= People.TYPE_NOAH;	// Reuse People Type
	public static final int TYPE_ADAM	= People.TYPE_ADAM;	// Reuse People Type
	public static final int TYPE_EVE	= People.TYPE_EVE;	// Reuse People Type
	public static final float VELOCITY_NORMAL			= People.VELOCITY_NORMAL;	// Reuse People Velocity
	/**
	 * Takes the absolute value because VELOCITY_NORMAL is negative (-60), giving 1.5 * 60 = 90.
	 */
	public static final float VELOCITY_HERO_POWER_ELEMENT_CYCLING	= 1.5F * Math.abs(VELOCITY_NORMAL);
	public static final float AMPLITUDE_SINUS_HERO_POWER_ELEMENT	= 8.0F;
	public static final float PERIOD_MIN_SINUS_HERO_POWER_ELEMENT	= 1.0F;
	public static final float PERIOD_MAX_SINUS_HERO_POWER_ELEMENT	= 1.3F;
	public static final float OFFSET_HERO_POWER_ELEMENT_SHIFT_BACK	= 80.0F;
	public static final float MARGIN_HERO_POWER_ELEMENT	= 15.0F;
	public static final float DURATION_ELEMENT_INCOMING	= 1.0F;
	public static final float DURATION_ELEMENT_OUTGOING	= 1.0F;
	public static final float X_LIMIT		= 50.0F;
	/**
	 * Equal to X_LIMIT (50) at present; both stay separate constants.
	 */
	public static final float X_LIMIT_MIN	= 50.0F;
	public static final float Y_LIMIT		= People.Y_LIMIT;	// Reuse People Limits
	// Constants Specific to Eli Power
	public static final int[] ELI_ANIMATIONS = {	0,
													1,
													2,
													3,
													4 };
}
