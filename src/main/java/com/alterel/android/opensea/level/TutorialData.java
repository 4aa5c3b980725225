/*
 * Holds one tutorial entry's title, name, duration and order; compute is empty, so they stay as
 * set.
 */
package com.alterel.android.opensea.level;

import com.alterel.android.opensea.util.XmlPopulater;

import java.io.Serializable;

public class TutorialData extends XmlPopulater implements Serializable {

	private static final long serialVersionUID = -8906846390477065348L;
	
	public String title;
	public float duration;
	public String name;
	public int order;

	public void compute() {
	}
}
