/*
 * Runs the game screen: an OpenGL view drawn by a Game object, with an in-game pause menu of
 * popping buttons and text laid over it. The lifecycle callbacks pause and resume the music, the
 * accelerometer listener and the GL view, and onPause releases the level once the game has been
 * flagged as finishing. The Back and Menu keys switch between the paused menu and play, while
 * touch and accelerometer events are passed on to the Game. onGameFlowEvent starts a debriefing
 * activity for a result, and onActivityResult then either sets up the mission or challenge again
 * for a retry or finishes this activity.
 */
package com.alterel.android.opensea.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alterel.android.opensea.SoundSystem;
import com.alterel.android.opensea.def.ActivityKey;
import com.alterel.android.opensea.opengl.GLSurfaceViewAlt;
import com.alterel.android.opensea.struct.Game;
import com.alterel.android.opensea.struct.GameManager;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.util.Font;
import com.alterel.android.opensea.util.ResUtils;

/**
 * Listens to the accelerometer only between onResume, which registers this activity, and onPause,
 * which unregisters it.
 */
public class OpenSea extends Activity implements SensorEventListener
{
	public static final int QUIT_GAME_DIALOG = 0;

	/**
	 * Item id of the only options menu entry; onMenuItemSelected consumes it and does nothing
	 * else.
	 */
	private static final int SEND_LOG = 1;
						
	/////////////////////////
	
	private GLSurfaceViewAlt mGLSurfaceView;
	private Game mGame;
	private GameManager mGameManager;
	private SensorManager mSensorManager;	
	/**
	 * mOnFocusFalseEvent records a focus loss so that music restarts only when focus returns;
	 * mClickEnabled gates the leave and resume buttons, is cleared by help and is set again in
	 * onResume; mActivityPaused tells onGameFlowEvent whether onPause has already run.
	 */
	private boolean mOnFocusFalseEvent, mClickEnabled, mActivityPaused;
	private View mDecorView;
	/**
	 * Set from the RETRY extra of a debriefing result and cleared again in onResume.
	 */
	private boolean mRetry = false;	
	/**
	 * Time in milliseconds of the last touch handled while the game was not paused, used to
	 * throttle move events.
	 */
	private long mLastTouchTime = 0;
	
	// Menu in game objects
	private FrameLayout mMenuInGame = null;
	/**
	 * All six buttons are found in prepare and share mOnClickListener, which dispatches on the
	 * view id.
	 */
	private PoppingButton mBtHelp, mBtMusic, mBtSound, mBtVibration, mBtLeaveGame, mBtResumeGame;
	private TextView mTvMissionName, mTvTitle, mTvText, mTvScore;	
	
