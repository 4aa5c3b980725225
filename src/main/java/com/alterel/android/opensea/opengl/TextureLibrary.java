package com.alterel.android.opensea.opengl;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.util.SparseArray;

/**
 * Stands in for the GL renderer's texture upload: loading a texture reads its bitmap's size from
 * the assets and marks it loaded, and sends nothing to GL.
 *
 * Hands out one Texture per bitmap id, the same object each time the id is asked for, and loads
 * the textures handed out so far when the renderer gets a surface. Textures are never given back:
 * the library keeps them across levels.
 */
public class TextureLibrary extends BaseObject {

	/**
	 * The id BitmapLoader gives for an asset it does not have.
	 */
	private static final int NO_BITMAP = -1;

	private final SparseArray<Texture> mTextures;

	public TextureLibrary() {
		super();
		mTextures = new SparseArray<Texture>();
	}

	/**
	 * Textures stay across levels, so there is nothing to reset.
	 */
	@Override
	public void reset() {
	}

	/**
	 * The texture of a bitmap id. A missing asset (-1) gets a new empty texture each time, which
	 * never loads and stays 0 by 0.
	 */
	public Texture allocateTexture(int bitmapId) {
		if (bitmapId == NO_BITMAP) {
			// Not stored, so a missing asset never takes a key in the map and loadAll never sees
			// it.
			return new Texture(bitmapId);
		}
		Texture texture = mTextures.get(bitmapId);
		if (texture == null) {
			texture = new Texture(bitmapId);
			mTextures.put(bitmapId, texture);
		}
		return texture;
	}

	/**
	 * Loads every texture not loaded yet.
	 */
	public void loadAll(Context context, GL10 gl) {
		// A texture allocated after this call stays unloaded until loadAll runs again.
		for (int x = 0; x < mTextures.size(); x++) {
			Texture texture = mTextures.valueAt(x);
			if (!texture.loaded) {
				loadBitmap(context, gl, texture);
			}
		}
	}

	/**
	 * A new surface has none of the textures, so all of them have to be loaded again.
	 */
	public void invalidateAll() {
		for (int x = 0; x < mTextures.size(); x++) {
			// Sizes are kept, so code reading them sees the last known size until the texture is
			// loaded again.
			mTextures.valueAt(x).loaded = false;
		}
	}

	private void loadBitmap(Context context, GL10 gl, Texture texture) {
		String path = PlayerRegistry.getInstance().bitmapLoader.getPathByBitmapId(texture.resource);
		// Without a context or a known path, the texture stays unloaded and is tried again on the
		// next loadAll.
		if (context == null || path == null) {
			return;
		}
		InputStream stream = null;
		try {
			stream = context.getAssets().open(path);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Unscaled, so the size read is the asset's own pixel size and not one adjusted for
			// screen density.
			options.inScaled = false;
			// Only the size is read; on GL the decoded bitmap would be uploaded here.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(stream, null, options);
			// When the stream does not decode, BitmapFactory leaves the out sizes at -1, so the
			// texture stays unloaded.
			if (options.outWidth > 0 && options.outHeight > 0) {
				texture.width = options.outWidth;
				texture.height = options.outHeight;
				texture.loaded = true;
			}
		} catch (IOException e) {
			// Left unloaded at its current size.
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
