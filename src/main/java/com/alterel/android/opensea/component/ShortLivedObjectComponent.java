/*
 * Counts time since reset and, once the elapsed time passes the set lifetime, asks a manager to
 * destroy the object: the fx manager for foot step objects, the wave manager for any other type.
 */
package com.alterel.android.opensea.component;

import com.alterel.android.opensea.def.People;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.GameObject;

public class ShortLivedObjectComponent extends GameComponent {	
	
	/** Time before the disappearing effect */
	private float mLifeTime;
	
	/** Elapsed duration */
	private float mElapsedTime;
	
	public ShortLivedObjectComponent() {
		setPhase(ComponentPhases.THINK.ordinal());
		reset();
	}
	
	public void reset() {
		mLifeTime = 0f;
		mElapsedTime = 0f;
	}

	public void update(float timeDelta, BaseObject parent) {
		GameObject shortLiveObject = (GameObject)parent;
		
		mElapsedTime += timeDelta;

		// The test is strictly greater, so with the default lifetime of 0 the object is destroyed
		// on its first update with a positive time step.
		if(mElapsedTime > mLifeTime) {
			// type 20: fx object
			if (shortLiveObject.getType() == People.TYPE_PEOPLE_STEP) { 
				sSystemRegistry.fxObjectManager.destroy(shortLiveObject);
			}
			else {
				sSystemRegistry.waveObjectManager.destroy(shortLiveObject);
			}
		}
	}

	public float getLifeTime() {
		return mLifeTime;
	}

	public void setLifeTime(float mLifeTime) {
		this.mLifeTime = mLifeTime;
	}

}
