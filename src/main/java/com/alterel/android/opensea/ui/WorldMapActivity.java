/*
 * Shows the scrollable world map: a scaled map image with path steps, mission pastilles and
 * drifting clouds laid over an animated sea, plus a HUD star count. onCreate computes the scales,
 * builds one view per pastille, step and cloud from the shared PlayerRegistry data, and adds them
 * to an AbsoluteLayout. Each onResume reads the registry's WorldMapUpdater, either revealing a
 * newly unlocked path step by step through a Handler-driven Runnable or refreshing the queued
 * pastilles. Taps on a pastille open a briefing or a submenu, and a successful briefing launches
 * the game activity. The flags mIsWorldMapActive, mAnimating and mSubmenuOn together decide when a
 * tap is accepted.
 */
package com.alterel.android.opensea.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.android.opensea.SoundSystem;
import com.alterel.android.opensea.def.ActivityKey;
import com.alterel.android.opensea.level.MissionData;
import com.alterel.android.opensea.level.MissionDataInventory;
import com.alterel.android.opensea.level.MissionState;
import com.alterel.android.opensea.level.MissionStateInventory;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.struct.WorldMapUpdater;
import com.alterel.android.opensea.util.BitmapUtils;
import com.alterel.android.opensea.util.Font;
import com.alterel.android.opensea.util.SparseArray;
import com.alterel.android.opensea.util.SparseIntArray;
import com.alterel.android.opensea.util.Utils;
import com.alterel.android.opensea.worldmap.Branch;
import com.alterel.android.opensea.worldmap.Cloud;
import com.alterel.android.opensea.worldmap.CloudView;
import com.alterel.android.opensea.worldmap.Pastille;
import com.alterel.android.opensea.worldmap.PastilleView;
import com.alterel.android.opensea.worldmap.Step;
import com.alterel.android.opensea.worldmap.StepView;
import com.alterel.android.opensea.worldmap.WorldMapItemView;
import com.alterel.android.opensea.worldmap.WorldMapTree;

import java.util.ArrayList;
import java.util.List;

public class WorldMapActivity extends Activity {
	public static final long ANIMATION_PERIOD = 250;
	public static final String PATH = "market://details?id=";
	private static final int DIALOG_NEW_VERSION = 2;
	/**
	 * Map artwork height is 800, so this scale makes the map fill the screen height;
	 * mPositionScale reuses it for item coordinates.
	 */
	private float mMapScale;
	private float mPositionScale;
	/**
	 * Scale for item bitmaps, taken from the registry and shrunk on wide high-res screens.
	 */
	private float mBitmapScale;
	private ImageView mIvMap;
	/**
	 * Mission whose path is being revealed; -1 when none.
	 */
	private int mAnimationMissionId = -1;
	/**
	 * Set when the window loses focus, so music is restarted only on the next focus gain and not
	 * also in onResume.
	 */
	private boolean mOnFocusFalseEvent;
	private Animation mMapAnimation;
	private ImageView mIvLoading;
	/**
	 * Set by a successful briefing result so the next onResume shows the loading image and blocks
	 * taps.
	 */
	private boolean mShowLoading;
	private boolean mPaused;
	private AnimationDrawable mSeaAnimation;
	private AbsoluteLayout mLayout;
	/**
	 * False blocks pastille taps; cleared on each accepted tap and set again by onResume or a
	 * non-OK activity result.
	 */
	private boolean mIsWorldMapActive;
	private boolean mSubmenuOn;

	//list to animate
	private List<CloudView> mCloudViews;
	private SparseArray<PastilleView> mPastilleViewArray;
	private SparseArray<List<StepView>> mStepViewListArray;

	private Handler mNewPathHandler = new Handler();
	private NewPathAnimator mNewPathAnimator;
	private List<Integer> mBranchListToAnimate;
	/**
	 * Step rank revealed by the next animator tick, starting at 1.
	 */
	private int mCurrentStepRank;
	private boolean mAnimating = false;
	private HorizontalScrollView mScrollView;
	private TextView mTvNbStars;
	private ImageView mIvStar;
	private LinearLayout mLayoutHudStars;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without registry data nothing can be built, so the activity ends before any view is set
		// up.
		if (!PlayerRegistry.getInstance().initialized){
			finish();
			return;
		}
		setContentView(R.layout.world_map);

		mIsWorldMapActive = true;

