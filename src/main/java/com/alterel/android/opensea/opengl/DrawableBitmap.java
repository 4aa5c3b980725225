package com.alterel.android.opensea.opengl;

/**
 * A texture drawn as a rectangle whose bottom-left corner sits at the position it is scheduled at.
 * Width and height are the size on screen before scaling; the crop is the part of the texture that
 * is shown, in texels, as left, bottom, width and height.
 */
public class DrawableBitmap extends DrawableObject {

	private Texture mTexture;
	private int mWidth;
	private int mHeight;
	private int mCropLeft;
	private int mCropBottom;
	private int mCropWidth;
	private int mCropHeight;
	private float mOpacity;
	private boolean mIntegerCoordinates;
	private boolean mFlipX;
	private boolean mFlipY;

	/**
	 * Used by the DrawableFactory for its pooled drawables.
	 */
	DrawableBitmap() {
		super();
		reset();
	}

	/**
	 * Shows the texture at the given size, with the crop set to the same size.
	 */
	public DrawableBitmap(Texture texture, int width, int height) {
		super();
		reset();
		mTexture = texture;
		resize(width, height);
	}

	/**
	 * Back to the state of a fresh drawable: no texture, no size, fully opaque, round coordinates.
	 */
	void reset() {
		mTexture = null;
		mWidth = 0;
		mHeight = 0;
		// A fresh drawable shows no texels until setCrop or resize sets a crop.
		setCrop(0, 0, 0, 0);
		mOpacity = 1.0f;
		// Pooled drawables come back positioned at whole pixels, so a caller that wants float
		// positions must set it again every frame.
		mIntegerCoordinates = true;
		mFlipX = false;
		mFlipY = false;
	}

	/**
	 * Sets the size and shows that many texels of the texture, from its bottom-left corner.
	 */
	public void resize(int width, int height) {
		mWidth = width;
		mHeight = height;
		// The crop bottom equals the height: resize(32, 16) gives a crop with left 0, bottom 16,
		// width 32 and height 16.
		setCrop(0, height, width, height);
	}

	public void setCrop(int left, int bottom, int width, int height) {
		mCropLeft = left;
		mCropBottom = bottom;
		mCropWidth = width;
		mCropHeight = height;
	}

	public int getWidth() {
		return mWidth;
	}

	/**
	 * Changes only the size on screen and leaves the crop as it was, unlike resize.
	 */
	public void setWidth(int width) {
		mWidth = width;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setHeight(int height) {
		mHeight = height;
	}

	public Texture getTexture() {
		return mTexture;
	}

	public void setTexture(Texture texture) {
		mTexture = texture;
	}

	public void setOpacity(float opacity) {
		mOpacity = opacity;
	}

	/**
	 * True draws at whole pixels, false keeps the float position.
	 */
	public void setIntegerCoordinates(boolean integerCoordinates) {
		mIntegerCoordinates = integerCoordinates;
	}

	public void setFlip(boolean flipX, boolean flipY) {
		mFlipX = flipX;
		mFlipY = flipY;
	}
}
