/*
 * Abstract root for game objects: subclasses implement reset, may override the per-frame update,
 * and share one ObjectRegistry created when the class loads.
 */
package com.alterel.android.opensea.struct;

abstract public class BaseObject extends AllocationGuard{

	public static ObjectRegistry sSystemRegistry;
	
	static {
		sSystemRegistry = new ObjectRegistry();
	}
	
	public abstract void reset();
	
	public void update(float timeDelta, BaseObject parent) {};
}