		// Calculates scales
		mMapScale = PlayerRegistry.getInstance().screenHeight / 800f;
		mPositionScale = mMapScale;
		mBitmapScale = PlayerRegistry.getInstance().bitmapScale;

		if (PlayerRegistry.getInstance().isHighRes){
			// adjust bitmap scale if screen resolution is too big
			float extraCm = Math.min(
				Math.max(PlayerRegistry.getInstance().screenWidthInCm - 5f,0),
				4f
			);
			float scaleAdjustement = (1f - 0.03f * extraCm);
			mBitmapScale *= scaleAdjustement;
		}

		mLayout = (AbsoluteLayout) findViewById(R.id.layout);
		mIvLoading = (ImageView) findViewById(R.id.ivLoading);

		// View scale properties exist only from Honeycomb on, so older devices show the loading
		// image unscaled.
		if (Build.VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
			mIvLoading.setScaleX(mBitmapScale);
			mIvLoading.setScaleY(mBitmapScale);
		}
		mShowLoading = false;
		
		mLayoutHudStars = (LinearLayout) findViewById(R.id.layoutHudStars);
		mIvStar = (ImageView) findViewById(R.id.ivStar);
		mTvNbStars = (TextView) findViewById(R.id.tvNbStars);
		Typeface font = Font.get(this, "fonts/OpenSea_HUD.otf");
		mTvNbStars.setTypeface(font);

		mScrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
		mScrollView.setScrollbarFadingEnabled(false);

		//Prepare sea animation
		mLayout.setBackgroundResource(R.drawable.worldmap_sea);
		// The background resource must be an animation list for this cast to hold; it is started
		// in startAnimations.
		mSeaAnimation = (AnimationDrawable) mLayout.getBackground();

		mIvMap = new ImageView(this);
		Bitmap b = BitmapUtils.mergeJpegAndAlpha(this);
		mIvMap.setImageBitmap(b);

