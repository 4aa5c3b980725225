package com.alterel.android.opensea.struct;

/**
 * Mutable 2D vector; every operation works in place.
 */
public final class Vector2 extends AllocationGuard {

	/**
	 * Shared (0, 0); never modify it.
	 */
	public static final Vector2 ZERO = new Vector2(0, 0);

	public float x;
	public float y;

	public Vector2() {
		super();
	}

	public Vector2(float x, float y) {
		super();
		set(x, y);
	}

	public final void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public final void set(Vector2 other) {
		x = other.x;
		y = other.y;
	}

	public final void add(Vector2 other) {
		x += other.x;
		y += other.y;
	}

	public final void add(float otherX, float otherY) {
		x += otherX;
		y += otherY;
	}

	/**
	 * Squared distance to the other vector: (3, 4) from the origin gives 25.
	 */
	public final float distance2(Vector2 other) {
		// No square root is taken; compare against a squared range, e.g. within 10 units means
		// distance2 below 100.
		float dx = x - other.x;
		float dy = y - other.y;
		return (dx * dx) + (dy * dy);
	}

	public final void zero() {
		set(0.0f, 0.0f);
	}
}
