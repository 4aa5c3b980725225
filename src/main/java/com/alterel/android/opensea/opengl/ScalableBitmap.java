package com.alterel.android.opensea.opengl;

/**
 * A DrawableBitmap drawn scaled from its bottom-left corner: the size on screen is width * scaleX
 * by height * scaleY. Callers that want it centred offset it by half the scaled size.
 */
public class ScalableBitmap extends DrawableBitmap {

	private float mScaleX;
	private float mScaleY;

	ScalableBitmap() {
		super();
	}

	@Override
	void reset() {
		super.reset();
		// Scale goes back to 1, so a pooled bitmap draws at its plain size until a caller scales
		// it.
		mScaleX = 1.0f;
		mScaleY = 1.0f;
	}

	public void setScaleX(float scaleX) {
		mScaleX = scaleX;
	}

	public void setScaleY(float scaleY) {
		mScaleY = scaleY;
	}
}
