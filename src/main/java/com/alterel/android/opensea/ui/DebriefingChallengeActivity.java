/*
 * Shows the end-of-challenge screen. On creation it reads the current game and mission records
 * from the shared player registry. It then picks a background and formats a title and description
 * according to whether the last run beat the mission highscore. The back and retry buttons share
 * one click listener, which returns a result Intent with a boolean RETRY extra to the activity
 * that started this one and closes with a fade.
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
import android.widget.TextView;

import com.alterel.android.opensea.level.MissionState;
import com.alterel.android.opensea.struct.GameManager;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.util.Font;
import com.alterel.android.opensea.util.ResUtils;

/**
 * Everything shown is read once in onCreate, so the texts do not change if the registry changes
 * while the screen is open.
 */
public class DebriefingChallengeActivity extends Activity
{
	// UI
	private View mLayoutMain;
	private PoppingButton mBtBack;	
	private PoppingButton mBtRetry;	
	private TextView mTvChallengeName;
	private TextView mTvTitle;
	private TextView mTvDesc;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        // Do not do anything if the player is not initialized...
     	if (! PlayerRegistry.getInstance().initialized)
		{
     		// Finishing here skips all view setup and sets no result, so the caller gets the
     		// default cancelled result.
     		finish();
		}
     	else
     	{
	        // The no-title feature has to be requested before setContentView, because Android
	        // rejects feature requests once content has been added.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.debriefing_challenge);
			
			//---------------------------------------------------
			// UI
			mLayoutMain = findViewById(R.id.layoutMain);
			mBtBack = (PoppingButton) findViewById(R.id.btBack);
			mBtRetry = (PoppingButton) findViewById(R.id.btRetry);
			mTvChallengeName = (TextView) findViewById(R.id.tvChallengeName);
			mTvTitle = (TextView) findViewById(R.id.tvTitle);
			mTvDesc = (TextView) findViewById(R.id.tvDesc);
			
			// One shared listener serves both buttons and tells them apart by view id.
			mBtRetry.setOnClickListener(mOnClickListener);
			mBtBack.setOnClickListener(mOnClickListener);
			
			Typeface font = Font.get(this, "fonts/OpenSea_carved_Regular.otf");
			mTvChallengeName.setTypeface(font);
			mTvTitle.setTypeface(font);
			mTvDesc.setTypeface(font);
			//---------------------------------------------------
	
			// Get mission informations to display them
			GameManager gm = PlayerRegistry.getInstance().gameManager;
			// The mission state is looked up by the mission id the game manager recorded, so the
			// highscore shown below is the one stored for the mission just played.
			MissionState missionState = PlayerRegistry.getInstance().missionStateInventory.get(gm.missionId);
			int score = gm.score;
			int highscore = missionState.getHighscore();
			
			// Get the title and the description texts
			String title;
			String desc;
			
			// New highscore !
			if (gm.beatMissionHighscore)
			{
				// In the beaten case, a previousHighscore of 1200 and a stored highscore of 1500
				// give a title formatted with 1500 and a description comparing it to 1200. A
				// previousHighscore of 0 switches to the first-highscore text instead.
				mLayoutMain.setBackgroundResource(R.drawable.menu_debriefing_success_background);
				
				// Title
				title = String.format(getResources().getString(R.string.challenge_debriefing_title_highscore_beaten), highscore);
				
				// Desc
				if (gm.previousHighscore == 0)
				{
					// Nothing to compare this highscore to
					desc = String.format(getResources().getString(R.string.challenge_first_highscore));
					
				}
				else
				{
					// Compare to previous highscore
					desc = String.format(getResources().getString(R.string.challenge_debriefing_desc_highscore_beaten), 
							gm.previousHighscore);
				}
			}
			// Not better score...
			else
			{
				// In the not-beaten case, the title carries this run's score and the description
				// the stored highscore, for example 800 against 1500.
				mLayoutMain.setBackgroundResource(R.drawable.menu_neutral_background);
				
				// Title
				title = String.format(getResources().getString(R.string.challenge_debriefing_title_highscore_not_beaten), score);
				
				// Desc
				desc = String.format(getResources().getString(R.string.challenge_debriefing_desc_highscore_not_beaten), highscore);
			}
			
			// Fill the ui
			mTvChallengeName.setText(ResUtils.getChallengeName(this, gm.missionId));
			mTvTitle.setText(title);
			mTvDesc.setText(desc);
			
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
    	// Back finishes without calling setResult, so unlike the two buttons it returns the
    	// default cancelled result with no RETRY extra.
    	super.onBackPressed();
    	// The transition override has to follow the finish done by super.onBackPressed to replace
    	// the default exit animation.
    	overridePendingTransition(R.anim.activity_hold, R.anim.activity_vertical_up_out);
    }
    
    //---------------------------------------------------------------------------------------------------------
    // EVENT LISTENER
    //---------------------------------------------------------------------------------------------------------    	
    private OnClickListener mOnClickListener = new OnClickListener() 
    {
		@Override
		public void onClick(View v) 
		{
			// Both cases return RESULT_OK and differ only in the RETRY flag, false for back and
			// true for retry. A click from any other view does nothing.
			switch (v.getId())
			{
			case R.id.btBack:
				{
					Intent i = new Intent ();
					i.putExtra("RETRY", false);
					setResult(RESULT_OK, i);
					DebriefingChallengeActivity.this.finish();
					DebriefingChallengeActivity.this.overridePendingTransition(R.anim.activity_fade_in_short, 
							R.anim.activity_fade_out_short);
				}
				break;
				
			case R.id.btRetry:
				{
					Intent i = new Intent ();
					i.putExtra("RETRY", true);
					setResult(RESULT_OK, i);
					DebriefingChallengeActivity.this.finish();
					DebriefingChallengeActivity.this.overridePendingTransition(R.anim.activity_fade_in_short, 
							R.anim.activity_fade_out_short);
				}
				break;
			}
		}
	};			
}
