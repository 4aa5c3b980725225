package com.alterel.android.opensea.component;

import com.alterel.android.opensea.struct.TObjectPool;

/**
 * Pool of components of one class, created up front by reflection through the class's public
 * no-argument constructor.
 */
public class GameComponentPool extends TObjectPool<GameComponent> {

	public Class<?> objectClass;

	public GameComponentPool(Class<?> type, int size) {
		super(size);
		objectClass = type;
		// The pool's constructor ran fill() before the class was known, so the pool is filled now.
		fill();
	}

	/**
	 * Does nothing until objectClass is set, and for a class that is not a component (the
	 * factory's search dummy).
	 */
	@Override
	protected void fill() {
		// The check on the class keeps the cast below from failing for the factory's search dummy.
		if (objectClass != null && GameComponent.class.isAssignableFrom(objectClass)) {
			for (int x = 0; x < getSize(); x++) {
				try {
					// If the class has no usable no-argument constructor, or its constructor
					// throws, the whole pool fails instead of being left short.
					getAvailable().add((GameComponent) objectClass.getDeclaredConstructor().newInstance());
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Cannot create " + objectClass.getName(), e);
				}
			}
		}
	}
}
