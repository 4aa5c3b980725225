/*
 * Holds a mission's music: a track name and a track count, where 0 keeps MissionSystem's default
 * count.
 */
package com.alterel.android.opensea.level;

import com.alterel.android.opensea.util.XmlPopulater;

import java.io.Serializable;

public class MusicData extends XmlPopulater implements Serializable {
	
	private static final long serialVersionUID = 5062518296454836913L;
	
	public String name;
	public int nbMusics = 0;

	public void compute() {
	}

}
