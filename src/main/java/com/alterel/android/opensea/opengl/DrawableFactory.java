package com.alterel.android.opensea.opengl;

import java.util.ArrayList;

import com.alterel.android.opensea.struct.BaseObject;

/**
 * Pool of the drawables that are used for one frame only. Each one handed out comes back in its
 * fresh state, and every drawable handed out during a frame returns to the pool once the render
 * system has drawn that frame. Drawables built with new never enter the pool.
 */
public class DrawableFactory extends BaseObject {

	/**
	 * One bitmap per sprite component, the segments and borders of every wave, and the HUD fade.
	 */
	private static final int BITMAP_POOL_SIZE = 1024 + 8 * 10 + 2;
	/**
	 * One bitmap per scalable sprite component, and the HUD pop.
	 */
	private static final int SCALABLE_POOL_SIZE = 256 + 1;

	private final ArrayList<DrawableBitmap> mFreeBitmaps;
	private final ArrayList<ScalableBitmap> mFreeScalableBitmaps;
	private final ArrayList<DrawableBitmap> mAllocated;

	public DrawableFactory() {
		super();
		mFreeBitmaps = new ArrayList<DrawableBitmap>(BITMAP_POOL_SIZE);
		mFreeScalableBitmaps = new ArrayList<ScalableBitmap>(SCALABLE_POOL_SIZE);
		// Sized for both pools at full use, so a frame within the pool sizes never grows this
		// list.
		mAllocated = new ArrayList<DrawableBitmap>(BITMAP_POOL_SIZE + SCALABLE_POOL_SIZE);
		for (int x = 0; x < BITMAP_POOL_SIZE; x++) {
			mFreeBitmaps.add(new DrawableBitmap());
		}
		for (int x = 0; x < SCALABLE_POOL_SIZE; x++) {
			mFreeScalableBitmaps.add(new ScalableBitmap());
		}
	}

	@Override
	public void reset() {
		// A reset gives back everything handed out, as at the end of a frame.
		releaseAll();
	}

	public DrawableBitmap allocateDrawableBitmap() {
		int count = mFreeBitmaps.size();
		// A frame that asks for more than the pool holds gets new ones, which then join the pool.
		DrawableBitmap bitmap = count > 0 ? mFreeBitmaps.remove(count - 1) : new DrawableBitmap();
		// The drawable is reset when it is handed out, so nothing a caller set in an earlier frame
		// carries over.
		bitmap.reset();
		// Tracked so releaseAll can return it; a drawable created by new here joins the pool at
		// that point.
		mAllocated.add(bitmap);
		return bitmap;
	}

	public ScalableBitmap allocateScalableBitmap() {
		int count = mFreeScalableBitmaps.size();
		ScalableBitmap bitmap = count > 0 ? mFreeScalableBitmaps.remove(count - 1) : new ScalableBitmap();
		bitmap.reset();
		mAllocated.add(bitmap);
		return bitmap;
	}

	/**
	 * Gives back every drawable handed out since the last call.
	 */
	void releaseAll() {
		for (int x = mAllocated.size() - 1; x >= 0; x--) {
			DrawableBitmap bitmap = mAllocated.get(x);
			// Each drawable goes back to the free list of its own class, so a plain bitmap is
			// never handed out as a scalable one.
			if (bitmap instanceof ScalableBitmap) {
				mFreeScalableBitmaps.add((ScalableBitmap) bitmap);
			} else {
				mFreeBitmaps.add(bitmap);
			}
		}
		mAllocated.clear();
	}
}
