package com.alterel.android.opensea.worldmap;

import android.content.Context;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

/**
 * Image view for one map item, placed by its absolute layout params and scaled by the two factors
 * set in setScale.
 */
public class WorldMapItemView extends ImageView {
	public AbsoluteLayout.LayoutParams params;
	
	protected WorldMapItem mItem;
	public int x, y;
	protected int mWidth, mHeight, mImageWidth, mImageHeight, mBackgroundWidth, mBackgroundHeight;
	
	protected  float mPositionScale;
	protected  float mBitmapScale;
	/**
	 * Construct a new object but without any item record
	 * @param context Main context
	 */
	public WorldMapItemView(Context context) {
		super(context);
	}
	
	/**
	 * Construct a new object based on an item
	 * @param context Main context
	 * @param item Item to set
	 */
	public WorldMapItemView(Context context, WorldMapItem item) {
		super(context);
		
		// Kept for later use; the single-argument constructor leaves it null.
		mItem = item;
	}
	
	/**
	 * Set position and bitmap scales.
	 * @param positionScale Scale for position
	 * @param bitmapScale Scale for bitmap size
	 */
	public void setScale(float positionScale, float bitmapScale) {
		// Only stores the factors; no layout or redraw happens here.
		mPositionScale = positionScale;
		mBitmapScale = bitmapScale;
	}
}
