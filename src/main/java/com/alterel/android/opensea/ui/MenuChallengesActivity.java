/*
 * Shows a menu of five challenges read from the player registry's challenge list, labelling each
 * button with its challenge name and giving done challenges a different background. Tapping a done
 * challenge opens a briefing activity for a result; a RESULT_OK reply with data starts the OpenSea
 * activity and flags the loading image for the next resume. mBriefingOn ties the click listener to
 * onResume and onActivityResult. SoundSystem.keepMusic and mOnFocusFalseEvent decide whether the
 * flute music resumes in onResume or onWindowFocusChanged and whether onStop pauses it.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.android.opensea.SoundSystem;
import com.alterel.android.opensea.def.ActivityKey;
import com.alterel.android.opensea.level.MissionState;
import com.alterel.android.opensea.struct.ChallengeManager;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.util.Font;
import com.alterel.android.opensea.util.ResUtils;

public class MenuChallengesActivity extends Activity {
	
	private PoppingButton mBtBack;
	private Button mBtChallenge0;
	private Button mBtChallenge1;
	private Button mBtChallenge2;
	private Button mBtChallenge3;
	private Button mBtChallenge4;
	private TextView mTvTitle;
	private TextView mTvTip;
	private ImageView mIvLoading;
	private MissionState mMS0;
	private MissionState mMS1;
	private MissionState mMS2;
	private MissionState mMS3;
	private MissionState mMS4;
	/**
	 * Set when a briefing is launched and cleared in onResume and onActivityResult; while true
	 * every click is ignored, so a second tap can't open another briefing on top of the first.
	 */
	private boolean mBriefingOn;
	/**
	 * True once the window has lost focus; while set, onResume leaves the music alone and the next
	 * focus gain plays it instead.
	 */
	private boolean mOnFocusFalseEvent;
	/**
	 * Set in onActivityResult just before OpenSea starts; onResume reads it once to show the
	 * loading image, then resets it.
	 */
	private boolean mShowLoading;
	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// Clicks, including Back, do nothing while bStartNewGame is set or a briefing is
			// already open.
			if( !PlayerRegistry.getInstance().bStartNewGame && !mBriefingOn ) {
				switch(view.getId()) {
					case R.id.btBack: {
						finish();
						overridePendingTransition( R.anim.activity_fade_in_short,R.anim.activity_fade_out_short );
						break;
					}
					case R.id.btChallenge0: {
						// Only a challenge in STATE_DONE opens a briefing; any other state just
						// reveals the tip, which onResume hides again. Cases 1 to 4 repeat this
						// with their own mission state and list position.
						if( mMS0.getState() == MissionState.STATE_DONE ) {
							mBriefingOn = true;
							Intent intent = new Intent(MenuChallengesActivity.this, BriefingChallengeActivity.class);
							// The extra carries the challenge id stored at this list position, not
							// the button index.
							intent.putExtra("CHALLENGE_ID", PlayerRegistry.getInstance().challengeManager.challengeList.get(0) );
							startActivityForResult(intent, ActivityKey.CHALLENGE_BRIEFING);
							overridePendingTransition( R.anim.activity_vertical_down_in,0);
						} else {
							mTvTip.setVisibility(View.VISIBLE);
						}
						break;
					}
					case R.id.btChallenge1: {
						if( mMS1.getState() == MissionState.STATE_DONE ) {
							mBriefingOn = true;
							Intent intent = new Intent(MenuChallengesActivity.this, BriefingChallengeActivity.class);
							intent.putExtra("CHALLENGE_ID", PlayerRegistry.getInstance().challengeManager.challengeList.get(1) );
							startActivityForResult(intent, ActivityKey.CHALLENGE_BRIEFING);
							overridePendingTransition( R.anim.activity_vertical_down_in,0);
						} else {
							mTvTip.setVisibility(View.VISIBLE);
						}
						break;
					}
					case R.id.btChallenge2: {
						if( mMS2.getState() == MissionState.STATE_DONE ) {
							mBriefingOn = true;
							Intent intent = new Intent(MenuChallengesActivity.this, BriefingChallengeActivity.class);
							intent.putExtra("CHALLENGE_ID", PlayerRegistry.getInstance().challengeManager.challengeList.get(2) );
							startActivityForResult(intent, ActivityKey.CHALLENGE_BRIEFING);
							overridePendingTransition( R.anim.activity_vertical_down_in,0);
						} else {
							mTvTip.setVisibility(View.VISIBLE);
						}
						break;
					}
					case R.id.btChallenge3: {
						if( mMS3.getState() == MissionState.STATE_DONE ) {
							mBriefingOn = true;
							Intent intent = new Intent(MenuChallengesActivity.this, BriefingChallengeActivity.class);
							intent.putExtra("CHALLENGE_ID", PlayerRegistry.getInstance().challengeManager.challengeList.get(3) );
							startActivityForResult(intent, ActivityKey.CHALLENGE_BRIEFING);
							overridePendingTransition( R.anim.activity_vertical_down_in,0);
						} else {
							mTvTip.setVisibility(View.VISIBLE);
						}
						break;
					}
					case R.id.btChallenge4: {
						if( mMS4.getState() == MissionState.STATE_DONE ) {
							mBriefingOn = true;
							Intent intent = new Intent(MenuChallengesActivity.this, BriefingChallengeActivity.class);
							intent.putExtra("CHALLENGE_ID", PlayerRegistry.getInstance().challengeManager.challengeList.get(4) );
							startActivityForResult(intent, ActivityKey.CHALLENGE_BRIEFING);
							overridePendingTransition( R.anim.activity_vertical_down_in,0);
						} else {
							mTvTip.setVisibility(View.VISIBLE);
						}
						break;
					}
				}
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without an initialized registry the activity finishes before any view or field is set
		// up.
		if( !PlayerRegistry.getInstance().initialized ) {
			finish();
		} else {
			mBriefingOn = false;
			// The window feature has to be requested before setContentView, which is why it comes
			// first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.menu_challenges);
			mBtBack = (PoppingButton)this.findViewById(R.id.btBack);
			mBtChallenge0 = (Button)this.findViewById(R.id.btChallenge0);
			mBtChallenge1 = (Button)this.findViewById(R.id.btChallenge1);
			mBtChallenge2 = (Button)this.findViewById(R.id.btChallenge2);
			mBtChallenge3 = (Button)this.findViewById(R.id.btChallenge3);
			mBtChallenge4 = (Button)this.findViewById(R.id.btChallenge4);
			mTvTitle = (TextView)this.findViewById(R.id.tvMenuChallengeTitle);
			mTvTip = (TextView)this.findViewById(R.id.tvMenuChallengeTip);
			mTvTip.setVisibility(View.INVISIBLE);
			mIvLoading = (ImageView)this.findViewById(R.id.ivLoading);
			mShowLoading = false;
			
			mBtBack.setOnClickListener(mOnClickListener);
			
			// Buttons 0 to 4 map to challengeList positions 0 to 4, and missionStateInventory is
			// looked up by the id found there. If challengeList.get(2) were 7, mMS2 would be the
			// state for challenge 7 and button 2 would show challenge 7's name.
			ChallengeManager challengeManager = PlayerRegistry.getInstance().challengeManager;
			int challengeId0 = challengeManager.challengeList.get(0);
			int challengeId1 = challengeManager.challengeList.get(1);
			int challengeId2 = challengeManager.challengeList.get(2);
			int challengeId3 = challengeManager.challengeList.get(3);
			int challengeId4 = challengeManager.challengeList.get(4);
			
			mMS0 = PlayerRegistry.getInstance().missionStateInventory.get(challengeId0);		
			mMS1 = PlayerRegistry.getInstance().missionStateInventory.get(challengeId1);
			mMS2 = PlayerRegistry.getInstance().missionStateInventory.get(challengeId2);
			mMS3 = PlayerRegistry.getInstance().missionStateInventory.get(challengeId3);
			mMS4 = PlayerRegistry.getInstance().missionStateInventory.get(challengeId4);
			
			mBtChallenge0.setOnClickListener(mOnClickListener);
			mBtChallenge1.setOnClickListener(mOnClickListener);
			mBtChallenge2.setOnClickListener(mOnClickListener);
			mBtChallenge3.setOnClickListener(mOnClickListener);
			mBtChallenge4.setOnClickListener(mOnClickListener);
			
			// Done challenges get the void_long background; the others keep whatever background
			// the layout gives them.
			if( mMS0.getState() == MissionState.STATE_DONE ) {
				mBtChallenge0.setBackgroundResource(R.drawable.menu_stone_button_void_long);
			} 
			
			if( mMS1.getState() == MissionState.STATE_DONE ) {
				mBtChallenge1.setBackgroundResource(R.drawable.menu_stone_button_void_long);
			} 
					
			if( mMS2.getState() == MissionState.STATE_DONE ) {
				mBtChallenge2.setBackgroundResource(R.drawable.menu_stone_button_void_long);
			} 
			
			if( mMS3.getState() == MissionState.STATE_DONE ) {
				mBtChallenge3.setBackgroundResource(R.drawable.menu_stone_button_void_long);
			} 
			
			if( mMS4.getState() == MissionState.STATE_DONE ) {
				mBtChallenge4.setBackgroundResource(R.drawable.menu_stone_button_void_long);
			} 
			
			Typeface pf = Font.get(this, "fonts/OpenSea_carved_Regular.otf");
			mTvTitle.setTypeface(pf);
			mTvTip.setTypeface(pf);
			mBtChallenge0.setTypeface(pf);
			mBtChallenge1.setTypeface(pf);
			mBtChallenge2.setTypeface(pf);
			mBtChallenge3.setTypeface(pf);
			mBtChallenge4.setTypeface(pf);
			
			
			mBtChallenge0.setText(ResUtils.getChallengeNameUpperCase(MenuChallengesActivity.this,challengeId0));
			mBtChallenge1.setText(ResUtils.getChallengeNameUpperCase(MenuChallengesActivity.this,challengeId1));
			mBtChallenge2.setText(ResUtils.getChallengeNameUpperCase(MenuChallengesActivity.this,challengeId2));
			mBtChallenge3.setText(ResUtils.getChallengeNameUpperCase(MenuChallengesActivity.this,challengeId3));
			mBtChallenge4.setText(ResUtils.getChallengeNameUpperCase(MenuChallengesActivity.this,challengeId4));
	
			// The volume keys then adjust the music stream while this menu is shown.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			
		}
	}
	
	@Override
	protected void onStart() {	
		super.onStart();
		
	}
	
	@Override
	protected void onResume() {	
		super.onResume();
		// Coming back here, from a cancelled briefing or from the game, re-enables clicks and
		// hides the tip.
		mBriefingOn = false;
		mTvTip.setVisibility(View.INVISIBLE);
		// The flag is consumed here, so the image shows on one resume only and the next resume
		// sets it to GONE.
		mIvLoading.setVisibility( mShowLoading ? View.VISIBLE : View.GONE );
		mShowLoading = false;
		// onPause clears this and onStop pauses the flute only if it is still false, so anything
		// that sets it back to true between those two calls keeps the music playing across the
		// switch.
		SoundSystem.keepMusic = true;
		// After a focus loss, playback waits for onWindowFocusChanged so it restarts only when the
		// window has focus again.
		if( !mOnFocusFalseEvent ) {
			if(  PlayerRegistry.getInstance().bMusicOn && SoundSystem.musicFlute != null ) {
				SoundSystem.musicFlute.play();
			}
		}
	}
	
	@Override
	protected void onPause() {	
		SoundSystem.keepMusic = false;
		super.onPause();
	}
	
	@Override
	protected void onStop() {	
		// Reached only when no resume has set keepMusic since this activity's onPause.
		if( !SoundSystem.keepMusic ) {
			if( PlayerRegistry.getInstance().bMusicOn && SoundSystem.musicFlute != null ) {
				SoundSystem.musicFlute.pause();
			}
		}
		super.onStop();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// A focus gain restarts music only after a recorded loss; a gain with no earlier loss
		// leaves playback as it is.
		if( hasFocus && mOnFocusFalseEvent ) {
			mOnFocusFalseEvent = false;
			if(  PlayerRegistry.getInstance().bMusicOn && SoundSystem.musicFlute != null ) {
				SoundSystem.musicFlute.play();
			}
		} else if ( !hasFocus ) {
			mOnFocusFalseEvent = true;	
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Uses the same short fade as the Back button path in the click listener.
		overridePendingTransition( R.anim.activity_fade_in_short,R.anim.activity_fade_out_short );
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared first so the buttons respond again whatever result the briefing returned.
		mBriefingOn = false;
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled briefing or a reply without data leaves the menu as it is. On success,
		// mShowLoading lets onResume, which Android calls after this callback, show the loading
		// image while OpenSea starts.
		if( requestCode == ActivityKey.CHALLENGE_BRIEFING && resultCode == Activity.RESULT_OK && null != data) {
			mShowLoading = true;
			Intent rintent = new Intent(this, OpenSea.class);
			startActivityForResult(rintent,ActivityKey.OPEN_SEA);
			overridePendingTransition( R.anim.activity_fade_in_long,R.anim.activity_fade_out_long );
		}
	}
}
