/*
 * Holds a mission's opacity settings, defaulting to average 1, delta 0, delay 100, period 2 and
 * cooldown 1.7; the copy constructor turns a zero period or cooldown into those defaults but keeps
 * the other zeros.
 */
package com.alterel.android.opensea.level;

import com.alterel.android.opensea.util.XmlPopulater;

import java.io.Serializable;

public class OpacityData extends XmlPopulater implements Serializable {

	private static final long serialVersionUID = -1290425666325047860L;
	
	public float average;
	public float delta;
	public float delay;
	public float period;
	public float cooldown;
	
	public OpacityData() {
		reset();
	}
	
	public OpacityData(OpacityData od) {
		average  = od.average;
		delta    = od.delta;
		delay    = od.delay;
		period   = (od.period == 0 ? 2 : od.period);
		cooldown = (od.cooldown == 0 ? 1.7f : od.cooldown);
	}
	
	public void reset() {
		average  = 1;
		delta    = 0;
		delay    = 100;
		period   = 2;
		cooldown = 1.7f;
	}
}