		buildWorldMapItemViews();
		displayWorldMapItemViewList();

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mPaused = false;
	}

	/**
	 * Builds the views but does not attach them; displayWorldMapItemViewList adds them to the
	 * layout. Pastille views and their step lists share the branch id as key, and lookups later in
	 * this class use those same keys.
	 */
	public void buildWorldMapItemViews(){
		//get Data
		SparseArray<Branch> mapTree = PlayerRegistry.getInstance().worldMapTree.getTree();
		MissionDataInventory missionDatas = PlayerRegistry.getInstance().missionDataInventory;
		MissionStateInventory missionStates = PlayerRegistry.getInstance().missionStateInventory;

		//create
		mPastilleViewArray = new SparseArray<PastilleView>();
		mStepViewListArray = new SparseArray<List<StepView>>();
		mCloudViews = new ArrayList<CloudView>();

		PastilleView pastilleView = null;
		StepView stepView = null;
		int nbBranches = mapTree.size();

		for (int i = 0; i < nbBranches; i++){
			int branchId = mapTree.keyAt(i);
			Branch branch = mapTree.valueAt(i);
			Pastille pastille = branch.getPastille();
			//Ignore pastille with invalid coordinates
			if(pastille.x > 0 && pastille.y > 0) {

				// State and data are looked up by the pastille id, and the same state is handed to
				// every step of the branch so steps show as revealed or not.
				MissionState missionState = missionStates.get(pastille.getId());

				MissionData missionData = missionDatas.get(pastille.getId());

				pastilleView = new PastilleView(
					this,
					pastille,
					missionData,
					missionState,
					onClick,
					mLayout,
					mPositionScale,
					mBitmapScale
				);
				mPastilleViewArray.put(branchId, pastilleView);
				List<StepView> stepViewList = new ArrayList<StepView>();
				List<Step> stepList = branch.getStepList();
				for (Step step : stepList) {
					stepView = new StepView(
						this,
						step,
						missionState,
						mPositionScale,
						mBitmapScale
					);

					stepViewList.add(stepView);
				}
				mStepViewListArray.put(branchId, stepViewList);
			}
		}

		List<Cloud> clouds = PlayerRegistry.getInstance().worldMapTree.getClouds();
		for (Cloud cloud : clouds) {
			CloudView cloudView = new CloudView(this, cloud, mPositionScale, mBitmapScale);

			// Each cloud sways 10 to 15 units in a random direction; a swing that would push it
			// past the left edge is flipped, for example x 5 with delta -12 becomes +12.
			float delta = Utils.randSign() * Utils.random(10f, 15f);
			if (cloud.x + delta < 0) {
				delta = Math.abs(delta);
			}
			Animation cloudAnim = new TranslateAnimation(0, delta, 0, 0);

			long duration = Utils.random(1800, 3000);
			cloudAnim.setDuration(duration);
			// Infinite reverse repeats make the cloud drift back and forth instead of jumping back
			// to its start.
			cloudAnim.setRepeatCount(Animation.INFINITE);
			cloudAnim.setRepeatMode(Animation.REVERSE);
			cloudAnim.setInterpolator(new LinearInterpolator());

			cloudView.setAnim(cloudAnim);
			mCloudViews.add(cloudView);
		}

		//Map scroll animation
		mMapAnimation = new TranslateAnimation(0,-300,0,0);

		long duration = Utils.random(3000, 3000);
		mMapAnimation.setDuration(duration);
		// With fillAfter the view stays at the 300 unit offset after the animation ends instead of
		// snapping back.
		mMapAnimation.setFillAfter(true);

		mMapAnimation.setInterpolator(new LinearInterpolator());
	}

	public void displayWorldMapItemViewList() {
		{

			// display map
			final int mapWidth = 2189;
			final int mapHeight = 800;
			int mapWidthScaled = (int) (mapWidth * mMapScale);
			int mapHeightScaled = (int) (mapHeight * mMapScale);
			AbsoluteLayout.LayoutParams p =
				new AbsoluteLayout.LayoutParams(mapWidthScaled, mapHeightScaled, 0, 0);
	
			mLayout.addView(mIvMap, p);

			// update star size and pos
			int starW = (int) (mIvStar.getDrawable().getIntrinsicWidth() * mBitmapScale);
			int starH = (int) (mIvStar.getDrawable().getIntrinsicHeight() * mBitmapScale);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(starW, starH);
			lp.gravity = Gravity.CENTER_VERTICAL;
			mLayoutHudStars.updateViewLayout(mIvStar, lp);

			// display branches (stepView, pastilleView)
			int nbBranchs = mPastilleViewArray.size();
			PastilleView pastileView;
			SparseArray<PastilleView> pastilleViewArray = mPastilleViewArray;
			SparseArray<List<StepView>> stepViewListArray = mStepViewListArray;
			for (int i = 0; i < nbBranchs; i++) {
				List<StepView> stepViewList = stepViewListArray.valueAt(i);
				for (WorldMapItemView stepView : stepViewList) {
					mLayout.addView(stepView, stepView.params);
				}
			}

			for (int i = 0; i < nbBranchs; i++) {
				pastileView = pastilleViewArray.valueAt(i);
				mLayout.addView(pastileView, pastileView.params);
			}

			// Display clouds
			for (CloudView cloudView : mCloudViews) {
				mLayout.addView(cloudView, cloudView.params);
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Animations are restarted on every focus change while not paused, since focus can return
		// without a new onResume.
		if (!mPaused){
			startAnimations();
		}

		if (hasFocus && mOnFocusFalseEvent){
			mOnFocusFalseEvent = false;
			if (PlayerRegistry.getInstance().bMusicOn && SoundSystem.musicFlute != null) {
				SoundSystem.musicFlute.play();
			}
		}else if (!hasFocus){
			mOnFocusFalseEvent = true;
		}

		// Checked on every focus change, so the dialog reappears whenever focus returns while the
		// registry flag stays set; showDialog reuses the dialog built by onCreateDialog.
		if (PlayerRegistry.getInstance().appShowUpdate){
			showDialog(DIALOG_NEW_VERSION);
		}
	}

	/**
	 * Starts frame animations on both the image and background of each pastille, since either may
	 * be an AnimationDrawable depending on state.
	 */
	private void startAnimations(){
		// start all star animations
		int nbPastilles = mPastilleViewArray.size();
		Drawable d;
		Drawable background;
		for (int i = 0; i < nbPastilles; i++){
			d = mPastilleViewArray.valueAt(i).getDrawable();
			if (d instanceof AnimationDrawable){
				((AnimationDrawable)(d)).start();
			}
			background = mPastilleViewArray.valueAt(i).getBackground();
			if (background instanceof AnimationDrawable){
				((AnimationDrawable)(background)).start();
			}
		}

		// start Clouds animation
		for (CloudView cloudView : mCloudViews) {
			cloudView.startAnim();
		}

		//Sea anim
		mSeaAnimation.start();
	}

	@Override
	protected void onPause() {
		mPaused = true;
		// Cleared here and set again in onResume; if other code sets it back to true between this
		// pause and onStop, onStop leaves the music playing.
		SoundSystem.keepMusic = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.gc();
		System.gc();

		// update loading visibility
		mSubmenuOn = false;
		// After a successful briefing mShowLoading is true, so the loading image shows and taps
		// stay blocked while the game starts; it is then reset so a later return shows the map
		// normally.
		mIvLoading.setVisibility(mShowLoading ? View.VISIBLE : View.GONE);
		mIsWorldMapActive = !mShowLoading;
		mShowLoading = false;



		WorldMapUpdater updater = PlayerRegistry.getInstance().worldMapUpdater;
		// A fresh unlock plays the path animation once; clearing the updater fields keeps it from
		// replaying on the next resume.
		if (updater.newItemUnlocked){
			mAnimationMissionId = updater.ItemUnlockedId;
			initSuccessAnimation();
			updater.newItemUnlocked = false;
			updater.ItemUnlockedId = -1;
		}else{
			updatePastilleViews();
		}

		// Flag is set and stored once, when at least 1000 people have been saved in total.
		if (!PlayerRegistry.getInstance().missionStateInventory.missionThousandPeopleSavedAchived){
			if (PlayerRegistry.getInstance().missionStateInventory.nbTotalSaved >= 1000){
				PlayerRegistry.getInstance().missionStateInventory.missionThousandPeopleSavedAchived = true;
				PlayerRegistry.getInstance().storeMissionStateInventory();
			}
		}

		int nbStarsTotal = PlayerRegistry.getInstance().gateManager.countStars();
		// Shows the total star count from the gate manager each time the map comes back.
		mTvNbStars.setText(nbStarsTotal+"");
		
		mPaused = false;
		SoundSystem.keepMusic = true;
		if (!mOnFocusFalseEvent && PlayerRegistry.getInstance().bMusicOn && SoundSystem.musicFlute != null) {
			SoundSystem.musicFlute.play();
		}

	}

	/**
	 * Applies every queued pastille update, then empties the queue so each id is refreshed only
	 * once.
	 */
	public void updatePastilleViews(){
		// update current branch items
		SparseIntArray itemIdList = PlayerRegistry.getInstance().worldMapUpdater.itemIdListToUpdate;
		int nbItems = itemIdList.size();
		for (int i = 0; i < nbItems; i++){
			updatePastilleView(itemIdList.valueAt(i));
		}
		itemIdList.clear();
	}

	/**
	 * Reapplies the current mission state, relays out the view because its params may change, and
	 * restarts its frame animations because the drawable may have been swapped.
	 */
	public void updatePastilleView(int pastilleId){

		PastilleView pastilleView = mPastilleViewArray.get(pastilleId);
		pastilleView.update(PlayerRegistry.getInstance().missionStateInventory.get(pastilleId));
		mLayout.updateViewLayout(pastilleView, pastilleView.params);
		
		Drawable d = pastilleView.getDrawable();
		if (d instanceof AnimationDrawable){
			((AnimationDrawable)d).start();
		}

		d = pastilleView.getBackground();
		if (d instanceof AnimationDrawable){
			((AnimationDrawable)d).start();
		}
		
	}

	/**
	 * Marks the map as animating, which blocks taps until the last tick, refreshes the unlocked
	 * pastille at once and schedules the first step reveal after ANIMATION_PERIOD.
	 */
	public void initSuccessAnimation(){
		mCurrentStepRank = 1;
		mAnimating = true;

		// update branch to analyse
		WorldMapTree tree = PlayerRegistry.getInstance().worldMapTree;
		mBranchListToAnimate = tree.get(mAnimationMissionId).getNextBranchList();

		updatePastilleView(mAnimationMissionId);

		mNewPathAnimator = new NewPathAnimator();
		mNewPathHandler.postDelayed(mNewPathAnimator, ANIMATION_PERIOD);
	}

	/**
	 * Each tick reveals every step of the current rank and reschedules itself; a rank with no
	 * steps ends the sequence. For step ranks 1, 1, 2, 3 the ticks at 250, 500 and 750 ms reveal
	 * two, one and one steps, and the tick at 1000 ms finishes.
	 */
	private class NewPathAnimator implements Runnable{

		@Override
		public void run() {
			MissionStateInventory missionStateInventory = PlayerRegistry.getInstance().missionStateInventory;
			List<StepView> stepViewListForThisRank = new ArrayList<StepView>();
			List<StepView> stepViewListToAnimate = mStepViewListArray.get(mAnimationMissionId);
			for (StepView stepView : stepViewListToAnimate) {
				// find steps for this rank
				if (mCurrentStepRank == stepView.getStep().getRank()){
					stepViewListForThisRank.add(stepView);
				}
			}

			if (stepViewListForThisRank.size() > 0){
				for (StepView stepView: stepViewListForThisRank){
					stepView.update(missionStateInventory.get(mAnimationMissionId));
					mLayout.updateViewLayout(stepView, stepView.params);
				}

				mCurrentStepRank++;
				mNewPathHandler.postDelayed(this, ANIMATION_PERIOD);
			}else{
				// update branch of pastille
				for (Integer branchId : mBranchListToAnimate) {
					updatePastilleView(branchId);
				}
				PlayerRegistry.getInstance().soundSystem.
					play(SoundSystem.treasurePicked, false, SoundSystem.PRIORITY_NORMAL);
				updatePastilleViews();
				mNewPathHandler.removeCallbacks(this);
				
				mAnimating = false;
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A path animation that onStop cut short goes on, and its last tick unblocks the map.
		if (mAnimating) mNewPathHandler.postDelayed(mNewPathAnimator, ANIMATION_PERIOD);
	}

	@Override
	protected void onStop() {

		// Stops a running path animation so no tick touches views after the activity stops;
		// onRestart picks it up again.
		mNewPathHandler.removeCallbacks(mNewPathAnimator);

		if (!SoundSystem.keepMusic && PlayerRegistry.getInstance().bMusicOn && SoundSystem.musicFlute != null) {
			SoundSystem.musicFlute.pause();
		}

		super.onStop();
	}

	/**
	 * A tap is accepted only while the map is active, no path animation runs and no child menu is
	 * open.
	 */
	private final OnClickListener onClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// prevent clicking several time on a pastille
			if (mIsWorldMapActive && !mAnimating && !mSubmenuOn) {
				mIsWorldMapActive = false;

				PastilleView pastilleView = (PastilleView) v;
				Pastille pastille = pastilleView.getPastille();
				String type = pastille.getType();
				MissionState ms = pastilleView.getMissionState();
				
				// Trial pastilles open the briefing only while the registry's missionComplete is
				// false; other types always open the submenu. Both pass the mission id and wait
				// for a result.
				if (type.equals("Trial")) {
					if (!PlayerRegistry.getInstance().missionComplete) {
						mSubmenuOn = true;
						Intent i = new Intent(WorldMapActivity.this,
							BriefingActivity.class);
						i.putExtra("MISSION_ID", ms.getMissionId());
						startActivityForResult(i, ActivityKey.MISSION_BRIEFING);
						overridePendingTransition(R.anim.activity_vertical_down_in,0);
					}
				} else {
					mSubmenuOn = true;
					Intent i = new Intent(WorldMapActivity.this,
						SubMenuActivity.class);
					i.putExtra("MISSION_ID", ms.getMissionId());
					startActivityForResult(i, ActivityKey.SUBMENU);
					overridePendingTransition(R.anim.activity_vertical_down_in,0);
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Any returning child means no submenu is open anymore.
		mSubmenuOn = false;
		super.onActivityResult(requestCode, resultCode, intent);

		// Only an OK briefing result starts the game, with the loading image queued for the next
		// onResume.
		if (requestCode == ActivityKey.MISSION_BRIEFING && resultCode == Activity.RESULT_OK) {
			mShowLoading = true;
			Intent i = new Intent(this, OpenSea.class);
			startActivity(i);
			overridePendingTransition(R.anim.activity_fade_in_short, R.anim.activity_fade_out_short);
		}
		// Cancelled or other non-OK results reopen the map for taps right away.
		if(!(resultCode == Activity.RESULT_OK)){
			mIsWorldMapActive = true;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;
		switch(id) {
			case DIALOG_NEW_VERSION:
				builder = new AlertDialog.Builder(this);
				// Not cancellable, so only the buttons close it; Update opens the market page for
				// the registry's package name.
				builder.setMessage("New version available!")
					.setCancelable(false)
					.setPositiveButton("Update", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(PATH+PlayerRegistry.getInstance().packageName));
							startActivity(intent);
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();

						}
					});
				dialog = builder.create();
				break;

			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applies the fade transition to the activity closing after the default back handling.
		overridePendingTransition(R.anim.activity_fade_in_short, R.anim.activity_fade_out_short);
	}

}
