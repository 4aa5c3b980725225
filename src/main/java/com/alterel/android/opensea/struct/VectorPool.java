package com.alterel.android.opensea.struct;

/**
 * Pool of Vector2 shared through the system registry.
 */
public class VectorPool extends TObjectPool<Vector2> {

	public VectorPool(int size) {
		super(size);
	}

	@Override
	protected void fill() {
		// Creates exactly getSize() vectors, all at (0, 0).
		for (int x = 0; x < getSize(); x++) {
			getAvailable().add(new Vector2());
		}
	}
}
