package com.alterel.android.opensea.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.android.opensea.SoundSystem;
import com.alterel.android.opensea.level.MissionData;
import com.alterel.android.opensea.level.MissionState;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.util.Font;
import com.alterel.android.opensea.util.ResUtils;

/**
 * Briefing screen for one mission, opened with a "MISSION_ID" extra that defaults to 0 when
 * absent. Locked missions get a simple screen with only a back button.
 */
public class BriefingActivity extends Activity {

	private TextView mTvTip;
	private PoppingButton mBtPlay;
	private PoppingButton mBtBack;
	
	private TextView mTvMissionLockedTitle;
	private TextView mTvMissionLockedDescTop;
	private TextView mTvMissionLockedDescBottom;
	
	private TextView mTvGoal;
	private TextView mTvHighscore;
	private TextView mTvTitle;
	
	private ImageView mIvDrawing;

	private MissionData mMD;
	private MissionState mMS;

	private int mMissionId;

	// to prevent from pressing the play button twice
	private boolean mPlayPressed;
	private ImageView mFirstStar;
	private ImageView mSecondStar;
	private ImageView mThirdStar;
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Check the "initialized" boolean from the registry.
		// If it's false, just finish the activity immediately
		if (!PlayerRegistry.getInstance().initialized) {
			finish();
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		Typeface font = Font.get(this, "fonts/OpenSea_carved_Regular.otf");
		
		// Get the mission data from the registry
		mMissionId = getIntent().getIntExtra("MISSION_ID", 0);
		
		// Both lookups use the same id, so data and state always describe the same mission. mMS is
		// dereferenced right after, so a missing id throws here.
		mMD = PlayerRegistry.getInstance().missionDataInventory.get(mMissionId);
		mMS = PlayerRegistry.getInstance().missionStateInventory.get(mMissionId);
		
		// Put a simple screen if the mission is still locked
		if (mMS.getState() == MissionState.STATE_LOCKED) {
			setContentView(R.layout.briefing_mission_locked);
			
			mBtBack = (PoppingButton)findViewById(R.id.btBack);
			mBtBack.setOnClickListener(mOnClickListener);
			
			mTvMissionLockedTitle = (TextView)findViewById(R.id.tvMissionLockedTitle);
			mTvMissionLockedTitle.setTypeface(font);
			
			String strMissionName = ResUtils.getMissionName(this, mMissionId);
			mTvMissionLockedTitle.setText(strMissionName);
			
			mTvMissionLockedDescTop = (TextView)findViewById(R.id.tvMissionLockedDescTop);
			mTvMissionLockedDescTop.setTypeface(font);
			
			mTvMissionLockedDescBottom = (TextView)findViewById(R.id.tvMissionLockedDescBottom);
			mTvMissionLockedDescBottom.setTypeface(font);
		}
		else {
			setContentView(R.layout.briefing);
			
			mBtBack = (PoppingButton)findViewById(R.id.btBack);
			mBtPlay = (PoppingButton)findViewById(R.id.btPlay);
			mTvGoal = (TextView)findViewById(R.id.tvGoal);
			mTvTitle = (TextView)findViewById(R.id.tvTitle);
			mTvHighscore = (TextView)findViewById(R.id.tvHighscore);
			mTvTip = (TextView)findViewById(R.id.tvTip);
			mIvDrawing = (ImageView)findViewById(R.id.ivDrawing);
			mFirstStar = (ImageView)findViewById(R.id.ivStarFirst);
			mSecondStar= (ImageView)findViewById(R.id.ivStarSecond);
			mThirdStar = (ImageView)findViewById(R.id.ivStarThird);
			mTvGoal.setTypeface(font);
			mTvHighscore.setTypeface(font);
			mTvTitle.setTypeface(font);
			mTvTip.setTypeface(font);
			
			mBtBack.setOnClickListener(mOnClickListener);
			mBtPlay.setOnClickListener(mOnClickListener);
			mBtPlay.setVisibility(View.VISIBLE);
			
			// The game manager is primed here, before Play is pressed. The parent activity then
			// only needs the returned mission id.
			PlayerRegistry.getInstance().gameManager.initMission(mMD, mMS); 
			
			// present goal and highscore
			String goalFormat = getResources().getString(R.string.mission_briefing_goal);
			// The goal string takes two format arguments in this order: people to save, then total
			// people.
			mTvGoal.setText(String.format(goalFormat,mMD.nbPeopleToSave, mMD.nbPeople));
			
			String strHighscore = null;
			// A highscore of 0 counts as never played, so it shows the "no highscore yet" text
			// instead of "0".
			if (mMS.getHighscore() == 0) {
				strHighscore = getResources().getString(R.string.mission_briefing_no_highscore_yet);
			} else {
				strHighscore = String.format(
						getResources().getString(R.string.mission_briefing_highscore),
						mMS.getHighscore());
			}
			mTvHighscore.setText(strHighscore);
			
			mTvTitle.setText(ResUtils.getMissionName(this, mMissionId));
			mTvTip.setText(ResUtils.getMissionDesc(this, mMissionId));
			displayStars();
			// Load the drawing which matches mMD.drawingName
			int resIdDrawing = 0;
			if (mMD.drawingName != null) {
				// The lookup uses the fixed package name rather than getPackageName().
				// getIdentifier returns 0 when no match is found.
				resIdDrawing = getResources().getIdentifier(
						mMD.drawingName,
						"drawable",
						"com.alterel.android.opensea.ui");
			}
			// Both a null drawingName and a failed lookup fall back to the default stone drawing.
			mIvDrawing.setImageResource(resIdDrawing > 0 ? resIdDrawing : R.drawable.menu_stone_drawing_drunks);
		}
		// Reset the next tip display
		PlayerRegistry.getInstance().showTipNextTime(0);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
	// Hide the stars that match the mission state
	public void displayStars(){
		// The star views are only looked up in the unlocked layout, so this must not be called on
		// the locked screen.
		if (mMS.getState()==MissionState.STATE_1_STAR){
			mSecondStar.setVisibility(View.INVISIBLE);
			mThirdStar.setVisibility(View.INVISIBLE);
			
		}else if (mMS.getState()==MissionState.STATE_2_STARS){
			mThirdStar.setVisibility(View.INVISIBLE);
		
		}else if(mMS.getState()==MissionState.STATE_3_STARS){;
		}else {
			mFirstStar.setVisibility(View.INVISIBLE);
			mSecondStar.setVisibility(View.INVISIBLE);
			mThirdStar.setVisibility(View.INVISIBLE);
		}
			
		
	}

	/**
	 * This runs on every focus change; the swoosh plays each time the window gains focus.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Play the menu entry sound when the window is on focus
		if (hasFocus)
			PlayerRegistry.getInstance().soundSystem.play(SoundSystem.menuSwoosh, false, SoundSystem.PRIORITY_NORMAL);
		
		// start the drawing animation
		if(mIvDrawing != null && mIvDrawing.getDrawable() instanceof AnimationDrawable)
		((AnimationDrawable)mIvDrawing.getDrawable()).start();
	}

	
	protected void onPause() {
		// Cleared on pause and set again by the next onResume. A following screen in the app that
		// resumes before this one stops keeps the music running; otherwise onStop pauses it.
		SoundSystem.keepMusic = false;
		super.onPause();
	}
	
	protected void onResume() {
		super.onResume();
		// Re-arms the Play button each time the screen comes back to the front.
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
	
    public void onBackPressed(){           
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_hold, R.anim.activity_vertical_up_out);
    }
    
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.btBack: {
				onBackPressed();
				break;
			}		
			case R.id.btPlay: {
				
				// Guards against a double tap starting the mission twice before finish() takes
				// effect.
				if (!mPlayPressed) {
					
					mPlayPressed = true;
					
					// Go back with the mmission id so that we know which one to resume
					// in order to do that, put the mission id as an extra member of the intent we're going to return to the upper activity.
					Intent it = new Intent();
					it.putExtra("MISSION_ID", mMissionId);
					
					MissionData mission = PlayerRegistry.getInstance().missionDataInventory.get(mMissionId);
					// Start the tutorial mission if required
					if (mission != null && mission.hasTutorial) {
						Intent tutorialIntent = new Intent(BriefingActivity.this, TutorialActivity.class);
						tutorialIntent.putExtra("TUTORIAL_ORDER", 1);
						tutorialIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
						BriefingActivity.this.startActivity(tutorialIntent);
						BriefingActivity.this.finish();
						
						overridePendingTransition(R.anim.activity_from_right, R.anim.activity_to_left);
						break;
					}
					setResult(RESULT_OK, it);
					
					finish();
					
					// Animate the activity transition as a vertical slide
					overridePendingTransition(R.anim.activity_hold, R.anim.activity_vertical_down_out);
				}
				break;
			}
			}
		}
	};
}
