/*
 * Shows a single fixed cloud image centred on its Cloud's scaled position and keeps the layout
 * params that place it in an AbsoluteLayout.
 */
package com.alterel.android.opensea.worldmap;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;

import com.alterel.android.opensea.level.MissionState;
import com.alterel.android.opensea.ui.R;

public class CloudView extends WorldMapItemView {

	protected Cloud mCloud;
	protected Animation mAnim;
	
	public CloudView(Context context) {
		super(context);
	}
	
	public CloudView(Context context, Cloud cloud, float positionScale, float bitmapScale) {
		super(context);
		mCloud = cloud;
		mPositionScale = positionScale;
		mBitmapScale = bitmapScale;
		setCloudView();
		computeLayoutParams();
	}
	
	public void setCloudView() {
		setImageResource(R.drawable.worldmap_cloud);
	}
	
	public void update(MissionState missionState) {
		setCloudView();
		computeLayoutParams();
	}

	/**
	 * Centres the scaled image on the scaled point: for a cloud at x=100 with position scale 2 and
	 * a 50-pixel-wide image at bitmap scale 1.2, the width is 60 and x is 200 - 30 = 170.
	 */
	public void computeLayoutParams() {
		mWidth = (int)(getDrawable().getIntrinsicWidth() * mBitmapScale);
		mHeight = (int)(getDrawable().getIntrinsicHeight() * mBitmapScale);
		x = (int)(mCloud.x * mPositionScale) - mWidth / 2;
		y = (int)(mCloud.y * mPositionScale) - mHeight / 2;
		params = new AbsoluteLayout.LayoutParams(mWidth, mHeight, x, y);
	}

	public Cloud getCloud() {
		return mCloud;
	}

	public void setCloud(Cloud cloud) {
		mCloud = cloud;
	}

	public Animation getAnim() {
		return mAnim;
	}

	public void setAnim(Animation anim) {
		mAnim = anim;
	}
	
	/**
	 * setAnim must be called first; this only starts the stored animation.
	 */
	public void startAnim() {
		startAnimation(mAnim);
	}

}
