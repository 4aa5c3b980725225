/*
 * Plays one tutorial video for the current mission full screen, then moves on to the next tutorial
 * or returns to the caller. onResume reads the 1-based tutorial order from the intent and looks up
 * that tutorial in the registry's mission data. It then binds the views, shows the cover images,
 * and sets the video URI after a short delay. Once the video is prepared, onPrepared stores its
 * length and calls playTutorial, which fades a still image over the start and, on a first viewing,
 * reveals the check button when the clip should end. The check button either starts a fresh
 * instance for the next tutorial, which forwards the result, or ends the chain with RESULT_OK and
 * the mission id.
 */
package com.alterel.android.opensea.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alterel.android.opensea.SoundSystem;
import com.alterel.android.opensea.level.MissionData;
import com.alterel.android.opensea.level.TutorialData;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.util.Font;

public class TutorialActivity extends Activity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, Animation.AnimationListener {
	
	public static final int VIDEO_HACK_DURATION = 10;
	/**
	 * Delays are in milliseconds: the first is the wait before the video URI is set, and the
	 * others are the two fade-in lengths.
	 */
	public static final int DURATION_BEFORE_TUTORIAL_DISPLAY = 300;
	public static final int FADE_BACKGROUND_DURATION = 300;
	public static final int FADE_BUTTON_CHECK_DURATION = 300;

	/**
	 * True only on the first viewing of this tutorial. In that mode the check button stays hidden
	 * and gets its click listener only after it has faded in.
	 */
	private boolean mFirstTimeTutorial;
	/**
	 * 1-based position in the mission's tutorial list, so tutorial 1 is read from index 0.
	 */
	private int mTutorialOrder;
	private boolean mCheckPressed;
	private int mNbTutorials;
	private int mMissionId;
	private MissionData mMD;
	private TutorialData mTutorialData;
	
