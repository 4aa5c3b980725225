/*
 * Launcher screen. If PlayerRegistry is already initialized, onCreate goes straight to onEndInit.
 * Otherwise it shows the splash layout and starts InitAppTask, which calls onEndInit back.
 * onEndInit builds the main menu and the settings popup, then sets mMenuOn so that later onResume
 * calls refresh them. Menu music follows a handshake on SoundSystem.keepMusic: onPause clears it,
 * the screen opened next sets it again in its onResume if it keeps the music, and onStop pauses
 * the music only if no screen has claimed it.
 */
package com.alterel.android.opensea.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alterel.android.opensea.SoundSystem;
import com.alterel.android.opensea.def.IntentKey;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.util.InitAppTask;

/**
 * Launcher: shows the splash screen while InitAppTask initializes the registry, then the main
 * menu. A screen rebuilt by the system with an initialized registry goes straight to the menu.
 */
public class SplashScreenActivity extends Activity {

	private PoppingButton mBtChallenges;
	private PoppingButton mBtSettings;
	private PoppingButton mBtPopUpMusic;
	private PoppingButton mBtPopUpSound;
	private PoppingButton mBtPopUpVibration;
	private ImageView mIvLoading;
	/**
	 * Built in onEndInit and null until then, which is why onPause checks it before dismissing.
	 */
	private PopupWindow mPopUpMenu;
	/**
	 * Stays false while the splash layout is shown, because the menu views onMenuShown touches do
	 * not exist yet.
	 */
	private boolean mMenuOn;
	/**
	 * One listener serves both the main menu buttons and the popup buttons, and dispatches on the
	 * view id.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			PlayerRegistry registry = PlayerRegistry.getInstance();
			switch(view.getId()) {
				// The loading image stays visible until onMenuShown hides it when this screen
				// resumes.
				case R.id.btPlayAdventure: {
					registry.soundSystem.play(SoundSystem.menuPlay);
					mIvLoading.setVisibility(View.VISIBLE);
					Intent intent;
					// The first-time flag is set before the cutscene starts, so only the first
					// Play goes to the cutscene and every later Play opens the world map.
					if( registry.isMovieIntroFirstTime() ) {
						registry.setMovieIntroFirstTime();
						intent = new Intent(SplashScreenActivity.this, CutsceneActivity.class);
					} else {
						intent = new Intent(SplashScreenActivity.this, WorldMapActivity.class);
					}
					startActivity(intent);
					overridePendingTransition( R.anim.activity_fade_in_long,R.anim.activity_fade_out_long );
					break;
				}
				case R.id.btChallenges: {
					startActivity(new Intent(SplashScreenActivity.this, MenuChallengesActivity.class));
					overridePendingTransition( R.anim.activity_fade_in_short,R.anim.activity_fade_out_short );
					break;
				}
				// Unlike the first-time path from Play, this replay passes the COME_BACK extra as
				// true.
				case R.id.btCutscene: {
					Intent intent = new Intent(SplashScreenActivity.this, CutsceneActivity.class);
					intent.putExtra(IntentKey.COME_BACK, true);
					startActivity(intent);
					overridePendingTransition( R.anim.activity_fade_in_long,R.anim.activity_fade_out_long );
					break;
				}
				case R.id.btHelp: {
					startActivity(new Intent(SplashScreenActivity.this, HelpActivity.class));
					overridePendingTransition( R.anim.activity_fade_in_short,R.anim.activity_fade_out_short );
					break;
				}
				// Toggles the popup, centred in the window that holds the settings button.
				case R.id.btSettings: {
					if( mPopUpMenu.isShowing() ) {
						mPopUpMenu.dismiss();
					} else {
						mPopUpMenu.showAtLocation(mBtSettings, Gravity.CENTER, 0, 0);
					}
					break;
				}
				// switchMusic runs first, so bMusicOn is read after the switch. musicFlute may be
				// null, so the player is only touched when it exists.
				case R.id.btPopUpMusic: {
					registry.switchMusic();
					if( SoundSystem.musicFlute != null ) {
						if( registry.bMusicOn ) {
							SoundSystem.musicFlute.play();
						} else {
							SoundSystem.musicFlute.pause();
						}
					}
					updateSettingsImages();
					break;
				}
				// Sound and vibration only flip their flags in the registry; the popup images are
				// then redrawn to match.
				case R.id.btPopUpSound: {
					registry.switchSound();
					updateSettingsImages();
					break;
				}
				case R.id.btPopUpVibration: {
					registry.switchVibration();
					updateSettingsImages();
					break;
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// When the system rebuilds this screen and the registry is already initialized, the splash
		// and the init task are skipped.
		if( PlayerRegistry.getInstance().initialized ) {
			onEndInit();
		} else {
			setContentView(R.layout.splash_screen);
			// The task is given this activity so that it can call onEndInit when it finishes.
			InitAppTask task = new InitAppTask();
			task.setActivity(this);
			task.execute();
		}
	}

	/**
	 * Called by InitAppTask on the UI thread once the registry is initialized.
	 */
	public void onEndInit() {
		setContentView(R.layout.main_menu);
		mMenuOn = true;
		mBtChallenges = (PoppingButton)findViewById(R.id.btChallenges);
		mBtSettings = (PoppingButton)findViewById(R.id.btSettings);
		mIvLoading = (ImageView)findViewById(R.id.ivLoading);
		findViewById(R.id.btPlayAdventure).setOnClickListener(mOnClickListener);
		findViewById(R.id.btCutscene).setOnClickListener(mOnClickListener);
		findViewById(R.id.btHelp).setOnClickListener(mOnClickListener);
		mBtChallenges.setOnClickListener(mOnClickListener);
		mBtSettings.setOnClickListener(mOnClickListener);

		// Inflated with no parent because the PopupWindow hosts the view, and sized to wrap its
		// content.
		View popUp = LayoutInflater.from(this).inflate(R.layout.pop_up_menu, null);
		mPopUpMenu = new PopupWindow(popUp, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopUpMenu.setAnimationStyle(R.style.PopUp_Animation_PopUp);
		mBtPopUpMusic = (PoppingButton)popUp.findViewById(R.id.btPopUpMusic);
		mBtPopUpSound = (PoppingButton)popUp.findViewById(R.id.btPopUpSound);
		mBtPopUpVibration = (PoppingButton)popUp.findViewById(R.id.btPopUpVibration);
		mBtPopUpMusic.setOnClickListener(mOnClickListener);
		mBtPopUpSound.setOnClickListener(mOnClickListener);
		mBtPopUpVibration.setOnClickListener(mOnClickListener);
		// Sets the popup images from the stored flags before the popup is first shown.
		updateSettingsImages();

		// The menu is set up before the EULA check, so the dialog appears on top of a complete
		// menu.
		onMenuShown();
		if( !PlayerRegistry.getInstance().eulaAccepted ) {
			showEula();
		}
	}

	/**
	 * Each button's image is chosen from its flag: on or off.
	 */
	private void updateSettingsImages() {
		PlayerRegistry registry = PlayerRegistry.getInstance();
		mBtPopUpMusic.setImageResource(registry.bMusicOn ? R.drawable.menu_stone_button_music_on : R.drawable.menu_stone_button_music_off);
		mBtPopUpSound.setImageResource(registry.bSoundOn ? R.drawable.menu_stone_button_sound_on : R.drawable.menu_stone_button_sound_off);
		mBtPopUpVibration.setImageResource(registry.bVibrationOn ? R.drawable.menu_stone_button_vibrate_on : R.drawable.menu_stone_button_vibrate_off);
	}

	/**
	 * Refreshes what the progress may have changed, and plays the menu music as the other menus do.
	 */
	private void onMenuShown() {
		// Hides the loading image that Play left visible. The challenges button shows the locked
		// image until at least one challenge is enabled.
		mIvLoading.setVisibility(View.GONE);
		mBtChallenges.setImageResource(PlayerRegistry.getInstance().challengeManager.atLeastOneChallengeEnabled() ?
				R.drawable.menu_main_button_challenges : R.drawable.menu_main_button_challenges_locked);
		// Claims the music, so the onStop of the screen being left does not pause it.
		SoundSystem.keepMusic = true;
		if( PlayerRegistry.getInstance().bMusicOn && SoundSystem.musicFlute != null ) {
			SoundSystem.musicFlute.play();
		}
	}

	private void showEula() {
		// The dialog cannot be cancelled, so it closes only through accept or refuse.
		new AlertDialog.Builder(this)
			.setIcon(R.drawable.alert_dialog_icon)
			.setTitle(R.string.eula_title)
			.setMessage(R.string.eula_desc)
			.setCancelable(false)
			.setPositiveButton(R.string.eula_accept, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					PlayerRegistry registry = PlayerRegistry.getInstance();
					registry.eulaAccepted = true;
					// Acceptance is saved both in the registry and in the app's private
					// preferences. commit() writes the preferences synchronously.
					SharedPreferences.Editor e = getSharedPreferences("OPEN_SEA_PREFS", MODE_PRIVATE).edit();
					e.putBoolean("EULA_ACCEPTED", true);
					e.commit();
				}
			})
			.setNegativeButton(R.string.eula_refuse, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Refusing stores nothing and just closes the launcher.
					finish();
				}
			})
			.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Nothing is refreshed while the splash is still shown.
		if( mMenuOn ) {
			onMenuShown();
		}
	}

	@Override
	protected void onPause() {
		// Releases the music claim, and dismisses the popup so it is not left showing over the
		// next screen.
		SoundSystem.keepMusic = false;
		if( mPopUpMenu != null ) {
			mPopUpMenu.dismiss();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Pauses the music only if no screen claimed it in its onResume, which runs before this
		// onStop.
		if( !SoundSystem.keepMusic ) {
			if( PlayerRegistry.getInstance().bMusicOn && SoundSystem.musicFlute != null ) {
				SoundSystem.musicFlute.pause();
			}
		}
		super.onStop();
	}
}
