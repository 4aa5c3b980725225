package com.alterel.android.opensea.struct;

import com.alterel.android.opensea.TimeSystem;

/**
 * Root of the game graph. It owns the time system: each frame advances the time first, then
 * updates the children in the order they were added.
 */
public class MainLoop extends ObjectManager {

	/**
	 * Room for the systems and managers plus the background and scenery objects of a level.
	 */
	private static final int MAX_CHILDREN = 128;

	public MainLoop() {
		super(MAX_CHILDREN);
		sSystemRegistry.timeSystem = new TimeSystem();
	}

	@Override
	public void update(float timeDelta, BaseObject parent) {
		TimeSystem time = sSystemRegistry.timeSystem;
		time.update(timeDelta, this);
		// Children receive the frame delta computed by the time system, not the raw timeDelta, and
		// the time always advances before any child updates.
		super.update(time.getFrameDelta(), parent);
	}

	/**
	 * The root keeps its children: the systems are built once, at bootstrap.
	 */
	@Override
	public void reset() {
	}
}
