package com.alterel.android.opensea.opengl;

import javax.microedition.khronos.opengles.GL10;

import com.alterel.android.opensea.struct.BaseObject;

/**
 * Stands in for the GL renderer's GL state holder: it keeps the GL interface it is given and does
 * nothing with it.
 */
public class OpenGLSystem extends BaseObject {

	private GL10 mGL;

	public OpenGLSystem(GL10 gl) {
		super();
		// Only kept; reset leaves it as it is, so it survives level resets.
		mGL = gl;
	}

	@Override
	public void reset() {
	}
}
