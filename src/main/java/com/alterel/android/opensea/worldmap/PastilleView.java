/*
 * Draws one mission marker on the world map. setViews chooses the image name, a vertical offset
 * and the rays background from the pastille type and the mission state. computeLayoutParams then
 * turns the scaled image, background and offset into a size, padding and position for an
 * AbsoluteLayout. The two must run in that order, because the layout reads the drawable and
 * offsets that setViews leaves. A touch listener shrinks the marker while pressed by rerunning the
 * layout at a smaller scale and pushing it to the parent layout.
 */
package com.alterel.android.opensea.worldmap;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.alterel.android.opensea.level.MissionData;
import com.alterel.android.opensea.level.MissionState;
import com.alterel.android.opensea.ui.R;
import com.alterel.android.opensea.util.ResUtils;

public class PastilleView extends WorldMapItemView {

	protected Pastille mPastille;
	protected MissionData mMissionData;
	protected MissionState mMissionState;

	protected int mOffsetX;
	protected int mOffsetY;
	// pastille resource name
	protected String mResName;
	// true if the pastille image is on a background image (rays)
	protected boolean mWithBackground;
	private boolean mEnableTouch;
	/**
	 * mNominalScale keeps the scale given at construction; mPoppingScale is the pressed size, 0.92
	 * times it, for example 1.38 for a scale of 1.5.
	 */
	private float mNominalScale;
	private float mPoppingScale;
	private AbsoluteLayout mLayout;
	
	public PastilleView(Context context) {
		super(context);
	}

	public PastilleView(Context context, Pastille pastille, MissionData missionData, MissionState missionState,
						View.OnClickListener listener, AbsoluteLayout layout, float positionScale, float bitmapScale) {
		super(context);
		mPastille = pastille;
		mMissionData = missionData;
		mMissionState = missionState;
		mPositionScale = positionScale;
		mBitmapScale = bitmapScale;
		mNominalScale = bitmapScale;
		mPoppingScale = 0.92f * mBitmapScale;
		mLayout = layout;

		setViews();
		computeLayoutParams();
		setOnClickListener(listener);
		setOnTouchListener(mOnTouchListener);
	}
	
	public void setViews() {
		int missionState = mMissionState.getState();
		String missionType = mPastille.getType();
		String waveSuffix = null;
		// Offsets and the background flag are reset on each call so values from an earlier state
		// never carry over.
		mWithBackground = false;
		mOffsetX = 0;
		mOffsetY = 0;
		
		// trial
		if (missionType.equals(Pastille.TYPE_TRIAL)) {
			mResName = "trial";
			// locked or unlocked
			if (missionState == MissionState.STATE_LOCKED || 
				missionState == MissionState.STATE_UNLOCKED) {
				int nbWaves = (mMissionData == null ? 6 : mMissionData.nbWaves); // default to 3 waves
				// Wave counts 4, 5 and 6 map to the 1, 2 and 3 wave images; any other count leaves
				// the suffix null, so the plain trial image name is used.
				if (nbWaves == 4) waveSuffix = "1wave";
				else if (nbWaves == 5) waveSuffix = "2waves";
				else if (nbWaves == 6) waveSuffix = "3waves";
				mOffsetY = 4;
			}
		}
		// gate
		else if (missionType.equals(Pastille.TYPE_GATE)) {
			mResName = "gate";
		}
		// challenge
		else if (missionType.equals(Pastille.TYPE_CHALLENGE)) {
			mResName = "challenge";
			if (missionState == MissionState.STATE_LOCKED) {
				mOffsetY = 0;
			} 
			else if (missionState == MissionState.STATE_UNLOCKED) {
				mOffsetY = 0;
			} 
			else if (missionState == MissionState.STATE_DONE) {
				mOffsetY = -3;
			} 
		}
		// upgrade - lightning skill
		else if (missionType.equals(Pastille.TYPE_UPGRADE_LIGHTNING)) {
			mResName = "upgrade_lightning";
		}
		// upgrade - love skill
		else if (missionType.equals(Pastille.TYPE_UPGRADE_LOVE)) {
			mResName = "upgrade_love";
		}
		// upgrade - ark skill
		else if (missionType.equals(Pastille.TYPE_UPGRADE_ARK)) {
			mResName = "upgrade_ark";
		}
		// upgrade - path skill
		else if (missionType.equals(Pastille.TYPE_UPGRADE_PATH)) {
			mResName = "upgrade_path";
		}
		// upgrade - wrath skill
		else if (missionType.equals(Pastille.TYPE_UPGRADE_WRATH)) {
			mResName = "upgrade_wrath";
		}
		// upgrade - walk on water skill
		else if (missionType.equals(Pastille.TYPE_UPGRADE_WALK_ON_WATER)) {
			mResName = "upgrade_wow";
		}
		// upgrade - swipe all skill
		else if (missionType.equals(Pastille.TYPE_UPGRADE_SWIPE_ALL)) {
			mResName = "upgrade_swipeall";
		}
		// promised land
		else if (missionType.equals(Pastille.TYPE_PROMISE_LAND)) {
			mResName = "promised_land";
			if (missionState == MissionState.STATE_LOCKED) {
				mOffsetY = -2;
			} 
			else if (missionState == MissionState.STATE_UNLOCKED) {
				mOffsetY = -8;
			} 
			else if (missionState == MissionState.STATE_DONE) {
				mOffsetY = -10;
			} 
		}
		
		// A name that resolves to no drawable leaves the current image unchanged.
		Drawable d = ResUtils.getPastilleDrawable(getContext(), mResName, waveSuffix, missionState);
		if (d != null) {
			setImageDrawable(d);
		}
		
		// unlocked pastilles are shown on rays
		if (missionState == MissionState.STATE_UNLOCKED) {
			setBackgroundResource(R.drawable.worldmap_rays);
			mWithBackground = true;
			setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			// Resource id 0 clears the background, removing rays from an earlier unlocked state,
			// so computeLayoutParams then takes the path without background.
			setBackgroundResource(0);

			mWithBackground = false;
		}
	}

