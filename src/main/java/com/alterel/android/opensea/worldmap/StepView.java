/*
 * Shows one step marker on the world map: a locked image while the mission is locked or unlocked
 * and a done image in every other state, placed by computeLayoutParams slightly below the step's
 * scaled position.
 */
package com.alterel.android.opensea.worldmap;

import android.content.Context;
import android.widget.AbsoluteLayout;

import com.alterel.android.opensea.level.MissionState;
import com.alterel.android.opensea.ui.R;

public class StepView extends WorldMapItemView {

	protected Step mStep;
	protected MissionState mMissionState;
	protected int mOffsetX;
	protected int mOffsetY;
	
	public StepView(Context context) {
		super(context);
	}
	
	public StepView(Context context, Step step, MissionState missionState, float positionScale, float bitmapScale) {
		super(context);
		mStep = step;
		mMissionState = missionState;
		mPositionScale = positionScale;
		mBitmapScale = bitmapScale;

		setStepView();
		computeLayoutParams();
	}
	
	/**
	 * Reads the state from the stored MissionState; setStepView(int) applies the same rule to a
	 * state passed in without storing it.
	 */
	public void setStepView() {
		int missionState = mMissionState.getState();
		// locked or unlocked
		if (missionState == MissionState.STATE_LOCKED || 
			missionState == MissionState.STATE_UNLOCKED) {
			setImageResource(R.drawable.worldmap_step_locked);
		} else {
			setImageResource(R.drawable.worldmap_step_done);
		}		
	}
	
	public void setStepView(int state) {
		if (state == MissionState.STATE_LOCKED || state == MissionState.STATE_UNLOCKED) {
			setImageResource(R.drawable.worldmap_step_locked);
		} else {
			setImageResource(R.drawable.worldmap_step_done);
		}		
	}
	
	public void update(MissionState missionState) {
		mMissionState = missionState;
		setStepView();
		computeLayoutParams();
	}

	/**
	 * The vertical offset is 3 scaled pixels, truncated: at bitmap scale 1.5 it is (int)4.5 = 4.
	 * It is recomputed on each call, so it follows any change to mBitmapScale.
	 */
	public void computeLayoutParams() {
		mWidth = (int)(getDrawable().getIntrinsicWidth() * mBitmapScale);
		mHeight = (int)(getDrawable().getIntrinsicHeight() * mBitmapScale);
		// position offsets
		mOffsetX = (int)(0 * mBitmapScale);
		mOffsetY = (int)(3 * mBitmapScale);
		// whole widget position on world map
		x = (int)(mStep.x * mPositionScale) + mOffsetX - mWidth / 2;
		y = (int)(mStep.y * mPositionScale) + mOffsetY - mHeight / 2;
		params = new AbsoluteLayout.LayoutParams(mWidth, mHeight, x, y);
	}

	public Step getStep() {
		return mStep;
	}

	public void setStep(Step step) {
		mStep = step;
	}

	public MissionState getMissionState() {
		return mMissionState;
	}

	public void setMissionState(MissionState missionState) {
		mMissionState = missionState;
	}
	
}
