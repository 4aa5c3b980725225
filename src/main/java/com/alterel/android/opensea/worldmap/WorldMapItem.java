/*
 * Map element holding a float x,y position, with XmlPopulater behaviour inherited.
 */
package com.alterel.android.opensea.worldmap;

import com.alterel.android.opensea.util.XmlPopulater;

public class WorldMapItem extends XmlPopulater {
	public float x,y;
	
	public WorldMapItem() {
	}
	
	/**
	 * Integer coordinates are widened to float on assignment.
	 */
	public WorldMapItem(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
