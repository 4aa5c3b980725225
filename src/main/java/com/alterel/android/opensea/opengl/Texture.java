package com.alterel.android.opensea.opengl;

import com.alterel.android.opensea.struct.AllocationGuard;

/**
 * A bitmap as the renderer knows it. Textures are handed out by the TextureLibrary, one per bitmap
 * id, and shared by every drawable that shows that bitmap.
 */
public class Texture extends AllocationGuard {

	/**
	 * Bitmap id given by the BitmapLoader, or -1 for a missing asset.
	 */
	public int resource;

	/**
	 * Pixel size of the bitmap, 0 until the texture is loaded.
	 */
	public int width;
	public int height;

	/**
	 * Part of the bitmap that game code chooses to show (the wave segments set it).
	 */
	public int cropW;
	/**
	 * Loading sets only the size and loaded; the crop is left to game code.
	 */
	public int cropH;

	/**
	 * Free tag written by game code; the library never reads it.
	 */
	public int id;

	/**
	 * Set once the bitmap is loaded for the current surface.
	 */
	public boolean loaded;

	/**
	 * Package-private: textures come from the TextureLibrary, which keeps one per bitmap id.
	 */
	Texture(int resource) {
		super();
		this.resource = resource;
	}
}
