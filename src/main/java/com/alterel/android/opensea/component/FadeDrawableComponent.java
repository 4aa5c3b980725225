package com.alterel.android.opensea.component;

/**
 * Component kind the object factory keeps a pool of; no object uses it yet, so it does nothing.
 */
public class FadeDrawableComponent extends GameComponent {

	/**
	 * Kept public and without arguments so GameComponentPool can build it by reflection.
	 */
	public FadeDrawableComponent() {
		super();
	}
}
