/*
 * A world-map item that carries only its position.
 */
package com.alterel.android.opensea.worldmap;

public class Cloud extends WorldMapItem {

	public Cloud () {
		
	}
	
	public Cloud (int x, int y, int rank) {
		super(x, y);
	}
}
