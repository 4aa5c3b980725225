/*
 * One scheduled spawn: type, x, start time and a runner's initial swing angle; the four-argument
 * constructor also sets x2, which MissionSystem uses for the lovers' second position.
 */
package com.alterel.android.opensea.level;

public class SpawningPeopleData {
	public int	     type;
	public float	 x;
	public float	 x2;
	public float	 startTime;
	public float angleInit;
	
	public SpawningPeopleData(int atype, float ax, float aStartTime) {
		type  = atype;
		x = ax;
		startTime = aStartTime;
	}
	
	public SpawningPeopleData(int atype, float ax, float ax2, float aStartTime) {
		type  = atype;
		x = ax;
		x2 = ax2;
		startTime = aStartTime;
	}
	
	public SpawningPeopleData() {
	}
}
