/*
 * Shows the mission-failed screen. onCreate reads the current mission id from the registry's game
 * manager and looks up that mission's stored state and data. It fills in the mission name, a title
 * built from the number of people to save, the previous highscore and up to three stars. Both
 * buttons go through one click listener, which records in mRetry whether the player chose retry.
 * It then either returns right away or first opens a tip screen when the registry reports a
 * nonzero tip id; in that case onActivityResult sends the saved choice back as the boolean RETRY
 * extra and closes this screen.
 */
package com.alterel.android.opensea.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.android.opensea.def.ActivityKey;
import com.alterel.android.opensea.level.MissionData;
import com.alterel.android.opensea.level.MissionState;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.util.Font;
import com.alterel.android.opensea.util.ResUtils;

public class DebriefingFailedActivity extends Activity
{
	// UI
	private PoppingButton mBtMap;
	private PoppingButton mBtRetry;
	private TextView mTvMissionName;
	private TextView mTvTitle;
	private TextView mTvHighscore;	
	private ImageView mFirstStar;
	private ImageView mSecondStar;
	private ImageView mThirdStar;	
	
	// Mission informations
	private MissionData mMD;
	private MissionState mMS;
	/**
	 * Kept in a field because, when a tip is shown, the choice must last until the tip activity
	 * returns to onActivityResult.
	 */
	private boolean mRetry;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);

        // Do not do anything if the player is not initialized...
     	if (! PlayerRegistry.getInstance().initialized)
		{
     		// Finishing here skips all setup, so the view and mission fields stay unassigned.
     		finish();
		}
     	else
     	{
	        // This must come before setContentView, because Android refuses feature requests after
	        // content is added.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.debriefing_failed);
			
			//---------------------------------------------------
			// UI
			mBtMap = (PoppingButton) findViewById(R.id.btMap);
			mBtRetry = (PoppingButton) findViewById(R.id.btRetry);
			mTvMissionName = (TextView) findViewById(R.id.tvMissionName);
			mTvTitle = (TextView) findViewById(R.id.tvTitle);
			mTvHighscore = (TextView) findViewById(R.id.tvHighscore);
			mFirstStar = (ImageView) findViewById(R.id.ivStarFirst);
			mSecondStar = (ImageView) findViewById(R.id.ivStarSecond);
			mThirdStar = (ImageView) findViewById(R.id.ivStarThird);
			
			mBtMap.setOnClickListener(mOnClickListener);
			mBtRetry.setOnClickListener(mOnClickListener);
			
			Typeface font = Font.get(this, "fonts/OpenSea_carved_Regular.otf");
			mTvMissionName.setTypeface(font);
			mTvTitle.setTypeface(font);
			mTvHighscore.setTypeface(font);			
			//---------------------------------------------------
			
			// Get the last mission id that was chosen by the player
			int missionId = PlayerRegistry.getInstance().gameManager.missionId;
			mMS = PlayerRegistry.getInstance().missionStateInventory.get(missionId);
			mMD = PlayerRegistry.getInstance().missionDataInventory.get(missionId);
			
			// Fill the ui
			mTvMissionName.setText(ResUtils.getMissionName(this, missionId));
			
			// Title
			String titleText = getResources().getString(R.string.mission_debriefing_failed_title);
			// The title is formatted with the mission data's nbPeopleToSave.
			mTvTitle.setText(String.format(titleText, mMD.nbPeopleToSave));
			
			// Previous highscore
			String highscoreText;
			// A stored highscore of 0 is treated as no highscore yet, so the no-highscore text is
			// used instead of showing 0.
			if (mMS.getHighscore() == 0)
			{
				highscoreText = getResources().getString(R.string.mission_debriefing_failed_no_highscore_yet);
			}
			else
			{	
				highscoreText = String.format(getResources().getString(R.string.mission_debriefing_failed_highscore), 
					mMS.getHighscore());	
			}
			mTvHighscore.setText(highscoreText);			
			
			// Stars (states 4, 5 and 6 are one, two and three stars)
			mFirstStar.setVisibility(View.INVISIBLE);
			mSecondStar.setVisibility(View.INVISIBLE);
			mThirdStar.setVisibility(View.INVISIBLE);
			if (mMS.getState() == MissionState.STATE_1_STAR)
			{
				mFirstStar.setVisibility(View.VISIBLE);
			}
			else if (mMS.getState() == MissionState.STATE_2_STARS)
			{
				mFirstStar.setVisibility(View.VISIBLE);
				mSecondStar.setVisibility(View.VISIBLE);
			}
			else if (mMS.getState() == MissionState.STATE_3_STARS)
			{
				mFirstStar.setVisibility(View.VISIBLE);
				mSecondStar.setVisibility(View.VISIBLE);
				mThirdStar.setVisibility(View.VISIBLE);
			}		
			
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
     	}
	}
	
    @Override
    public void onWindowFocusChanged(boolean hasFocus) 
    {
    	super.onWindowFocusChanged(hasFocus);
    }    

    @Override
    protected void onStart()
    {
    	super.onStart();
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    }

    @Override
    protected void onStop()
    {
    	super.onStop();
    }
    
    @Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
    
    @Override
    public void onBackPressed() 
    {
    	// Unlike the buttons, back always returns RETRY false and never shows a tip. The result is
    	// set before super.onBackPressed finishes the activity so that it reaches the caller.
    	Intent i = new Intent ();
		i.putExtra("RETRY", false);
		setResult(RESULT_OK, i);
    	super.onBackPressed();
    	overridePendingTransition(R.anim.activity_fade_in_short, R.anim.activity_fade_out_short);
    }    	
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// 51 is the request code of the tip activity
		if (requestCode == ActivityKey.TIP)
		{
			// Relay the information to the activity that started this one
			Intent i = new Intent ();
			// The resultCode and data from the tip activity are ignored, so even a cancelled tip
			// closes this screen and relays the choice stored in mRetry.
			i.putExtra("RETRY", mRetry);
			setResult(RESULT_OK, i);
			finish();
			overridePendingTransition(R.anim.activity_fade_in_short, 0);
		}
	}	    
    
    //---------------------------------------------------------------------------------------------------------
    // EVENT LISTENER
    //---------------------------------------------------------------------------------------------------------    	
    private OnClickListener mOnClickListener = new OnClickListener() 
    {
		@Override
		public void onClick(View v) 
		{
			// mRetry is reset on every click, so a click from any view other than the two buttons
			// counts as not retrying.
			mRetry = false;
			// A tip id of zero means there is no tip to show, and the screen closes at once.
			int tipId = PlayerRegistry.getInstance().getTipId();
			
			switch (v.getId())
			{
			case R.id.btRetry:
				{
					mRetry = true;
				}
				break;
			
			case R.id.btMap:
				{
					mRetry = false;
				}
				break;
			}
			
			if (tipId != 0)
			{
				// With a tip, this activity stays open beneath the tip screen. Closing and
				// relaying the choice happen later, in onActivityResult, when the TIP request code
				// comes back.
				Intent i = new Intent(DebriefingFailedActivity.this, TipActivity.class);
				startActivityForResult(i, ActivityKey.TIP);
				overridePendingTransition(R.anim.activity_fade_in_short, R.anim.activity_fade_out_short);		
				// The result is set now as well, so the choice is already stored. onActivityResult
				// sets the same value again before finishing.
				Intent is = new Intent ();
				is.putExtra("RETRY", mRetry);
				setResult(RESULT_OK, is);
			}
			else
			{
				// Without a tip, the result is set and the activity finishes at once. For example,
				// tapping map with tip id 0 returns RETRY false immediately.
				Intent i = new Intent ();
				i.putExtra("RETRY", mRetry);
				setResult(RESULT_OK, i);
				DebriefingFailedActivity.this.finish();
				DebriefingFailedActivity.this.overridePendingTransition(R.anim.activity_fade_in_short, 
						R.anim.activity_fade_out_short);
			}		
		}
	};	
}
