package com.alterel.android.opensea.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import com.alterel.android.opensea.SoundSystem;
import com.alterel.android.opensea.struct.PlayerRegistry;

/**
 * Plays the bundled cutscene video. It then opens the world map, unless the "COME_BACK" extra
 * asked to just return.
 */
public class CutsceneActivity extends Activity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

	/**
	 * Delay in milliseconds between onResume and assigning the video URI.
	 */
	public static final int DURATION_BEFORE_CUTSCENE_DISPLAY = 300;
	
	private boolean mPlaying;
    /** VideoView */
    private VideoView mVvCutscene;
    /** MainLayout container */
    private ViewGroup mMainLayout;
	private PoppingButton mBtSkip;
	
	// When true, the world map isn't opened after the cutscene
	private boolean mComeBack;
	// Shows the video once the resumed screen has settled; onPause cancels it
	private Runnable mShowVideo;
	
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
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
	
	/**
	 * The video volume follows the music setting, since the cutscene audio plays on the music
	 * stream.
	 */
	public void onPrepared(MediaPlayer mp) {
		if (PlayerRegistry.getInstance().bMusicOn) {
			mp.setVolume(1.0f, 1.0f);
		} else {
			mp.setVolume(0.0f, 0.0f);
		}
		playCutscene();
	}
	
	/**
     * Starts playing the cutscene video
     */    
    public void playCutscene() {
    	
    	// Prepared can fire again after resume, so this flag keeps start() from being called
    	// twice.
    	if (!mPlaying) {
    		
    		mPlaying = true;
    		
	    	mVvCutscene.setVisibility(View.VISIBLE);
	    	mVvCutscene.start();
    	}
    }
    
    // The video just finished playing
	public void onCompletion(MediaPlayer mp) {
		mPlaying = false;
		Intent itMenu = new Intent(CutsceneActivity.this, WorldMapActivity.class);
		// The world map is started after finish(), so this activity is not kept behind it.
		CutsceneActivity.this.finish();
		if (!mComeBack) CutsceneActivity.this.startActivity(itMenu);
		CutsceneActivity.this.overridePendingTransition(0, R.anim.activity_fade_out_short);
		mVvCutscene.setVisibility(View.GONE);
	}
    
	
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	protected void onResume() {
		super.onResume();
		
		// The layout, views and video are rebuilt on every resume. onPause stops playback, so a
		// returning user sees the cutscene restart from the beginning.
		setContentView(R.layout.cutscene);
        
        if (getIntent().getExtras()!=null){
        	mComeBack = getIntent().getExtras().getBoolean("COME_BACK", false);
        }
        mMainLayout = (ViewGroup)findViewById(R.id.mainLayout);
        mBtSkip = (PoppingButton)findViewById(R.id.btSkip);
        mBtSkip.setOnClickListener(mOnClickListener);
        mVvCutscene = (VideoView)findViewById(R.id.vvCutscene);
        
        //====================
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);       
        float videowidth=dm.widthPixels;
        float videoheight=dm.heightPixels;
        float windowwidth =videowidth;
        float windowheight =videoheight;
        // Height-to-width ratio compared with the video's 2:3 frame, which is 1.5. For example, a
        // 1080x1920 screen gives 1.78, so the width branch is taken: the video is 1620.5 px tall
        // with 149 px spare at top and bottom.
        float heightToWidthRatio = windowheight/windowwidth; 
        
        // Screen taller than the 2:3 video: fit the video to the width
        if (heightToWidthRatio>1.5){ 
            videowidth = windowwidth;
            videoheight = windowwidth*(float)1.5+(float)0.5;
            // The spare margins are computed into dm but not applied to any view.
            dm.heightPixels=(int) ((dm.heightPixels-videoheight)/2);
        }
        else {	// Otherwise fit the video to the height
            videoheight = windowheight;
            videowidth = windowheight/(float)1.5+(float)0.5;
            dm.widthPixels=(int) ((dm.widthPixels-videowidth)/2);
        }
        //=========================
      
        mShowVideo = new Runnable() {
			
			@Override
			public void run() {
				Uri uri = Uri.parse("android.resource://" + CutsceneActivity.this.getPackageName() + "/" + R.raw.movie_intro);
		        mVvCutscene.setVisibility(View.VISIBLE);
		        mVvCutscene.setOnPreparedListener(CutsceneActivity.this);
		        mVvCutscene.setOnCompletionListener(CutsceneActivity.this);
		        mVvCutscene.setVideoURI(uri);
			}
		};
        mVvCutscene.postDelayed(mShowVideo, DURATION_BEFORE_CUTSCENE_DISPLAY);
	}
	
	protected void onPause() {
		SoundSystem.keepMusic = false;
		// Stops playback only if it started. Otherwise the pending display is cancelled, and the
		// next onResume posts it again.
		mVvCutscene.removeCallbacks(mShowVideo);
		if (mPlaying) {
			mVvCutscene.stopPlayback();
			mPlaying = false;
		}
		mVvCutscene.setVisibility(View.INVISIBLE);
		super.onPause();
	}
	
	@Override
	protected void onStart() {	
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
    public void onBackPressed(){
    	
    	// Stop the video and leave the activity after a short delay
    	mVvCutscene.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (mPlaying) {
					mVvCutscene.stopPlayback();
					mPlaying = false;
				}
				mVvCutscene.setVisibility(View.GONE);
		    	CutsceneActivity.super.onBackPressed();
		    	CutsceneActivity.this.overridePendingTransition(0, R.anim.activity_fade_out_short);
			}
		}, 200);
        
    }
    
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			
			switch(v.getId()) {
				case R.id.btSkip: {
					// Stop the video and leave the activity after a short delay
			    	mVvCutscene.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							// A second tap, or the end of the video, has already left
							if (isFinishing()) return;
							if (mPlaying) {
								mVvCutscene.stopPlayback();
								mPlaying = false;
							}
							mVvCutscene.setVisibility(View.GONE);
							Intent itMenu = new Intent(CutsceneActivity.this, WorldMapActivity.class);
							CutsceneActivity.this.finish();
							// Same exit as onCompletion, so skipping and finishing the video lead
							// to the same screen.
							if (!mComeBack) CutsceneActivity.this.startActivity(itMenu);
							
					    	CutsceneActivity.this.overridePendingTransition(0, R.anim.activity_fade_out_short);
						}
					}, 200);
			    	
			    	
					break;
				}      
			}
		}
	};
}
