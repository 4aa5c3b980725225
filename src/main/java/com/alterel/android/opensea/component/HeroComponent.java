/*
 * A PeopleComponent subtype that adds nothing beyond calling the parent constructor.
 */
package com.alterel.android.opensea.component;

public class HeroComponent extends PeopleComponent {

	public HeroComponent() {
		super();
	}

}
