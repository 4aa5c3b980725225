/*
 * Base object carrying a public integer phase that setPhase assigns.
 */
package com.alterel.android.opensea.struct;

public class PhasedObject extends BaseObject {

	public int phase;

	public void reset() {
	}
	
	public void setPhase(int phase) {
		this.phase = phase;
	}
	
}
