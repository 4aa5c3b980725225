/*
 * Base class holding a public static guard flag that every constructor checks.
 */
package com.alterel.android.opensea.struct;

public class AllocationGuard {
	
    public static boolean sGuardActive = false;
	
	public AllocationGuard() {
		
		if (sGuardActive) {
		}
	}
}
