/*
 * A world-map marker with an id and a type string; the TYPE_ constants are the values PastilleView
 * compares with equals to choose the image, so a type must match one of them exactly.
 */
package com.alterel.android.opensea.worldmap;

public class Pastille extends WorldMapItem {

	public static final String TYPE_TRIAL = "Trial";
	public static final String TYPE_GATE = "Gate";
	public static final String TYPE_CHALLENGE = "Challenge";
	public static final String TYPE_PROMISE_LAND = "PromisedLand";
	public static final String TYPE_UPGRADE_LIGHTNING = "UpgLightning";
	public static final String TYPE_UPGRADE_LOVE      =	"UpgLove";
	public static final String TYPE_UPGRADE_ARK       =	"UpgArk";
	public static final String TYPE_UPGRADE_PATH      =	"UpgPath";
	public static final String TYPE_UPGRADE_WRATH  	  =	"UpgWrath";
	public static final String TYPE_UPGRADE_WALK_ON_WATER = "UpgWoW";
	public static final String TYPE_UPGRADE_SWIPE_ALL =	"UpgSwipeAll";

	protected int mId;
	protected String mType;
 	
	public Pastille() {
		
	}
	
	/**
	 * The index becomes the id; the position goes to the base item.
	 */
	public Pastille(int index, int x, int y) {
		super(x, y);
		mId = index;
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		mId = id;
	}

	public String getType() {
		return mType;
	}

	public void setType(String type) {
		mType = type;
	}
	
}
