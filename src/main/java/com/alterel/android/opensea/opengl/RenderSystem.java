package com.alterel.android.opensea.opengl;

import java.util.Arrays;
import java.util.Comparator;

import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.Vector2;

/**
 * Collects what is to be drawn during a frame. At the end of the frame the queue is sorted by
 * ascending priority, so lower priorities are drawn first (behind), handed to the renderer, and
 * emptied; the frame's pooled drawables then go back to the DrawableFactory.
 */
public class RenderSystem extends BaseObject {

	private static final int DEFAULT_QUEUE_SIZE = 256;

	/**
	 * One scheduled draw: the drawable and where its bottom-left corner goes.
	 */
	static final class RenderElement {
		DrawableObject drawable;
		float x;
		float y;
		int priority;
	}

	/**
	 * Arrays.sort keeps equal priorities in the order they were scheduled.
	 */
	private static final Comparator<RenderElement> sPriorityComparator = new Comparator<RenderElement>() {
		@Override
		public int compare(RenderElement a, RenderElement b) {
			// Integer.compare gives the right sign even for priorities so far apart that
			// subtracting them would overflow.
			return Integer.compare(a.priority, b.priority);
		}
	};

	private RenderElement[] mQueue;
	private int mCount;

	public RenderSystem() {
		super();
		mQueue = new RenderElement[DEFAULT_QUEUE_SIZE];
		for (int x = 0; x < mQueue.length; x++) {
			mQueue[x] = new RenderElement();
		}
		mCount = 0;
	}

	@Override
	public void reset() {
		clearQueue();
	}

	/**
	 * Queues the drawable at position + offset. Both vectors are read now, so callers may reuse
	 * them, and the same drawable may be queued several times in a frame.
	 */
	public void scheduleForDraw(DrawableObject object, Vector2 position, Vector2 offset, int priority) {
		if (mCount == mQueue.length) {
			int oldLength = mQueue.length;
			// The queue doubles when full, for example from 256 to 512. The new slots get
			// elements, so reuse never meets a null slot.
			mQueue = Arrays.copyOf(mQueue, oldLength * 2);
			for (int x = oldLength; x < mQueue.length; x++) {
				mQueue[x] = new RenderElement();
			}
		}
		// Elements are reused every frame: only their fields are written, and nothing is
		// allocated.
		RenderElement element = mQueue[mCount];
		element.drawable = object;
		element.x = position.x + offset.x;
		element.y = position.y + offset.y;
		element.priority = priority;
		mCount++;
	}

	/**
	 * Ends the frame: sorts the queue, has the renderer draw it, then empties it.
	 */
	void swap(GameRenderer renderer) {
		// Only [0, mCount) is sorted; the slots past it are left where they are.
		Arrays.sort(mQueue, 0, mCount, sPriorityComparator);
		renderer.draw(mQueue, mCount);
		clearQueue();
	}

	/**
	 * Drops what is queued and gives the frame's pooled drawables back to the factory.
	 */
	void clearQueue() {
		for (int x = 0; x < mCount; x++) {
			// Drops the references so the queue does not hold drawables that have been given back.
			mQueue[x].drawable = null;
		}
		mCount = 0;

		DrawableFactory factory = sSystemRegistry.drawableFactory;
		if (factory != null) {
			// From here on, every pooled drawable handed out during this frame may be handed out
			// again.
			factory.releaseAll();
		}
	}
}
