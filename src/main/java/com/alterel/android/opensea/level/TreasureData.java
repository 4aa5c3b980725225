/*
 * Treasure placement, where compute marks a position of exactly (0, 0) as randomPosition, and
 * MissionSystem then picks a random spot in the sea.
 */
package com.alterel.android.opensea.level;

import com.alterel.android.opensea.util.XmlPopulater;

import java.io.Serializable;

public class TreasureData extends XmlPopulater implements Serializable {

	private static final long serialVersionUID = 8501353220197344948L;
	public float x, y;
	public boolean randomPosition = false;

	public void compute() {
		randomPosition = (x == 0 && y == 0);
	}
}