	/**
	 * Redraws with the state already held; update does the same after swapping in a new state.
	 */
	public void updatePastilleView() {
		setViews();
		computeLayoutParams();
	}

	public void update(MissionState missionState) {
		mMissionState = missionState;
		setViews();
		computeLayoutParams();
	}
	
	/**
	 * Example at bitmap scale 1 with a 40x40 image, a 60x50 rays background and mOffsetY 4: the
	 * background must be at least 40 + 8 high, stays 60x50, then becomes a 60x60 square. The image
	 * sits 10 pixels in from each side and the offset shifts it inside the square, giving padding
	 * left 10, top 14, right 10, bottom 6. Without rays the same offset moves the whole view
	 * instead.
	 */
	public void computeLayoutParams() {
		mImageWidth = (int)(getDrawable().getIntrinsicWidth() * mBitmapScale);
		mImageHeight = (int)(getDrawable().getIntrinsicHeight() * mBitmapScale);
		mBackgroundWidth = 0;
		mBackgroundHeight = 0;
		int offsetIntX = 0;
		int offsetIntY = 0;
		int offsetExtX = 0;
		int offsetExtY = 0;
		int xBitmapOnBackground = 0;
		int yBitmapOnBackground = 0;
		// image has an internal background (rays)
		if (mWithBackground) {
			mBackgroundWidth = (int)(getBackground().getIntrinsicWidth() * mBitmapScale);
			mBackgroundHeight = (int)(getBackground().getIntrinsicHeight() * mBitmapScale);	

			// make room for the offsets
			mBackgroundWidth = Math.max(mBackgroundWidth, mImageWidth + Math.abs(mOffsetX) * 2);
			mBackgroundHeight = Math.max(mBackgroundHeight, mImageHeight + Math.abs(mOffsetY) * 2);
			
			// square container
			mBackgroundWidth = Math.max(mBackgroundWidth, mBackgroundHeight);
			mBackgroundHeight = Math.max(mBackgroundWidth, mBackgroundHeight);

			// offsets to scale
			offsetIntX = (int)(mOffsetX * mBitmapScale);
			offsetIntY = (int)(mOffsetY * mBitmapScale);
			
			xBitmapOnBackground = (mBackgroundWidth - mImageWidth) / 2;
			yBitmapOnBackground = (mBackgroundHeight - mImageHeight) / 2;
		} // no internal background on image
		else {
			// offsets to scale
			offsetExtX = (int)(mOffsetX * mBitmapScale);
			offsetExtY = (int)(mOffsetY * mBitmapScale);
		}
		int offsetIntXLeft = offsetIntX;
		int offsetIntXRight = -offsetIntX;
		int offsetIntYTop = offsetIntY;
		int offsetIntYBottom = -offsetIntY;
		// With rays the view takes the background size; without them the background sizes are 0
		// and the view is just the image.
		mWidth = Math.max(mBackgroundWidth, mImageWidth);
		mHeight = Math.max(mBackgroundHeight, mImageHeight);
		// x and y are the top-left corner that centres the view on the pastille's scaled map
		// position, shifted by the outer offset.
		x = (int)(mPastille.x * mPositionScale) + offsetExtX - mWidth / 2;		
		y = (int)(mPastille.y * mPositionScale) + offsetExtY - mHeight / 2;		
		setPadding(offsetIntXLeft + xBitmapOnBackground, offsetIntYTop + yBitmapOnBackground,
				   xBitmapOnBackground + offsetIntXRight, offsetIntYBottom + yBitmapOnBackground);
		params = new AbsoluteLayout.LayoutParams(mWidth, mHeight, x, y);
	}
	


	/**
	 * Returning false lets the view's own touch handling run afterwards, so the click listener
	 * still fires.
	 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent e) {
			mEnableTouch = true;
			if (mEnableTouch) {
				// UI feedback
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					// Pressing recomputes the layout at the smaller popping scale and hands the
					// new params to the parent, shrinking the marker around the same centre;
					// release or cancel restores the nominal scale.
					mBitmapScale = mPoppingScale;
					computeLayoutParams();
					mLayout.updateViewLayout(PastilleView.this, params);
					invalidate();
				}
				if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
					mBitmapScale = mNominalScale;
					computeLayoutParams();
					mLayout.updateViewLayout(PastilleView.this, params);
					invalidate();
				}
			}
			return false;
		}
	};
	
	public Pastille getPastille() {
		return mPastille;
	}

	public void setPastille(Pastille pastille) {
		mPastille = pastille;
	}
	
	public MissionData getMissionData() {
		return mMissionData;
	}

	public void setMissionData(MissionData missionData) {
		mMissionData = missionData;
	}
	
	public MissionState getMissionState() {
		return mMissionState;
	}

	public void setMissionState(MissionState missionState) {
		mMissionState = missionState;
	}
}
