/*
 * Checks engine core pieces directly, with no activity or game loop: the phased manager's deferred
 * additions and removals and its phase-ordered updates, FixedSizeArray removal, sorting and
 * lookup, time-based frame choice in SpriteAnimation, and Lerp clamping. Child is the only helper.
 * It is a PhasedObject whose update appends itself to a list shared by one test and keeps the
 * parent it was handed, so a test can read both the update order and the parent afterwards.
 */
package com.alterel.android.opensea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alterel.android.opensea.opengl.AnimationFrame;
import com.alterel.android.opensea.opengl.SpriteAnimation;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.FixedSizeArray;
import com.alterel.android.opensea.struct.ObjectManager;
import com.alterel.android.opensea.struct.PhasedObject;
import com.alterel.android.opensea.struct.PhasedObjectManager;
import com.alterel.android.opensea.util.Lerp;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

/** Rules of the engine core that the game relies on and that a played mission would hide. */
public class EngineRulesTest {

	/** A child that records the order of updates and the parent it is given. */
	static class Child extends PhasedObject {
		/**
		 * Shared by all children of one test; its order is the order in which update was called on
		 * them.
		 */
		final List<Child> log;
		/**
		 * Null until the first update; the manager tests expect it to be the manager itself.
		 */
		BaseObject parent;

		Child(int phase, List<Child> log) {
			this.phase = phase;
			this.log = log;
		}

		@Override
		public void update(float timeDelta, BaseObject parent) {
			this.parent = parent;
			log.add(this);
		}
	}

	@Test
	public void managerAppliesAdditionsThenRemovalsAtTheCommit() {
		List<Child> log = new ArrayList<Child>();
		ObjectManager manager = new PhasedObjectManager(8);
		Child a = new Child(0, log), b = new Child(0, log);
		manager.add(a);
		manager.add(b);
		// Neither add is applied yet, so the count stays 0. At the next update the pending add of
		// b survives and a is dropped, leaving one child.
		manager.remove(a);
		assertEquals(0, manager.getCount());
		// Update first applies the pending changes, then updates each child with the manager as
		// parent.
		manager.update(0.1f, null);
		assertEquals(1, manager.getCount());
		assertSame(b, manager.get(0));
		assertSame(manager, b.parent);
		manager.removeAll();
		// removeAll only queues the removal; commitUpdates applies it without updating any child.
		manager.commitUpdates();
		assertEquals(0, manager.getCount());
	}

	@Test
	public void componentsRunInPhaseOrderWhateverTheOrderAdded() {
		List<Child> log = new ArrayList<Child>();
		PhasedObjectManager gameObject = new PhasedObjectManager();
		Child draw = new Child(10, log), think = new Child(0, log), animation = new Child(8, log);
		gameObject.add(draw);
		gameObject.add(think);
		gameObject.add(animation);
		gameObject.update(0.1f, null);
		// Added with phases 10, 0, 8, the children still run in ascending phase: 0, 8, 10.
		assertEquals(List.of(think, animation, draw), log);
		assertSame(animation, gameObject.find(8));
		assertNull(gameObject.find(5));
	}

	@Test
	public void fixedSizeArrayKeepsOrderAndSortsOnlyWhatItHolds() {
		FixedSizeArray<Integer> queue = new FixedSizeArray<Integer>(64);
		for (int i = 0; i < 40; i++) {
			// Values 0 to 6 repeated, 40 entries in all, well under the capacity of 64.
			queue.add(i % 7);
		}
		// Taking out the leading 0 shifts the rest down, so index 0 now holds 1 and index 39 is
		// empty.
		queue.remove(0);
		assertEquals(Integer.valueOf(1), queue.get(0));
		assertNull(queue.get(39));
		// A comparator that never returns 0 (as the spawning queue's) must not break the sort.
		queue.setComparator(new Comparator<Integer>() {
			@Override
			public int compare(Integer x, Integer y) {
				return x < y ? -1 : 1;
			}
		});
		// The sorted result must be non-decreasing even though equal values never compare as 0.
		queue.sort(true);
		for (int i = 1; i < queue.getCount(); i++) {
			assertEquals(true, queue.get(i - 1) <= queue.get(i));
		}
		assertEquals(39, queue.getCount());
		assertEquals(-1, queue.find(99, true));
	}

	@Test
	public void animationFramesLoopOrHoldTheLast() {
		AnimationFrame first = new AnimationFrame(null, 0.5f), last = new AnimationFrame(null, 0.5f);
		SpriteAnimation walk = new SpriteAnimation(3, 2);
		walk.addFrame(first);
		walk.addFrame(last);
		walk.setLoop(true);
		// Two frames of 0.5 s make a 1.0 s animation: looping, 1.2 s wraps to 0.2 s and falls in
		// the first frame; not looping, it holds the last frame.
		assertSame(first, walk.getFrame(1.2f));
		walk.setLoop(false);
		assertSame(last, walk.getFrame(1.2f));
		assertEquals(3, walk.phase);
	}

	@Test
	public void lerpIsClampedAtBothEnds() {
		// From 4 toward 2 over 60: time -1 clamps to the start, 30 is halfway at 3, and a zero
		// duration gives the end value at once.
		assertEquals(4f, Lerp.lerp(4f, 2f, 60f, -1f), 0f);
		assertEquals(3f, Lerp.lerp(4f, 2f, 60f, 30f), 1e-6f);
		assertEquals(2f, Lerp.lerp(4f, 2f, 0f, 1f), 0f);
		assertEquals(4f, Lerp.lerp(4f, 2f, 60f, 10f, 20f), 0f);
	}
}
