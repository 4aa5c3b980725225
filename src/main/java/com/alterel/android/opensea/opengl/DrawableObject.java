package com.alterel.android.opensea.opengl;

import com.alterel.android.opensea.struct.AllocationGuard;

/**
 * Anything the render system can queue for drawing.
 */
public abstract class DrawableObject extends AllocationGuard {

	/**
	 * Abstract, so only subclasses such as DrawableBitmap can be queued.
	 */
	public DrawableObject() {
		super();
	}
}
