/*
 * Panel for one world map pastille. onCreate reads the mission id from the intent and looks up its
 * data and progress state, then display() picks the texts, the drawing and the visible buttons.
 * The check button applies the unlock through the manager that matches the item's kind, then
 * closes the panel. The key button starts a store purchase whose callback calls display() again.
 * Music follows the same keepMusic handshake as the other menus: claim it in onResume, release it
 * in onPause, pause it in onStop only if it is unclaimed.
 */
package com.alterel.android.opensea.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.android.opensea.SoundSystem;
import com.alterel.android.opensea.def.App;
import com.alterel.android.opensea.inapp.IabHelper;
import com.alterel.android.opensea.inapp.InApp;
import com.alterel.android.opensea.inapp.Purchase;
import com.alterel.android.opensea.level.MissionData;
import com.alterel.android.opensea.level.MissionState;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.util.Font;
import com.alterel.android.opensea.util.ResUtils;

/**
 * Panel of a world map pastille that is not a trial (gate, upgrade, challenge or promised land),
 * opened with a "MISSION_ID" extra. It shows the item for its state and the action that state
 * allows: take the item (state 2), go to the challenges (an open challenge), or buy the key of a
 * locked gate that is reachable.
 */
public class SubMenuActivity extends Activity {

	private PoppingButton mBtBack;
	private PoppingButton mBtCheck;
	private PoppingButton mBtGoToChallenges;
	private PoppingButton mBtGetKey;

	private TextView mTvTitle;
	private TextView mTvDesc;
	private ImageView mIvDrawing;

	/**
	 * mMD is the mission's data and mMS its progress; both are looked up by mMissionId in
	 * onCreate.
	 */
	private MissionData mMD;
	private MissionState mMS;

	private int mMissionId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without an initialized registry the inventories cannot be read, so the panel closes
		// before building any view.
		if (!PlayerRegistry.getInstance().initialized) {
			finish();
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.submenu);

		Typeface font = Font.get(this, "fonts/OpenSea_carved_Regular.otf");
		mTvTitle = (TextView)findViewById(R.id.tvTitle);
		mTvDesc = (TextView)findViewById(R.id.tvDesc);
		mTvTitle.setTypeface(font);
		mTvDesc.setTypeface(font);
		mIvDrawing = (ImageView)findViewById(R.id.ivDrawing);

		mBtBack = (PoppingButton)findViewById(R.id.btBack);
		mBtCheck = (PoppingButton)findViewById(R.id.btCheck);
		mBtGoToChallenges = (PoppingButton)findViewById(R.id.btGoToChallenges);
		mBtGetKey = (PoppingButton)findViewById(R.id.btGetKey);
		mBtBack.setOnClickListener(mOnClickListener);
		mBtCheck.setOnClickListener(mOnClickListener);
		mBtGoToChallenges.setOnClickListener(mOnClickListener);
		mBtGetKey.setOnClickListener(mOnClickListener);

		// The id defaults to 0 when the extra is missing.
		mMissionId = getIntent().getIntExtra("MISSION_ID", 0);
		mMD = PlayerRegistry.getInstance().missionDataInventory.get(mMissionId);
		mMS = PlayerRegistry.getInstance().missionStateInventory.get(mMissionId);
		display();

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Shows the item for its current state. A locked gate that can't be reached yet is shown
	 * "out of reach" (state 7).
	 */
	private void display() {
		// Works on a local copy, so switching to out of reach changes only what is shown and never
		// mMS.
		int state = mMS.getState();
		if (mMD.bGate && state == MissionState.STATE_LOCKED && !mMS.isReachable()) {
			state = MissionState.STATE_OUT_OF_REACH;
		}

		// The kind flags are tested in order: gate, then upgrade, then challenge. Any other item
		// gets the promised-land texts, whereas btCheck needs bPromisedLand set explicitly.
		if (mMD.bGate) {
			mTvTitle.setText(ResUtils.getGateTitle(this, state, mMissionId));
			mTvDesc.setText(ResUtils.getGateDesc(this, state, mMissionId));
		} else if (mMD.bUpgrade) {
			mTvTitle.setText(ResUtils.getUpgradeTitle(this, state, mMissionId));
			mTvDesc.setText(ResUtils.getUpgradeDesc(this, state, mMissionId));
		} else if (mMD.bChallenge) {
			mTvTitle.setText(ResUtils.getChallengeTitle(this, state, mMissionId));
			mTvDesc.setText(ResUtils.getChallengeDesc(this, state, mMissionId));
		} else {
			mTvTitle.setText(ResUtils.getPromisedLandTitle(this, state, mMissionId));
			mTvDesc.setText(ResUtils.getPromisedLandDesc(this, state, mMissionId));
		}

		// The locked drawing while locked, as on the briefing otherwise
		String drawingName = (state == MissionState.STATE_LOCKED || state == MissionState.STATE_OUT_OF_REACH) ? mMD.drawingLockedName : mMD.drawingName;
		// getIdentifier returns 0 for a name it cannot find; 0, like a null name, falls back to
		// the default drawing below.
		int resIdDrawing = 0;
		if (drawingName != null) {
			resIdDrawing = getResources().getIdentifier(
					drawingName,
					"drawable",
					"com.alterel.android.opensea.ui");
		}
		mIvDrawing.setImageResource(resIdDrawing > 0 ? resIdDrawing : R.drawable.menu_stone_drawing_drunks);

		// Each button is tested against the local state after the out-of-reach switch. The key
		// button also needs getKeySku to find a store item, and buyKey checks the same state value
		// again against mMS.
		mBtCheck.setVisibility(state == MissionState.STATE_UNLOCKED ? View.VISIBLE : View.GONE);
		mBtGoToChallenges.setVisibility(mMD.bChallenge && state == MissionState.STATE_DONE ? View.VISIBLE : View.GONE);
		mBtGetKey.setVisibility(mMD.bGate && state == 1 && getKeySku() != null ? View.VISIBLE : View.GONE);
	}

