package com.alterel.android.opensea.opengl;

import java.util.Arrays;

import com.alterel.android.opensea.struct.PhasedObject;

/**
 * A sequence of frames, each held for its own time. The phase is the animation id that sprites
 * look animations up by. One animation is shared by every object of a kind, so the frame shown
 * depends only on the time asked for: each object keeps its own animation time.
 */
public class SpriteAnimation extends PhasedObject {

	private AnimationFrame[] mFrames;
	private int mFrameCount;
	/**
	 * Sum of the hold times of all frames.
	 */
	private float mLength;
	private boolean mLoop;
	/**
	 * Shows a random frame in each frame slot instead of the frames in order.
	 */
	private boolean mRandom;

	public SpriteAnimation(int animationId, int frameCount) {
		super();
		setPhase(animationId);
		mFrames = new AnimationFrame[frameCount];
		mFrameCount = 0;
		mLength = 0.0f;
		mLoop = false;
		mRandom = false;
	}

	/**
	 * Nothing to clear: the frames stay, and the frame shown depends only on the time.
	 */
	@Override
	public void reset() {
	}

	public void addFrame(AnimationFrame frame) {
		if (mFrameCount == mFrames.length) {
			// Grows by one slot for each extra frame, so frameCount is only the starting capacity.
			mFrames = Arrays.copyOf(mFrames, mFrameCount + 1);
		}
		mFrames[mFrameCount] = frame;
		mFrameCount++;
		mLength += frame.holdTime;
	}

	public void setLoop(boolean loop) {
		mLoop = loop;
	}

	public void setRandom(boolean random) {
		mRandom = random;
	}

	/**
	 * Rotates the frames so that the animation starts at frame n: with 10 frames, cycle(3) plays
	 * frames 3 to 9 and then 0 to 2.
	 */
	public void cycle(int n) {
		if (mFrameCount > 0) {
			// Brings n into [0, frameCount), negative n included: with 10 frames, cycle(-3) and
			// cycle(7) both start at frame 7.
			int shift = ((n % mFrameCount) + mFrameCount) % mFrameCount;
			// Keeps the full capacity, so later addFrame calls still have room.
			AnimationFrame[] rotated = new AnimationFrame[mFrames.length];
			for (int x = 0; x < mFrameCount; x++) {
				rotated[x] = mFrames[(x + shift) % mFrameCount];
			}
			mFrames = rotated;
		}
	}

	/**
	 * The frame shown at the given time since the animation started. A looping animation starts
	 * over after its length; one that does not loop stays on its last frame. Null when there is no
	 * frame.
	 */
	public AnimationFrame getFrame(float animationTime) {
		if (mFrameCount == 0) {
			return null;
		}
		// When every frame holds 0, the first frame is shown; this also keeps the division below
		// from dividing by zero.
		if (mLength <= 0.0f) {
			return mFrames[0];
		}

		float time = animationTime;
		int loops = 0;
		if (time < 0.0f) {
			time = 0.0f;
		}
		if (mLoop) {
			// For example, a length of 1.5 at time 4.0 gives 2 loops, leaving time 1.0 into the
			// third pass.
			loops = (int) (time / mLength);
			time -= loops * mLength;
		}

		// Walks the hold times; past the end, the last frame holds.
		int index = mFrameCount - 1;
		float frameEnd = 0.0f;
		for (int x = 0; x < mFrameCount; x++) {
			frameEnd += mFrames[x].holdTime;
			if (time < frameEnd) {
				index = x;
				break;
			}
		}

		if (mRandom) {
			// The slot counts frames from the start across all loops, so each pass picks again,
			// yet every object at the same time gets the same frame.
			index = randomIndex(loops * mFrameCount + index);
		}
		return mFrames[index];
	}

	/**
	 * A frame index picked from the slot number alone, so every object asking at the same time
	 * sees the same frame.
	 */
	private int randomIndex(int slot) {
		int hash = slot * 0x9E3779B1;
		hash ^= hash >>> 16;
		hash *= 0x85EBCA6B;
		hash ^= hash >>> 13;
		hash *= 0xC2B2AE35;
		hash ^= hash >>> 16;
		// Masking the sign bit keeps the remainder from being negative.
		return (hash & 0x7FFFFFFF) % mFrameCount;
	}
}