	/////////////////////////
	/////////////////////////	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		  
		// If the registry is not initialized, we get out because it means that the Activity was forced to be
		// rebuilt by Android. The main menu was probably destroyed and recreated so we get back to it
		if (!PlayerRegistry.getInstance().initialized)
			finish();
	    else
	    {      	
			// Grabbing the top window view
			mDecorView = getWindow().getDecorView();
			mOnFocusFalseEvent = false;
			// The game manager comes from the registry singleton, so its mode, score and mission
			// data are the same object that any other code reading the registry sees.
			mGameManager = PlayerRegistry.getInstance().gameManager;
			
			// Creating a new view containing an OpenGL activity
			setContentView(R.layout.opensea);
			mGLSurfaceView = (GLSurfaceViewAlt)findViewById(R.id.glsurfaceview);
			
			// Sizes the GL view to the registry's view dimensions; those values are truncated to
			// int by the casts.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mGLSurfaceView.getLayoutParams();
			lp.height = (int)PlayerRegistry.getInstance().viewHeight;
			lp.width =  (int)PlayerRegistry.getInstance().viewWidth;
			// prepare looks up views in the layout just inflated, so it must come after
			// setContentView; it leaves the menu hidden.
			prepare();
			
			mGLSurfaceView.setEGLConfigChooser(false);
			// The game is bootstrapped with this activity and linked to the view before its
			// renderer is handed to the view.
			mGame = new Game();
			mGame.bootstrap(this);
		    mGame.setGLSurfaceView(mGLSurfaceView);
		    mGLSurfaceView.setRenderer(mGame.getRenderer());	
		    
			// Start new game
		    mGame.setNewGame(true);
		    
		    // Create SensorManager
		    mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		    
		    // Asks Android to bind the next user action with the music tracks source 
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    }
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();		
	}
	
	@Override
	protected void onStart()
	{	
	    super.onStart();	    
	}
    
    @Override  
	protected void onStop() 
    {
      super.onStop();
    }

	/** Called when activity is resuming.
	 *  <p>
	 *  onCreate()->onStart()->onResume()
	 *  onRestart()->onStart()->onResume()
	 */ 
	@Override
	protected void onResume()
	{
		super.onResume();

		// Hide the status and navigation bars (immersive mode) on KitKat and above
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)	
			mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
							                 View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
							                 View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
							                 View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
							                 View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
							                 View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
					
		// Turns clicks back on after the help screen disabled them, so that leave and resume
		// respond again on return.
		mActivityPaused = false;
		mClickEnabled = true;
		
		// Showing or hiding the menu depending on the game status
	    if (mGame.isRunning() && !mGame.isAborting())
	    	showMenu();
	    else
	    	hideMenu();			
		
		if (mGame.isAborting())
		{			
		}
		
		// Resume the music if it has been stopped before
    	if (PlayerRegistry.getInstance().bMusicOn && SoundSystem.musicCurrent != null)
    		SoundSystem.musicCurrent.rewind();
    	
		// Resume accelerometer
		if (mSensorManager != null)
		{
			// A device may have no default accelerometer; in that case no listener is registered
			// and the game gets no acceleration events.
			Sensor acceleration = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);			
			if (acceleration != null)
				mSensorManager.registerListener(this, acceleration, SensorManager.SENSOR_DELAY_GAME, null);
		}
		
		// Android delivers onActivityResult before onResume, so any retry flag from a debriefing
		// has already been acted on by this point.
		mRetry = false;

	    // And resume the GL surface view
	    mGLSurfaceView.onResume();
	}

	@Override
	protected void onPause()
	{
		// Pausing sounds and music
       	if (PlayerRegistry.getInstance().bMusicOn)
       	{
       		if (SoundSystem.musicCurrent != null)
       			SoundSystem.musicCurrent.pause();
       		// stopAll sits inside the music check, so here sound effects are stopped only when
       		// music is on.
       		PlayerRegistry.getInstance().soundSystem.stopAll();
        }       		
       	// Releases the resources
        if (mGame.isFinishing())
        {        	
        	// A level flagged by onGameFlowEvent is released here, and both flags are cleared so
        	// that the level is not stopped a second time.
        	mGame.stopLevel();
        	mGame.setFinishing(false);
        	mGame.setAborting(false);
        }
        // Pause accelerometer
		if (mSensorManager != null)	        
			mSensorManager.unregisterListener(this);	       
        // Pause OpenGL
        mGLSurfaceView.onPause();

        // Read by onGameFlowEvent: if the game flow ends while the activity is already paused,
        // that method has to release the level itself.
        mActivityPaused = true;
        
        super.onPause();
	}
		
	/////////////////////////
	/////////////////////////
	// Button management	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{	
		boolean result = false;
	
		// Back and Menu are always consumed, so Back never closes the screen here. When the game
		// is paused, the key hides the menu and resumes play; otherwise it pauses only a running
		// game that is not aborting, so during an abort the key does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)
		{  
			result = true;
			
			if (mGame.isPaused())
			{
				hideMenu();
				mGame.resume();			
			}
			else
	        {
				if (!mGame.isAborting() && mGame.isRunning())
				{
					showMenu();
					mGame.pause();				
				}
	        }
		}
		
		return result;
    }
  
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean result = false;

		// The matching key-ups are consumed too, so the default Back handling never receives them.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)
		{
		  result = true;
		}

    	return result;
    }

  /////////////////////////

	/** Called when the window focus has changed.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{		
		if (hasFocus)
		{	
			// Attends que l'on soit revenu sur l'activité
			if (mOnFocusFalseEvent)
			{			
				mOnFocusFalseEvent = false;
				mGame.setOnFocusFalseEvent(false);
		        
				// onResume only rewinds the track; playback starts again here once focus is back.
				if (PlayerRegistry.getInstance().bMusicOn && SoundSystem.musicCurrent != null)
		       		SoundSystem.musicCurrent.play();			
			}
		}
		else
		{
			// The flag is set on both the activity and the game so that each knows focus is gone.
			mOnFocusFalseEvent = true;
			mGame.setOnFocusFalseEvent(true);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, SEND_LOG, Menu.NONE, "Envoyer Logs !!");
		
		return true;
	}
	
	  @Override
	  public boolean onMenuItemSelected(int featureId, MenuItem item)
	  {
	    boolean result = true;
	    
	    switch (item.getItemId())
	    {
		     case SEND_LOG :
				result = true;
				break;
		     default :
		    	 result = super.onMenuItemSelected(featureId, item);
		    	 break;
	    }

	    return result;
	  }
		
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent intent)
	{  	 	
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Debriefing mission failed
	  	if (requestCode == ActivityKey.MISSION_DEBRIEFING_FAILED)
	  	{
			if (intent != null)
				mRetry = intent.getBooleanExtra("RETRY", false);
			else
				mRetry = false;
			
			// A retry resets the mission in the shared game manager and marks the game as a retry
			// rather than a new game; no activity is started, so play continues in this instance.
			if (mRetry)
			{	  			
				PlayerRegistry.getInstance().gameManager.reinitMission();
				mGame.setRetry(true);
				mGame.setNewGame(false);
			}
			else
			{
				// Without a retry the screen closes with the short fade and returns to whatever
				// started it.
				finish();
				this.overridePendingTransition(R.anim.activity_fade_in_short, R.anim.activity_fade_out_short);
			}
	  	}
	  	// Debriefing mission succeeded
	  	else if (requestCode == ActivityKey.MISSION_DEBRIEFING_SUCCESS)
	  	{
			if (intent != null)
				mRetry = intent.getBooleanExtra("RETRY", false);
			else
				mRetry = false;
			if (mRetry)
			{	  			
				PlayerRegistry.getInstance().gameManager.reinitMission();
				mGame.setRetry(true);
				mGame.setNewGame(false);
			}
			else
			{
				finish();
				this.overridePendingTransition(R.anim.activity_fade_in_short, R.anim.activity_fade_out_short);
			}
	  	}
	  	// Debriefing challenge
	  	else if (requestCode == ActivityKey.CHALLENGE_DEBRIEFING)
	  	{
			if (intent != null)
				mRetry = intent.getBooleanExtra("RETRY", false);
			else
				mRetry = false;
			if (mRetry)
			{	  			
				// Challenges reset through reinitChallenge instead of reinitMission; the rest
				// matches the mission branches.
				PlayerRegistry.getInstance().gameManager.reinitChallenge();
				mGame.setRetry(true);
				mGame.setNewGame(false);
			}
			else
			{
				finish();
				this.overridePendingTransition(R.anim.activity_fade_in_short, R.anim.activity_fade_out_short);
			}	  		
	  	}
  }
	
	/**
	 * Defines which activity will be fired after the end of mission / challenge
	 * @param eventCode the game flow event
	 * @param index unused
	 */
	public void onGameFlowEvent(int eventCode, int index)
	{
	    // Lance l'écran Debrifing
	    int nextActivityKey = -1;
	    // The defaults are the failure debriefing and key -1, so an unlisted code still opens that
	    // screen; Android treats a negative request code like startActivity, so no result comes
	    // back.
	    Class<?> nextActivityClass = DebriefingFailedActivity.class;
	    
	    switch (eventCode)
	    {
			// Codes 9 and 12 lead to the success debriefing, 10 and 11 to the failure debriefing,
			// and 15 and 16 to the challenge debriefing; the leave button passes 12, 11 or 16 to
			// the game manager.
			case 9 :
			case 12 :
				nextActivityKey = ActivityKey.MISSION_DEBRIEFING_SUCCESS;
				nextActivityClass = DebriefingSuccessActivity.class;
				break;

			case 10 :
			case 11 :
				nextActivityKey = ActivityKey.MISSION_DEBRIEFING_FAILED;
				nextActivityClass = DebriefingFailedActivity.class;
				break;

			// Display the debriefing of a challenge
			case 15 :
			case 16 :
				nextActivityKey = ActivityKey.CHALLENGE_DEBRIEFING;
				nextActivityClass = DebriefingChallengeActivity.class;
				break;

			default :
				break;
	    }     

	        
  	  // The level stays loaded until onPause sees this flag, and onPause runs as the debriefing
  	  // activity comes to the front.
  	  mGame.setFinishing(true);	// handled in onPause
	    
  	  // If the activity is already paused, release the level right away
  	  if (mActivityPaused)
  	  {
  		  // If the activity is already paused, onPause will not run before the debriefing, so the
  		  // level is stopped and the flags are cleared right away.
  		  mGame.stopLevel(false);
  		  mGame.setFinishing(false);
		  mGame.setAborting(false);
  	  }
  	  
	  // The request code chosen above comes back in onActivityResult and selects which retry path
	  // applies.
	  Intent i = new Intent(this, nextActivityClass);
	  startActivityForResult(i, nextActivityKey);
	  this.overridePendingTransition(R.anim.activity_fade_in_short, R.anim.activity_fade_out_short);    
	}
	  
  /////////////////////////
	
  /** Sets up the views and listeners of the 'menu in game'
   */
    protected void prepare()
  	{
  		// Récupère le menu InGameMenu
  		mMenuInGame = (FrameLayout)findViewById(R.id.layout);
  		mBtHelp = (PoppingButton) findViewById(R.id.btHelp);
  		mBtMusic = (PoppingButton) findViewById(R.id.btMusic);
  		mBtSound = (PoppingButton) findViewById(R.id.btSound);
  		mBtVibration = (PoppingButton) findViewById(R.id.btVibration);
  		mBtLeaveGame = (PoppingButton) findViewById(R.id.btLeaveGame);
  		mBtResumeGame = (PoppingButton) findViewById(R.id.btResume);
  		mTvMissionName = (TextView)findViewById(R.id.tvMissionName);
		mTvTitle = (TextView)findViewById(R.id.tvTitle);
		mTvText = (TextView)findViewById(R.id.tvText);
		mTvScore = (TextView)findViewById(R.id.tvScore);

		// Loading the usual default font
		Typeface font = Font.get(this, "fonts/OpenSea_carved_Regular.otf");
		// All four text views use the same carved font, loaded once through Font.get.
		mTvMissionName.setTypeface(font);
		mTvTitle.setTypeface(font);
		mTvText.setTypeface(font);
		mTvScore.setTypeface(font);

        // Associate a listener to the buttons
  		mBtHelp.setOnClickListener(mOnClickListener);
  		mBtMusic.setOnClickListener(mOnClickListener);
        mBtSound.setOnClickListener(mOnClickListener);
        mBtVibration.setOnClickListener(mOnClickListener);
        mBtLeaveGame.setOnClickListener(mOnClickListener);
        mBtResumeGame.setOnClickListener(mOnClickListener);

  		// Pas visible par défaut
  		mMenuInGame.setVisibility(View.GONE);  		
  	}
  	
  	/**
  	 * Refreshes the menu from the registry and the game manager: the toggle icons, the name, the
  	 * progress text and the score. Adventure mode builds its text from the objective, the people
  	 * counts and the treasure; challenge mode leaves the text empty and shows the failed leave
  	 * icon; any other mode keeps the previous name.
  	 */
  	protected void update()
  	{        
        // Update the music button based on its current status
  		mBtMusic.setImageResource(PlayerRegistry.getInstance().bMusicOn ? R.drawable.menu_stone_button_music_on : R.drawable.menu_stone_button_music_off);
        mBtSound.setImageResource(PlayerRegistry.getInstance().bSoundOn ? R.drawable.menu_stone_button_sound_on : R.drawable.menu_stone_button_sound_off);
        mBtVibration.setImageResource(PlayerRegistry.getInstance().bVibrationOn ? R.drawable.menu_stone_button_vibrate_on : R.drawable.menu_stone_button_vibrate_off);

        StringBuilder sbScore = new StringBuilder ();
        StringBuilder sbText = new StringBuilder ();
        
        // The high score is read from missionState in every mode.
        int highscore = mGameManager.missionState.getHighscore();
        
        // We present either a mission or a challenge
        if (mGameManager.mode == GameManager.MODE_ADVENTURE)
        {
    		mTvMissionName.setText(ResUtils.getMissionName(this, mGameManager.missionId));
    		          
            String treasureText = "";
            // A treasure line appears only for missions that have a treasure; it reads "found"
            // once at least one has been found.
            if (mGameManager.missionData.hasTreasure)
            {
	            if (mGameManager.nbTreasuresFound > 0)
	            	treasureText = getResources().getString(R.string.menu_in_game_text_treasure_found);
	            else
	            	treasureText = getResources().getString(R.string.menu_in_game_text_treasure_not_found);
            }         
            
            if (mGameManager.objectiveComplete)
            {
                // We succeeded!
            	sbText.append(getResources().getString(R.string.menu_in_game_text_objective_complete));
            	// getQuantityString picks the plural form from the count and also formats the
            	// count into the text, so nbPeople 1 and nbPeople 3 can use different wording.
            	sbText.append(getResources().getQuantityString(R.plurals.menu_in_game_people_to_cross, mGameManager.nbPeople, mGameManager.nbPeople));
            	sbText.append(treasureText);
            	mBtLeaveGame.setImageResource(R.drawable.menu_stone_button_end_game_success);
            }
            else
            {
                // We're not there yet!
            	sbText.append(getResources().getQuantityString(R.plurals.menu_in_game_people_to_save, mGameManager.nbPeopleToSave, mGameManager.nbPeopleToSave));
            	sbText.append(getResources().getQuantityString(R.plurals.menu_in_game_people_to_cross, mGameManager.nbPeople, mGameManager.nbPeople));
            	sbText.append(treasureText);
            	mBtLeaveGame.setImageResource(R.drawable.menu_stone_button_end_game_failed);
            }
      } 
      else if (mGameManager.mode == GameManager.MODE_CHALLENGE)
      {
		  mTvMissionName.setText(ResUtils.getChallengeName(this, mGameManager.missionId));
		  mBtLeaveGame.setImageResource(R.drawable.menu_stone_button_end_game_failed);
      }

      sbScore.append(getResources().getString(R.string.menu_in_game_score, mGameManager.score));
      
      // The high score is appended only when it is positive; for example, with score 120 and
      // highscore 0 only the score line is shown.
      sbScore.append(highscore > 0 ? getResources().getString(R.string.menu_in_game_highscore, highscore) : "");
            
      mTvText.setText(sbText.toString());
      mTvScore.setText(sbScore.toString());
    }

  	
    protected void showMenu()
  	{
        // update runs before the menu becomes visible, so it never shows stale values.
        update();
  		if (mMenuInGame != null)
  			mMenuInGame.setVisibility(View.VISIBLE);  		
  	}

    protected void hideMenu()
  	{
  	    // mMenuInGame stays null until prepare has run.
  	    if (mMenuInGame != null)
  	  	  mMenuInGame.setVisibility(View.GONE);
  	}


    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
    	@Override
    	public void onClick(View v)
    	{
            switch (v.getId())
            {
                case R.id.btHelp :
                    // Leave and resume are ignored until onResume turns clicks back on after the
                    // return from help.
                    mClickEnabled = false;
                    Intent i = new Intent(getBaseContext(), HelpActivity.class);
                    startActivity(i);
                	overridePendingTransition(R.anim.activity_fade_in_short, R.anim.activity_fade_out_short);
                    break;
                    
                case R.id.btLeaveGame : 

                    // Ignore this message if we're doing another action.
                    if (mClickEnabled)
                    {
                    	// Aborting is set first so that onKeyDown and onResume do not show the
                    	// menu again; the game is resumed before the end call, which uses 12 when
                    	// the objective is complete, otherwise 11, and 16 for a challenge.
                    	mGame.setAborting(true);
                        
	                    // Enlève le menu
	                    hideMenu();
					
	                    mGame.resume();
					
					  	if (mGameManager.mode == GameManager.MODE_ADVENTURE)
					  	{
					  		if (mGameManager.objectiveComplete)
					  			mGameManager.endMission(12);
					  		else
					  			mGameManager.endMission(11);
					  	}
					  	else if (mGameManager.mode == GameManager.MODE_CHALLENGE)
					  		mGameManager.endChallenge(16);
                    }
                    break;
                    
                case R.id.btResume : 
                    // Ignore this message if we're doing another action.
                    if (mClickEnabled)
                    {
	                    hideMenu();
	               		mGame.resume();				
                    }
                    break;
                    
                case R.id.btMusic :
					// The flag is toggled first and then read, so the new state decides whether
					// the current track, if there is one, plays or pauses.
					PlayerRegistry.getInstance().switchMusic();
					if (PlayerRegistry.getInstance().bMusicOn)
					{
						mBtMusic.setImageResource(R.drawable.menu_stone_button_music_on);
						if (SoundSystem.musicCurrent != null)
							SoundSystem.musicCurrent.play(false);
					}
					else
					{
						mBtMusic.setImageResource(R.drawable.menu_stone_button_music_off);							
						if (SoundSystem.musicCurrent != null)
							SoundSystem.musicCurrent.pause();
					}
                    break;
                    
                case R.id.btSound :
					PlayerRegistry.getInstance().switchSound();
					mBtSound.setImageResource(PlayerRegistry.getInstance().bSoundOn ? R.drawable.menu_stone_button_sound_on : R.drawable.menu_stone_button_sound_off);
					// A sample sound plays as feedback for the new setting.
					PlayerRegistry.getInstance().soundSystem.play(SoundSystem.treasurePicked);
                    break;
                    
                case R.id.btVibration :
					PlayerRegistry.getInstance().switchVibration();
					mBtVibration.setImageResource(PlayerRegistry.getInstance().bVibrationOn ? R.drawable.menu_stone_button_vibrate_on : R.drawable.menu_stone_button_vibrate_off);
					// A short vibration gives feedback for the new setting.
					PlayerRegistry.getInstance().vibrationSystem.feedbackButton();
                    break;

                default :
                    break;
            }
    	}
    };

  /////////////////////
  // TOUCH DETECTION //
  /////////////////////

  /* (non-Javadoc)
  * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
  */
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {	  
	  // Update the game and give it the touch info
	  if (!mGame.isPaused())
	  {
		  // Touches reach the game whether it is paused or not. Only unpaused move events are
		  // throttled: a move less than 8 ms after the last handled touch makes this thread sleep
		  // 8 ms, so moves at t=100 and t=105 delay the second one. The time stored is the one
		  // read before sleeping.
		  mGame.onTouchEvent(event);
		  
		  // Throttle MOVE events that arrive too quickly
		  final long time = System.currentTimeMillis();  
		  if (event.getAction() == MotionEvent.ACTION_MOVE && time - mLastTouchTime < 8)  
		  {  
		      try {Thread.sleep(8);} catch (InterruptedException e) {}
		  }  
		  
		  mLastTouchTime = time;
	  }
	  else
		  mGame.onTouchEvent(event);
	  
	  // Every touch is reported as handled.
	  return true;
  }


  ////////////////////////////
  // ACCELEROMETER MANAGING //
  ////////////////////////////

  /** {@inheritDoc}*/
  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy)
  {
	  // Do nothing
  }


  // Récupère les réactions de l'accéléromètre
  @Override
  public void onSensorChanged(SensorEvent event)
  {
	  // Values 0 to 2 are the x, y and z acceleration in m/s² from the sensor event, passed
	  // straight to the game while holding the activity's lock.
	  synchronized (this)
	  {
		  if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
		  {
			  float x = event.values[0];
			  float y = event.values[1];
			  float z = event.values[2];
			  
			  mGame.onAccelerationEvent(x, y, z);	  
		  }
	  }
  }
}
