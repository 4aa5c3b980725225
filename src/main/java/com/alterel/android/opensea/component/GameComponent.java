/*
 * Abstract base for game components; ComponentPhases lists the per-frame update stages in order,
 * and subclasses pass an ordinal to setPhase.
 */
package com.alterel.android.opensea.component;

import com.alterel.android.opensea.struct.PhasedObject;

public abstract class GameComponent extends PhasedObject {

	public enum ComponentPhases {
		THINK, POST_THINK, PHYSICS, POST_PHYSICS, MOVEMENT, COLLISION_DETECTION, COLLISION_RESPONSE, POST_COLLISION, ANIMATION, PRE_DRAW, DRAW, FRAME_END;
	}

	public GameComponent() {
		super();
	}

	public boolean shared = false;

}
