package com.alterel.android.opensea.opengl;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.content.Context;

import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.Game;
import com.alterel.android.opensea.struct.ObjectManager;

/**
 * Stands in for the GL renderer where GL would be used: GL setup, viewport and projection, clearing
 * and drawing do nothing here (the sizes and scales kept below are only for them).
 *
 * The rest is the game's frame driver: a new surface hands on to the Game, which loads the level
 * and the textures, and each frame updates the game graph by one frame's duration and then flushes
 * the render queue.
 */
public class GameRenderer implements GLSurfaceViewAlt.Renderer {

	private Context mContext;
	private Game mGame;
	private ObjectManager mGameRoot;

	/**
	 * Cleared by stopDrawing, set again by the next surface. Frames neither update nor draw while
	 * it is clear.
	 */
	private boolean mDrawing;
	/**
	 * Held for the whole frame, update and flush included.
	 */
	private final Object mDrawLock = new Object();

	// Game area size and scales, for the projection and the drawing (GL only).
	private int mWidth;
	private int mHeight;
	private float mPositionScale;
	private float mBitmapScale;

	public GameRenderer(Context context, Game game, int width, int height, float positionScale, float bitmapScale) {
		mContext = context;
		mGame = game;
		mWidth = width;
		mHeight = height;
		mPositionScale = positionScale;
		mBitmapScale = bitmapScale;
		mDrawing = false;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// GL state setup would go here.

		// The new surface holds none of the textures loaded for the last one.
		TextureLibrary library = BaseObject.sSystemRegistry.longTermTextureLibrary;
		if (library != null) {
			// Done before the Game is called, so loadGlData loads every texture again and not only
			// the new ones.
			library.invalidateAll();
		}

		synchronized (mDrawLock) {
			// Set before the Game is called, so frames can run as soon as a game root is set.
			mDrawing = true;
		}

		// Loads the level on the first surface, or pauses the game on a later one, then calls back
		// setContext and loadGlData.
		mGame.onSurfaceCreated(gl);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Viewport and projection would be set here.
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		synchronized (mDrawLock) {
			// Nothing updates until setGameRoot has been called, even when there is a surface.
			if (mDrawing && mGameRoot != null) {
				// A fixed step every frame, not the measured time, so a late frame slows the game
				// down instead of letting it jump ahead.
				mGameRoot.update(Game.DURATION_FRAME, null);

				RenderSystem renderSystem = BaseObject.sSystemRegistry.renderSystem;
				if (renderSystem != null) {
					// Flushing inside the lock keeps stopDrawing from clearing the queue while it
					// is being drawn.
					renderSystem.swap(this);
				}
			}
		}
	}

	/**
	 * Draws the frame's queue, already sorted back to front. Clearing the screen and drawing each
	 * element would go here.
	 */
	void draw(RenderSystem.RenderElement[] queue, int count) {
	}

	/**
	 * Waits for a frame in progress to end, then stops updating and drawing until the next surface
	 * and drops what is queued.
	 */
	public void stopDrawing() {
		synchronized (mDrawLock) {
			mDrawing = false;

			RenderSystem renderSystem = BaseObject.sSystemRegistry.renderSystem;
			if (renderSystem != null) {
				// This also gives the frame's drawables back to the DrawableFactory.
				renderSystem.clearQueue();
			}
		}
	}

	public void setGameRoot(ObjectManager gameRoot) {
		mGameRoot = gameRoot;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Loads the textures handed out so far.
	 */
	public void loadGlData(GL10 gl) {
		TextureLibrary library = BaseObject.sSystemRegistry.longTermTextureLibrary;
		if (library != null) {
			library.loadAll(mContext, gl);
		}
	}
}
