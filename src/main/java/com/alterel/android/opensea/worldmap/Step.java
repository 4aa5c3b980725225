/*
 * A world-map point along a branch, with a stored rank besides its position.
 */
package com.alterel.android.opensea.worldmap;

public class Step extends WorldMapItem {

	private int mRank;

	public Step () {
		
	}
	
	public Step (int x, int y, int rank) {
		super(x, y);
		mRank = rank;
	}

	public int getRank() {
		return mRank;
	}

	public void setRank(int rank) {
		this.mRank = rank;
	}
	
}
