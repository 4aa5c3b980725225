package com.alterel.android.opensea.opengl;

import com.alterel.android.opensea.struct.AllocationGuard;

/**
 * One image of a sprite animation and how long it stays on screen, in seconds. A null texture is
 * an empty frame: nothing is drawn while it holds.
 */
public class AnimationFrame extends AllocationGuard {

	public Texture texture;
	/**
	 * A frame that holds for 0 seconds is never picked by time, except as the last frame once time
	 * has run past the end.
	 */
	public float holdTime;

	public AnimationFrame(Texture texture, float holdTime) {
		super();
		this.texture = texture;
		this.holdTime = holdTime;
	}
}
