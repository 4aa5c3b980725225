/*
 * Shows the mission-success screen. onCreate reads the registry's game manager and fills in the
 * mission name, a title built from the number of people saved, two score lines and up to three
 * stars. The score lines depend on whether the run beat the mission highscore. Both buttons share
 * one click listener, which stores the player's choice in mRetry. It returns that choice at once
 * as the boolean RETRY extra, or first opens a tip screen when the registry reports a nonzero tip
 * id. In the tip case onActivityResult relays the stored choice to the caller and closes this
 * screen.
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
import com.alterel.android.opensea.level.MissionState;
import com.alterel.android.opensea.struct.GameManager;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.util.Font;
import com.alterel.android.opensea.util.ResUtils;

public class DebriefingSuccessActivity extends Activity
{
	// UI
	private PoppingButton mBtMap;
	private PoppingButton mBtRetry;
	private TextView mTvMissionName;
	private TextView mTvTitle;
	private TextView mTvFirstLine;
	/**
	 * The second score line: it holds the previous highscore when the run beat it, and the stored
	 * highscore when it did not.
	 */
	private TextView TvSecondLine;	
	private ImageView mFirstStar;
	private ImageView mSecondStar;
	private ImageView mThirdStar;
	
	// Whether the player chose to retry the mission
	private boolean mRetry;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        // Do not do anything if the player is not initialized...
     	if (! PlayerRegistry.getInstance().initialized)
		{
     		// Finishing here skips all setup, so none of the view fields are assigned.
     		finish();
		}
     	else
     	{
	        // This must come before setContentView, because Android refuses feature requests after
	        // content is added.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.debriefing_success);
			
			//---------------------------------------------------
			// UI
			mBtMap = (PoppingButton) findViewById(R.id.btMap);
			mBtRetry = (PoppingButton) findViewById(R.id.btRetry);
			mTvMissionName = (TextView) findViewById(R.id.tvMissionName);
			mTvTitle = (TextView) findViewById(R.id.tvTitle);
			mTvFirstLine = (TextView) findViewById(R.id.tvFirstLine);
			TvSecondLine = (TextView) findViewById(R.id.tvSecondLine);
			mFirstStar = (ImageView) findViewById(R.id.ivStarFirst);
			mSecondStar = (ImageView) findViewById(R.id.ivStarSecond);
			mThirdStar = (ImageView) findViewById(R.id.ivStarThird);
			
			// One listener serves both buttons and tells them apart by view id.
			mBtMap.setOnClickListener(mOnClickListener);
			mBtRetry.setOnClickListener(mOnClickListener);
			
			Typeface font = Font.get(this, "fonts/OpenSea_carved_Regular.otf");
			mTvMissionName.setTypeface(font);
			mTvTitle.setTypeface(font);
			mTvFirstLine.setTypeface(font);
			TvSecondLine.setTypeface(font);
			//---------------------------------------------------
			
			// Get the game manager
			GameManager gm = PlayerRegistry.getInstance().gameManager;
			
			// Fill the ui
			mTvMissionName.setText(ResUtils.getMissionName(this, gm.missionId));
			
			// Title
			String titleText;
			// A perfect objective formats the title with nbPeopleInit. Otherwise the title uses
			// nbPeopleSaved, so 7 people saved gives a title carrying 7.
			if (gm.objectivePerfect)
			{
				titleText = getResources().getString(R.string.mission_debriefing_success_title_perfect);
				mTvTitle.setText(String.format(titleText, gm.nbPeopleInit));
			}
			else
			{				
				titleText = getResources().getString(R.string.mission_debriefing_success_title);
				mTvTitle.setText(String.format(titleText, gm.nbPeopleSaved));
			}
			
			// Score/result
			String firstLineText;
			String secondLineText;
			
			// New highscore
			if (gm.beatMissionHighscore)
			{
				firstLineText = getResources().getString(R.string.mission_debriefing_success_new_highscore);
				// Unlike the failed screen, highscores here are read from gm.missionState directly
				// rather than looked up by mission id in the registry's inventory.
				mTvFirstLine.setText(String.format(firstLineText, gm.missionState.getHighscore()));
				if (gm.previousHighscore == 0)
				{
					// Hide the previous highscore information if it was zero
					TvSecondLine.setVisibility(View.INVISIBLE);		
				}
				else
				{
					// In this branch the line is made visible again, and a previousHighscore of
					// 1200, for example, is shown beneath the new highscore.
					TvSecondLine.setVisibility(View.VISIBLE);
					secondLineText = String.format(getResources().getString(R.string.mission_debriefing_success_previous_highscore),
						gm.previousHighscore);
					TvSecondLine.setText(secondLineText);	
				}
			}
			else
			{
				firstLineText = getResources().getString(R.string.mission_debriefing_success_score);
				// In the not-beaten case, the first line carries this run's score and the second
				// the stored highscore, for example 800 and 1500.
				mTvFirstLine.setText(String.format(firstLineText, gm.score));
				
				secondLineText = getResources().getString(R.string.mission_debriefing_success_highscore);
				TvSecondLine.setText(String.format(secondLineText, gm.missionState.getHighscore()));
			}
			
			// Stars (states 4, 5 and 6 are one, two and three stars)
			mFirstStar.setVisibility(View.INVISIBLE);
			mSecondStar.setVisibility(View.INVISIBLE);
			mThirdStar.setVisibility(View.INVISIBLE);
			if (gm.missionState.getState() == MissionState.STATE_1_STAR)
			{
				mFirstStar.setVisibility(View.VISIBLE);
			}
			else if (gm.missionState.getState() == MissionState.STATE_2_STARS)
			{
				mFirstStar.setVisibility(View.VISIBLE);
				mSecondStar.setVisibility(View.VISIBLE);
			}
			else if (gm.missionState.getState() == MissionState.STATE_3_STARS)
			{
				mFirstStar.setVisibility(View.VISIBLE);
				mSecondStar.setVisibility(View.VISIBLE);
				mThirdStar.setVisibility(View.VISIBLE);
			}
			
			// Makes the hardware volume keys adjust the music stream while this screen is in
			// front.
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
    	// Back always returns RETRY false and never shows a tip. The result is set before
    	// super.onBackPressed finishes the activity.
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
			// closes this screen and relays the stored choice.
			i.putExtra("RETRY", mRetry);
			setResult(RESULT_OK, i);
			finish();
			overridePendingTransition(R.anim.activity_fade_in_short, R.anim.activity_fade_out_short);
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
				// relaying the choice happen in onActivityResult when the TIP request code comes
				// back.
				Intent i = new Intent(DebriefingSuccessActivity.this, TipActivity.class);
				startActivityForResult(i, ActivityKey.TIP);
				overridePendingTransition(R.anim.activity_fade_in_short, R.anim.activity_fade_out_short);		
				// The result is already set here, and onActivityResult sets the same mRetry value
				// again before finishing.
				Intent is = new Intent ();
				is.putExtra("RETRY", mRetry);
				setResult(RESULT_OK, is);
			}
			else
			{
				// Without a tip, the result is set and the activity finishes at once. For example,
				// tapping retry with tip id 0 returns RETRY true immediately.
				Intent i = new Intent ();
				i.putExtra("RETRY", mRetry);
				setResult(RESULT_OK, i);
				DebriefingSuccessActivity.this.finish();
				DebriefingSuccessActivity.this.overridePendingTransition(R.anim.activity_fade_in_short, 
						R.anim.activity_fade_out_short);
			}
		}
	};		
}
