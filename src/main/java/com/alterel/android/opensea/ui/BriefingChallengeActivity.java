package com.alterel.android.opensea.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alterel.android.opensea.SoundSystem;
import com.alterel.android.opensea.level.MissionData;
import com.alterel.android.opensea.level.MissionState;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.util.Font;
import com.alterel.android.opensea.util.ResUtils;

/**
 * Briefing screen for a challenge, opened with a "CHALLENGE_ID" extra that defaults to 0. Unlike
 * missions, there is no locked variant and no tutorial branch.
 */
public class BriefingChallengeActivity extends Activity {

	private TextView mTvTip;
	private PoppingButton mBtPlay;
	private PoppingButton mBtBack;

	private TextView mTvChallengeName;
	private TextView mTvHighscore;
	private MissionData mMD;
	private MissionState mMS;
	private int mChallengeId;
	private boolean mPlayPressed;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Check the "initialized" boolean from the registry.
		// If it's false, just finish the activity immediately
		if (!PlayerRegistry.getInstance().initialized) {
			finish();
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.briefing_challenge);

		mBtBack = (PoppingButton) findViewById(R.id.btBack);
		mBtPlay = (PoppingButton) findViewById(R.id.btPlay);
		mTvChallengeName = (TextView) findViewById(R.id.tvChallengeName);
		mTvHighscore = (TextView) findViewById(R.id.tvHighscore);
		mTvTip = (TextView) findViewById(R.id.tvTip);

		mBtPlay.setOnClickListener(mOnClickListener);
		mBtBack.setOnClickListener(mOnClickListener);

		// apply font
		Typeface font = Font.get(this, "fonts/OpenSea_carved_Regular.otf");
		mTvChallengeName.setTypeface(font);
		mTvHighscore.setTypeface(font);
		mTvTip.setTypeface(font);

		// Get the level data from the registry
		mChallengeId = getIntent().getIntExtra("CHALLENGE_ID", 0);
		// Challenges share the mission inventories, keyed by the challenge id. A missing entry
		// makes the highscore read below throw.
		mMD = PlayerRegistry.getInstance().missionDataInventory
				.get(mChallengeId);
		mMS = PlayerRegistry.getInstance().missionStateInventory
				.get(mChallengeId);
		
		// Init the challenge in the game manager
 		PlayerRegistry.getInstance().gameManager.initChallenge(mMD, mMS);

		// gets the challenge name and tip
		String name, tip;
		name = ResUtils.getChallengeName(this, mChallengeId);
		tip = ResUtils.getChallengeTip(this, mChallengeId);

		mTvChallengeName.setText(name);
		mTvTip.setText(tip);

		String strHighscore = null;
		// A highscore of 0 means no score recorded yet and selects the dedicated text.
		if (mMS.getHighscore() == 0) {
			strHighscore = getResources().getString(
					R.string.challenge_no_highscore_yet);
		} else {
			strHighscore = String.format(
					getResources().getString(R.string.challenge_highscore),
					mMS.getHighscore());
		}
		mTvHighscore.setText(strHighscore);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	protected void onPause() {
		// Paired with onResume and onStop: music keeps playing only if another screen in the app
		// resumes before this one stops.
		SoundSystem.keepMusic = false;
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
		mPlayPressed = false;
		SoundSystem.keepMusic = true;

		// Resume the music
		if (PlayerRegistry.getInstance().bMusicOn) {
			if (SoundSystem.musicFlute != null) {
				SoundSystem.musicFlute.play();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Pause the music if it's required
		if (!SoundSystem.keepMusic) {
			if (PlayerRegistry.getInstance().bMusicOn) {
				if (SoundSystem.musicFlute != null) {
					SoundSystem.musicFlute.pause();
				}
			}
		}

		super.onStop();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_hold,
				R.anim.activity_vertical_up_out);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			// Disable any click at the start of the game
			if (PlayerRegistry.getInstance().bStartNewGame) {
				return;
			}

			switch (v.getId()) {
			case R.id.btBack: {
				onBackPressed();
				break;
			}
			case R.id.btPlay: {
				// Prevents a second tap from returning the result twice. It is reset in onResume.
				if (!mPlayPressed) {

					mPlayPressed = true;

					// Go back with the challenge id so that we know which one to
					// start
					// in order to do that, put the challenge id as an extra
					// member of the intent we're going to return to the upper
					// activity.
					Intent it = new Intent();
					it.putExtra("CHALLENGE_ID", mChallengeId);
					setResult(RESULT_OK, it);

					finish();

					// Animate the activity transition as a fade out
					overridePendingTransition(R.anim.activity_hold,
							R.anim.activity_fade_out_short);
					PlayerRegistry.getInstance().soundSystem.play(
							SoundSystem.menuSwoosh, false,
							SoundSystem.PRIORITY_NORMAL);
				}
				break;
			}
			}
		}
	};
}
