/*
 * Gives each of the thirteen character types an integer sound id for two cries, a yippee and a
 * scream. The yippee ids use only two distinct values, shared among characters. The scream ids are
 * thirteen distinct values that go up by one in the listed order.
 */
package com.alterel.android.opensea.def;

public class Sound {
	
	/**
	 * Dumb, Eli, Peon, Runner, Jess, Moses and Eve share one value; Sloth, Elder, Drunk, Adam, Abe
	 * and Noah share the other.
	 */
	public static final int YIPPEE_DUMB			= 2131099682;
	public static final int YIPPEE_ELI			= 2131099682;
	public static final int YIPPEE_PEON			= 2131099682;
	public static final int YIPPEE_SLOTH		= 2131099683;
	public static final int YIPPEE_RUNNER		= 2131099682;
	public static final int YIPPEE_JESS			= 2131099682;
	public static final int YIPPEE_MOSES		= 2131099682;
	public static final int YIPPEE_ELDER		= 2131099683;
	public static final int YIPPEE_DRUNK		= 2131099683;
	public static final int YIPPEE_ADAM			= 2131099683;
	public static final int YIPPEE_ABE			= 2131099683;
	public static final int YIPPEE_NOAH			= 2131099683;
	public static final int YIPPEE_EVE			= 2131099682;
	
	/**
	 * Each character has its own scream id, with Eve lowest and Eli highest.
	 */
	public static final int SCREAM_EVE			= 2131099669;
	public static final int SCREAM_ADAM			= 2131099670;
	public static final int SCREAM_DUMB			= 2131099671;
	public static final int SCREAM_SLOTH		= 2131099672;
	public static final int SCREAM_ELDER		= 2131099673;
	public static final int SCREAM_RUNNER		= 2131099674;
	public static final int SCREAM_PEON			= 2131099675;
	public static final int SCREAM_DRUNK		= 2131099676;
	public static final int SCREAM_MOSES		= 2131099677;
	public static final int SCREAM_JESS			= 2131099678;
	public static final int SCREAM_NOAH			= 2131099679;
	public static final int SCREAM_ABE			= 2131099680;
	public static final int SCREAM_ELI			= 2131099681;
}