	/**
	 * @return the store item of this gate's key, "key_<gateId>", or null when the store sells none
	 */
	private String getKeySku() {
		// No key is sold outside the Google release, or when in-app purchases are not supported.
		if (App.RELEASE_TYPE != App.RELEASE_GOOGLE || !PlayerRegistry.getInstance().bInAppSupported) {
			return null;
		}
		// For example, mission 12 gives "key_12", which counts only if it appears in
		// InApp.ITEM_ARR.
		String sku = "key_" + mMissionId;
		for (String item : InApp.ITEM_ARR) {
			if (item.equals(sku)) {
				return sku;
			}
		}
		return null;
	}

	/**
	 * Asks the store for the key; only a paid key opens the gate, which can then be taken.
	 */
	private void buyKey() {
		// The sku and the state are checked again here, because the button can be pressed after
		// the state has moved on.
		String sku = getKeySku();
		if (sku == null || mMS.getState() != 1) {
			return;
		}
		IabHelper store = new IabHelper(this, InApp.SETTINGS_ACTIVITY);
		store.launchPurchaseFlow(this, sku, new IabHelper.OnIabPurchaseFinishedListener() {
			@Override
			public void onIabPurchaseFinished(boolean paid, Purchase purchase) {
				// Only a paid purchase opens the gate, through the sku the store returns;
				// display() then updates the texts and hides the key button.
				if (paid) {
					PlayerRegistry.getInstance().gateManager.purchaseGate(purchase.getSku());
					display();
				}
			}
		});
	}

	/**
	 * Releases the music claim, so onStop pauses the music unless the next screen claims it.
	 */
	protected void onPause() {
		SoundSystem.keepMusic = false;
		super.onPause();
	}

	/**
	 * Claims the music and resumes it, if music is on and loaded.
	 */
	protected void onResume() {
		super.onResume();
		SoundSystem.keepMusic = true;
		if (PlayerRegistry.getInstance().bMusicOn && SoundSystem.musicFlute != null) {
			SoundSystem.musicFlute.play();
		}
	}

	@Override
	protected void onStop() {
		if (!SoundSystem.keepMusic && PlayerRegistry.getInstance().bMusicOn && SoundSystem.musicFlute != null) {
			SoundSystem.musicFlute.pause();
		}
		super.onStop();
	}

	public void onBackPressed() {
		super.onBackPressed();
		// Leaves with the panel sliding up, the same transition as after a successful check.
		overridePendingTransition(R.anim.activity_hold, R.anim.activity_vertical_up_out);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			PlayerRegistry registry = PlayerRegistry.getInstance();
			switch (v.getId()) {
			case R.id.btBack: {
				onBackPressed();
				break;
			}
			// The state is read again from mMS, so a click that arrives after the state has
			// changed does nothing.
			case R.id.btCheck: {
				// Takes the item; the world map plays its unlock animation on return
				if (mMS.getState() == MissionState.STATE_UNLOCKED) {
					if (mMD.bGate) {
						registry.gateManager.openGate(mMissionId);
					} else if (mMD.bUpgrade) {
						registry.upgradeManager.checkUpgrade(mMissionId);
					} else if (mMD.bChallenge) {
						registry.challengeManager.enableChallenge(mMissionId);
					} else if (mMD.bPromisedLand) {
						registry.gateManager.openPromisedLand(mMissionId);
					}
					finish();
					overridePendingTransition(R.anim.activity_hold, R.anim.activity_vertical_up_out);
				}
				break;
			}
			case R.id.btGoToChallenges: {
				// Opens the challenges on top of this panel, which stays in place for the return.
				startActivity(new Intent(SubMenuActivity.this, MenuChallengesActivity.class));
				overridePendingTransition(R.anim.activity_fade_in_short, R.anim.activity_fade_out_short);
				break;
			}
			case R.id.btGetKey: {
				buyKey();
				break;
			}
			}
		}
	};
}