	private TextView mTvTitle;
	private VideoView mVvTutorial;
	private PoppingButton mBtReplay;
	private PoppingButton mBtCheck;
	private ImageView mIvCache1;
	private ImageView mIvCache2;
	private ImageView mIvCache2Below;
	private int mBackroundImageId;
	private AlphaAnimation mBackgroundFade;
	private AlphaAnimation mCheckButtonFade;
	/**
	 * Clip length in milliseconds from MediaPlayer.getDuration, used as the delay before the check
	 * button appears.
	 */
	private int mDuration;
	private boolean mPlaying;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Finishing in onCreate means onResume never runs, so its registry lookups are never made
		// on an uninitialized registry.
		if(!PlayerRegistry.getInstance().initialized)
		{
			finish();
		}
		else
		{
			getWindow().setFlags
			(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
			);	
			
			setVolumeControlStream(AudioManager.STREAM_MUSIC);  
		}
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) 
	{
		mDuration = mp.getDuration();
	
		// Playback starts as soon as the clip is ready, with no user action.
		playTutorial();
	
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		// The clip played to its end, so the replay button can start it again.
		mPlaying = false;
	}

	public void playTutorial()
	{
	// The flag stops a replay press during playback from starting the video again or stacking
	// another delayed check-button reveal; onCompletion clears it.
	if(!mPlaying)
	{
		if(mFirstTimeTutorial)
		{
			// Posted with the clip length as the delay so the button appears about when the video
			// ends. For an 8000 ms clip, it shows at 8 s, fades in over 300 ms, and only then
			// becomes clickable in onAnimationEnd.
			mBtCheck.postDelayed(new Runnable(){
				@Override
				public void run() {
					mBtCheck.setVisibility(View.VISIBLE);
					mBtCheck.startAnimation(mCheckButtonFade);
				}
			 }, mDuration);
		}
		mPlaying = true;
		mVvTutorial.setBackgroundDrawable(null);
		
		// Fading in the tutorial's "_00" still over the video start covers the first frames;
		// onAnimationEnd hides both covers afterwards.
		mIvCache2.setVisibility(View.VISIBLE);
		mIvCache2.startAnimation(mBackgroundFade);
		mVvTutorial.start();
	}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Layout and every view reference are rebuilt on each resume, so the fields always point
		// at the current content view.
		setContentView(R.layout.tutorial);
		
		Intent intent = getIntent();
		mTutorialOrder = intent.getIntExtra("TUTORIAL_ORDER", 1);
		mMissionId = PlayerRegistry.getInstance().gameManager.missionId;
		mMD = PlayerRegistry.getInstance().missionDataInventory.get(mMissionId);
		
		// Compared with mTutorialOrder on a check press to decide whether another tutorial
		// follows.
		mNbTutorials = mMD.tutorials.size();
		
		mTutorialData = mMD.tutorials.get(mTutorialOrder - 1);
			
		mBtCheck = (PoppingButton) findViewById(R.id.btCheck);
		mBtReplay = (PoppingButton) findViewById(R.id.btRetry);
		
		// Reset on each resume so a returning user can press check again.
		mCheckPressed = false;
		mBtReplay.setOnClickListener(mOnClickListener);

    	if(PlayerRegistry.getInstance().isTutorialFirstTime(mTutorialData.name))
    	{
    		mBtCheck.setVisibility(View.INVISIBLE);
    		mFirstTimeTutorial = true;
        	//We reset the value : the next time we access the tutorial we won't be in first time mode anymore
        	PlayerRegistry.getInstance().setTutorialFirstTime(mTutorialData.name);
    	}
    	else
    	{
    		mBtCheck.setVisibility(View.VISIBLE);
    		mBtCheck.setOnClickListener(mOnClickListener);
    	}
		
		mTvTitle = (TextView) findViewById(R.id.tvTitle);
		mVvTutorial = (VideoView) findViewById(R.id.vvTutorial);
		mIvCache1 = (ImageView) findViewById(R.id.ivCache1);
		mIvCache2 = (ImageView) findViewById(R.id.ivCache2);
		mIvCache2Below = (ImageView) findViewById(R.id.ivTutorialBelow);
		mBackroundImageId = R.drawable.tuto_cache;
		
		String imageName = mTutorialData.name + "_00";
		
		// The drawable name is the tutorial name plus "_00"; getIdentifier returns 0 when no such
		// drawable exists.
		mBackroundImageId = this.getResources().getIdentifier(imageName, "drawable", "com.alterel.android.opensea.ui");
		
		mIvCache1.setBackgroundResource(R.drawable.tuto_cache);
		mIvCache2.setBackgroundResource(mBackroundImageId);
		mIvCache2Below.setBackgroundResource(R.drawable.tuto_cache);
		
		
		Typeface font = Font.get(this,"fonts/OpenSea_carved_Regular.otf");
		mTvTitle.setTypeface(font);
		mTvTitle.setText(mTutorialData.title);
		
		mBackgroundFade = new AlphaAnimation(0f, 1f);
		mBackgroundFade.setDuration(FADE_BACKGROUND_DURATION);
		mBackgroundFade.setRepeatCount(0);
		mBackgroundFade.setAnimationListener(this);
		
		mCheckButtonFade = new AlphaAnimation(0f, 1f);
		mCheckButtonFade.setDuration(FADE_BUTTON_CHECK_DURATION);
		mCheckButtonFade.setRepeatCount(0);
		mCheckButtonFade.setAnimationListener(this);
		
		// Setting this flag makes the onStop of an activity being replaced leave the music
		// playing. Android resumes the new activity before it stops the old one, so the flag is
		// set before that onStop reads it.
		SoundSystem.keepMusic = true;
		if(PlayerRegistry.getInstance().bMusicOn && SoundSystem.musicFlute != null)
		{
			SoundSystem.musicFlute.play();
		}
		mIvCache1.setBackgroundResource(R.drawable.tuto_cache);
		mIvCache2.setBackgroundResource(mBackroundImageId);
		mIvCache2Below.setBackgroundResource(R.drawable.tuto_cache);
		// The plain cover is shown and the tutorial still is hidden until playTutorial fades the
		// still in.
		mIvCache1.setVisibility(View.VISIBLE);
		mIvCache2.setVisibility(View.INVISIBLE);

		// The URI is set only after the delay, and preparing it triggers onPrepared and then
		// playback. The raw resource shares the tutorial's name.
		mVvTutorial.postDelayed(new Runnable(){
			@Override
			public void run() {
				int videoResource = getResources().getIdentifier(mTutorialData.name, "raw", "com.alterel.android.opensea.ui");
				Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + videoResource);
				mVvTutorial.setVisibility(View.VISIBLE);
				mVvTutorial.setOnPreparedListener(TutorialActivity.this);
				mVvTutorial.setOnCompletionListener(TutorialActivity.this);
				mVvTutorial.setVideoURI(uri);
			 }
		 }, DURATION_BEFORE_TUTORIAL_DISPLAY);
	}

	
	@Override
	protected void onPause()
	{
		// Cleared before onStop so that leaving to anything other than another tutorial pauses the
		// music.
		SoundSystem.keepMusic = false;
		
		mIvCache1.setVisibility(View.VISIBLE);
		if(mPlaying)
		{
			// Stopped only while playing, and the flag is cleared so a later playTutorial can
			// start again.
			mVvTutorial.stopPlayback();
			mPlaying = false;
		}
		
		mVvTutorial.setBackgroundResource(R.drawable.tuto_cache);
		mVvTutorial.setVisibility(View.INVISIBLE);
		
		super.onPause();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		
		// The swoosh plays on every regain of focus, including the first display.
		if (hasFocus)
			PlayerRegistry.getInstance().soundSystem.play(SoundSystem.menuSwoosh, false, SoundSystem.PRIORITY_NORMAL);
	}
	
	protected void onStop()
	{
	
		// Music pauses only if no newly resumed tutorial has set keepMusic again.
		if(!SoundSystem.keepMusic && PlayerRegistry.getInstance().bMusicOn && SoundSystem.musicFlute != null)
		{
			SoundSystem.musicFlute.pause();
		}
		super.onStop();
	}
	
	
	@Override
	public void onBackPressed()
	{
		mIvCache1.setVisibility(View.VISIBLE);
		
		// Showing the cover first and waiting 200 ms lets the still be drawn before playback stops
		// and the activity finishes with a short fade-out.
		mVvTutorial.postDelayed(new Runnable(){
			@Override
			public void run() {
				if(mPlaying)
				{
					mVvTutorial.stopPlayback();
					mPlaying = false;
				}
				
				mVvTutorial.setBackgroundResource(R.drawable.tuto_cache);
				mVvTutorial.setVisibility(View.GONE);
				//This method will go back in the menu
				TutorialActivity.super.onBackPressed();
				overridePendingTransition(0, R.anim.activity_fade_out_short);
			 }
		 }, 200);	
		
	}


	private android.view.View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {  
			
			switch(v.getId())
			{

            case R.id.btRetry :
            	// playTutorial does nothing while mPlaying is still true, so replay only works
            	// after the clip has completed.
            	playTutorial();
            	break;
			case R.id.btCheck :
				//We use a flag in order to avoir double click on the button
				if(!mCheckPressed)
				{
					mCheckPressed = true;
					//We set the background of the video view from tuto_cache, it will
					//let us keep the content of the VideoView and the exceed on the Activity while stopping the video
					mVvTutorial.setBackgroundResource(R.drawable.tuto_cache);
					mVvTutorial.invalidate();
					//We stop the tutorial after a small delay to avoid the exiting black
					//screen withough content in the end of the video
					mVvTutorial.postDelayed(new Runnable(){
						@Override
						public void run() {
							mVvTutorial.setVisibility(View.GONE);
							// A next tutorial exists while the order is below the count. With 3
							// tutorials, order 2 starts order 3, and order 3 returns the result.
							if(mNbTutorials > mTutorialOrder)
							{
								//We replace this tutorial screen using a brand new activity
								//that forwards its result
								Intent i = new Intent(TutorialActivity.this, TutorialActivity.class);
								i.putExtra("TUTORIAL_ORDER", mTutorialOrder + 1);
								// The forwarded result lets the last tutorial in the chain answer
								// the activity that started the first one.
								i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
								startActivity(i);
								finish();
								overridePendingTransition(R.anim.activity_from_right, R.anim.activity_to_left);
							}
							else
							{
								Intent i = new Intent();
								// The caller gets the mission id back with RESULT_OK once every
								// tutorial has been checked.
								i.putExtra("MISSION_ID", mMissionId);
								setResult(Activity.RESULT_OK, i);
								finish();
								overridePendingTransition(R.anim.activity_hold, R.anim.activity_vertical_down_out);
							}
						 }
					 }, 200);	
				}
				break;
			default:break;
            }
		}
	};

	@Override
	public void onAnimationStart(Animation animation) 
	{
	}

	@Override
	public void onAnimationEnd(Animation animation) 
	{
		if(animation == mBackgroundFade)
		{
			// Once the still has faded in, both covers are removed so the playing video shows.
			mIvCache2.setVisibility(View.GONE);
			mIvCache1.setVisibility(View.GONE);
		}
		else if(animation == mCheckButtonFade)
		{
			// Attaching the listener only after the fade keeps a first-time viewer from pressing
			// check before the button is fully shown.
			mBtCheck.setOnClickListener(mOnClickListener);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) 
	{
	}
}
