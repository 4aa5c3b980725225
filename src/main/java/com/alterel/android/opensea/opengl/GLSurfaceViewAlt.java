package com.alterel.android.opensea.opengl;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.alterel.android.opensea.struct.Game;

/**
 * Stands in for the GL renderer's surface view: there is no EGL, GL context or GL thread, and the
 * renderer is given null for GL.
 *
 * What the game relies on is kept: once the view is in a window, has a renderer and is resumed,
 * it gives the renderer a surface (onSurfaceCreated, then onSurfaceChanged) and then calls
 * onDrawFrame Game.FPS times a second on the main looper while the render mode is continuous.
 * When-dirty mode stops the frames (the game pauses that way). onPause loses the surface, so the
 * next onResume creates a new one.
 */
public class GLSurfaceViewAlt extends View {

	public interface Renderer {
		void onSurfaceCreated(GL10 gl, EGLConfig config);

		void onSurfaceChanged(GL10 gl, int width, int height);

		void onDrawFrame(GL10 gl);
	}

	/**
	 * Rounded to whole milliseconds: for example, 60 frames a second gives 1000 / 60 = 16.67,
	 * which is booked as 17 ms, so the real rate is a little under 60.
	 */
	private static final long FRAME_MILLIS = Math.round(1000.0f / Game.FPS);

	/**
	 * Surface and frame callbacks are posted to the main looper, so the renderer runs there rather
	 * than on a thread of its own.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Renderer mRenderer;
	private int mRenderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
	private boolean mAttached;
	private boolean mPaused;
	private boolean mHasSurface;

	private final Runnable mCreateSurface = new Runnable() {
		@Override
		public void run() {
			// Any of these may have changed between posting and running, so all of them are
			// checked again.
			if (mRenderer == null || !mAttached || mPaused || mHasSurface) {
				return;
			}
			// This is set before the renderer is called, so a setRenderMode call made from inside
			// onSurfaceCreated already sees a surface.
			mHasSurface = true;
			// The renderer may change the render mode from here.
			mRenderer.onSurfaceCreated(null, null);
			mRenderer.onSurfaceChanged(null, getWidth(), getHeight());
			startFrames();
		}
	};

	private final Runnable mDrawFrame = new Runnable() {
		@Override
		public void run() {
			// A frame left over after a pause or a mode change does nothing and does not book
			// another one.
			if (!isDrawing()) {
				return;
			}
			// The next frame is booked first, so the frame rate does not depend on the frame's
			// work; a render mode change during the frame cancels it.
			mHandler.postDelayed(this, FRAME_MILLIS);
			mRenderer.onDrawFrame(null);
		}
	};

	public GLSurfaceViewAlt(Context context) {
		super(context);
	}

	public GLSurfaceViewAlt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * EGL configuration (GL only).
	 */
	public void setEGLConfigChooser(boolean needDepth) {
	}

	public void setRenderer(Renderer renderer) {
		mRenderer = renderer;
		requestSurface();
	}

	/**
	 * RENDERMODE_CONTINUOUSLY draws frames one after the other, RENDERMODE_WHEN_DIRTY draws none.
	 */
	public void setRenderMode(int renderMode) {
		if (renderMode != mRenderMode) {
			mRenderMode = renderMode;
			// A mode set before there is a surface is only stored; startFrames does nothing until
			// a surface exists.
			startFrames();
		}
	}

	public void onResume() {
		mPaused = false;
		if (mHasSurface) {
			startFrames();
		} else {
			requestSurface();
		}
	}

	public void onPause() {
		mPaused = true;
		loseSurface();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mAttached = true;
		requestSurface();
	}

	@Override
	protected void onDetachedFromWindow() {
		mAttached = false;
		loseSurface();
		super.onDetachedFromWindow();
	}

	private boolean isDrawing() {
		return mHasSurface && !mPaused && mRenderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY;
	}

	/**
	 * The surface is created from the looper, after the caller's own work is done.
	 */
	private void requestSurface() {
		// Removing first keeps at most one creation pending, however often this is called.
		mHandler.removeCallbacks(mCreateSurface);
		if (mRenderer != null && mAttached && !mPaused && !mHasSurface) {
			mHandler.post(mCreateSurface);
		}
	}

	private void loseSurface() {
		mHandler.removeCallbacks(mCreateSurface);
		mHandler.removeCallbacks(mDrawFrame);
		mHasSurface = false;
	}

	private void startFrames() {
		// Only one chain of frames may be pending. Posting without removing would run two chains
		// and double the frame rate.
		mHandler.removeCallbacks(mDrawFrame);
		if (isDrawing()) {
			mHandler.post(mDrawFrame);
		}
	}
}
