/*
 * Builds and schedules the in-game heads-up display each frame: counters for people to cross and
 * people to save, lives, a countdown time, a right-aligned score, a lightning cooldown gauge, a
 * full-screen fade and a centred popping image. Other game code pushes values through the setters,
 * which raise a changed flag. On the next frame, update turns a changed value into a digit array
 * ending in -1 with intToDigitArray, and reuses that array on later frames. init reads the game
 * mode from the player registry's GameManager to choose which counters show; the score is drawn in
 * every mode. The drawable and texture setters must run before update, because update and its draw
 * helpers dereference the first digit, sign and lightning drawables and the fade and popping
 * textures. When a fade reaches its target, a game event stored by sendGameEventOnFadeComplete is
 * forwarded to the mission system.
 */
package com.alterel.android.opensea;

import com.alterel.android.opensea.def.Lightning;
import com.alterel.android.opensea.level.MissionSystem;
import com.alterel.android.opensea.opengl.DrawableBitmap;
import com.alterel.android.opensea.opengl.DrawableFactory;
import com.alterel.android.opensea.opengl.RenderSystem;
import com.alterel.android.opensea.opengl.ScalableBitmap;
import com.alterel.android.opensea.opengl.Texture;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.GameManager;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.struct.Vector2;
import com.alterel.android.opensea.util.Lerp;
import com.alterel.android.opensea.util.SparseIntArray;

public class HudSystem extends BaseObject 
{
	// Cooldown lightnings
	private static final int 	NB_LEVELS_LIGHTNING_COOLDOWN 	= 7;	
	/**
	 * Distance in pixels kept between the screen edges and the counters, score and signs.
	 */
	private static final int 	COLLECTABLE_EDGE_PADDING 		= 16;
	/**
	 * Digit slots per counter; intToDigitArray caps a value at 10^5 - 1 so it fits in these slots.
	 */
	private static final int 	MAX_DIGITS 						= 5;
	
	/**
	 * The popping image grows from a scale of 0.4 to 1, then swells to 2 while it fades out.
	 */
	public static final float SCALE_POP_BEGIN = 0.4f;
	public static final float SCALE_POP_END = 2.f;
		
	/**
	 * Pop timeline in seconds, measured by mPoppingElapsed: growth lasts until 0.7, fade-out and
	 * swell run from 0.7 to 1.4, and popping stops after that.
	 */
	public static final float TIME_POP_GROWTH_END   		 	= 0.7f;
	public static final float TIME_POP_BEGIN_DISAPPEAR  		= 0.7f;
	public static final float TIME_POP_END  					= 1.4f;

	// People sign

	private DrawableBitmap[] 	mPeopleSignDrawables	= new DrawableBitmap[4];
	/**
	 * Time into the current bounce cycle of the save sign; it goes back to 0 when a cycle ends.
	 */
	private float 				mPeopleSignSafeElapsed;
	/**
	 * Bounce cycles still to play; addAnimationPeopleSafe adds one, and each finished non-looping
	 * cycle removes one.
	 */
	private int 				mNbAnimationPeopleSafe;
	/**
	 * When true, a cycle repeats without lowering the count, and it uses smaller upward nudges.
	 */
	private boolean 			mAnimationPeopleSafeLoop;

	public static final float DURATION_PEOPLE_SAFE_ANIMATION = 0.32f;
	/**
	 * setAnimationPeopleSafeLoop switches to this longer cycle, so each quarter lasts 0.16 s
	 * instead of 0.08 s.
	 */
	public static final float DURATION_PEOPLE_SAFE_ANIMATION_OBJECTIF_COMPLETE = 0.64f;
	private float 				mDurationAnimationPeopleSafe;
	
	// People left to cross sign data	
	private Vector2 mNbPeopleToCrossLocation 		= new Vector2();	
	/**
	 * Digit values run from 0 to 9 and end with -1. reset and init store 0, -1, so a counter reads
	 * as a single zero until its value is converted.
	 */
	private int[] 	mNbPeopleToCrossDigits 			= new int[MAX_DIGITS];
	private Vector2 mPeopleSignCrossLocation 		= new Vector2();
	/**
	 * Moves the cross sign 32 px left and 16 px along y from its location.
	 */
	private Vector2 mPeopleSignCrossDrawOffset 		= new Vector2(-32.f, -16.f);

	private int 	mNbPeopleToCross;
	private boolean	mNbPeopleToCrossChanged;
	
	private boolean	mShowPeopleToCross;
	
	// People safe sign data	
	private Vector2 mNbPeopleToSaveLocation 		= new Vector2();
	private int[] 	mNbPeopleToSaveDigits 			= new int[MAX_DIGITS];
	private Vector2 mPeopleSignSafeLocation 		= new Vector2();
	/**
	 * drawPeopleSafeSign rewrites this to (-16,-16) every frame before adding any animation nudge,
	 * so nudges never carry over between frames.
	 */
	private Vector2 mPeopleSignSafeDrawOffset 		= new Vector2();
	
	private int 	mNbPeopleToSave;
	private boolean	mNbPeopleToSaveChanged;
	
	private boolean	mShowPeopleToSave;

	// Lives data
	private Vector2 mLivesLocation					= new Vector2();
	/**
	 * Icon offset for lives; x is moved per icon through mLivesLocation, not through this offset.
	 */
	private Vector2 mLivesDrawOffset  				= new Vector2(-16.f, -16.f);

	private boolean mLivesChanged;
	private int 	mNbLives;
	
	private boolean	mShowLives;

	// Score data
	private Vector2 mScoreLocation 					= new Vector2();
	private int[] 	mScoreDigits 					= new int[MAX_DIGITS];

	private int 	mScore;
	private boolean mScoreChanged;
	

	// Time data
	private int[] 	mTimeDigits = new int[MAX_DIGITS];
	private Vector2 mTimeLocation 					= new Vector2();

	private int 	mTime;
	private boolean mTimeChanged;
	
	private boolean	mShowTime;
	
	// Lightning cooldown
	private DrawableBitmap[] 	mLightningCoolDownDrawables = new DrawableBitmap[NB_LEVELS_LIGHTNING_COOLDOWN + 2];
	private Vector2 mLightningCoolDownLocation 			= new Vector2();
	/**
	 * Centres the lightning icon on its location; it is computed once, from the first drawable's
	 * size, when the drawables are resized.
	 */
	private Vector2 mLightningDrawOffset 				= new Vector2();

	private boolean mShowLightningCoolDown;	
	private boolean mLightningCoolDownChanged;
	/**
	 * Duration and elapsed are set from outside; each frame, drawLightningCoolDown compares them
	 * to pick one of the nine drawables.
	 */
	private float 	mLightningCoolDownDuration;
	private float 	mLightningCoolDownElapsed;	

	// Numbers drawables
	private DrawableBitmap[] mDigitDrawables = new DrawableBitmap[10];
	/**
	 * One offset shared by every digit; drawNumber moves the location by character widths from
	 * PlayerRegistry.charsWidthes.
	 */
	private Vector2 mNumberDrawOffset = new Vector2 (-16.f, -16.f);


	// Fade data
	
	private boolean 	mFading;
	private float 		mFadeElapsed;
	private float 		mFadeDelay;
	private float 		mFadeDuration;
	/**
	 * Opacity runs from mFadeInit to mFadeTarget, where 1 covers the whole screen. Music volume,
	 * scaled by mVolumeMax, moves the opposite way.
	 */
	private float 		mFadeInit;
	private float 		mFadeTarget;
	private float 		mVolumeMax;
	private Texture 	mFadeTexture;
	
	/**
	 * -1 means no event is waiting for the fade to end.
	 */
	private int			mFadePendingEventType;
	private int			mFadePendingEventIndex;
	
	/**
	 * Set when a fade reaches full opacity. While it is set and no fade runs, update keeps drawing
	 * the opaque overlay. Only init clears it.
	 */
	private boolean 	mEnding;
	
	private Texture 	mWhiteTexture;
	private Texture		mBlackTexture;
	
	// Pop level data
	
	private Texture 	mPoppingTexture;
	private boolean		mPopping;
	private float		mPoppingElapsed;
	
	private Vector2 	mPoppingLocation = new Vector2();
	private Vector2 	mPoppingDrawOffset = new Vector2();
	

	/**
	 * The starting state comes from reset; init is a separate step that reads the game mode and
	 * the counts.
	 */
	public HudSystem()
	{
		reset();
	}

	@Override
	public void reset() 
	{
		// Allocates a fresh array instead of clearing the one given by setPeopleSignDrawables, so
		// the caller's array is left untouched.
		mPeopleSignDrawables = new DrawableBitmap[4];
		for (int x=0; x < mPeopleSignDrawables.length; x++) 
		{
			mPeopleSignDrawables[x] = null;
		}
		mPeopleSignSafeElapsed 			= 0;
		
		mNbAnimationPeopleSafe			= 0;
		mAnimationPeopleSafeLoop 		= false;
		mDurationAnimationPeopleSafe 	= DURATION_PEOPLE_SAFE_ANIMATION;				
		
		mNbPeopleToCross			= 0;
		mNbPeopleToCrossDigits[0]	= 0;
		mNbPeopleToCrossDigits[1]	= -1;		
		mNbPeopleToCrossChanged 	= true;
		mShowPeopleToCross 			= false;

		mNbPeopleToSave				= 0;
		mNbPeopleToSaveDigits[0]	= 0;
		mNbPeopleToSaveDigits[1]	= -1;		
		mNbPeopleToSaveChanged 		= true;
		mShowPeopleToSave 			= false;
		
		mShowLives 					= false;
		mLivesChanged 				= true;
		mNbLives 					= 0;

		mScore 						= 0;
		mScoreDigits[0] 			= 0;
		mScoreDigits[1] 			= -1;
		mScoreChanged 				= true;


		mTime 						= 0;
		mTimeDigits[0] 				= 0;
		mTimeDigits[1] 				= -1;

		mTimeChanged 				= true;
		mShowTime 					= false;		
		
		mShowLightningCoolDown 		= false;
		mLightningCoolDownChanged 	= true;
		mLightningCoolDownDuration 	= 0;
		// With a duration of 0, this elapsed value already exceeds duration + 0.1333, so the gauge
		// shows drawable 8.
		mLightningCoolDownElapsed 	= 2.1f;
		for (int x = 0; x < mLightningCoolDownDrawables.length; x++) 
		{
			mLightningCoolDownDrawables[x] = null;
		}

		for (int x=0; x < mDigitDrawables.length; x++) 
		{
			mDigitDrawables[x] = null;
		}
		
		// events reset
		mFadePendingEventType = -1;
		mFadePendingEventIndex = 0;
		
		mPoppingTexture = null;
		mPopping = false;
		mPoppingElapsed = 0f;
	}

	/**
	 * Init game objects
	 */
	public void init() 
	{
		// Repeats reset's counter state but keeps all drawables and also clears mEnding. It then
		// sets visibility from GameManager.mode.
		mPeopleSignSafeElapsed 		= 0;
		
		mNbAnimationPeopleSafe 		= 0;
		mAnimationPeopleSafeLoop 	= false;
		mDurationAnimationPeopleSafe = DURATION_PEOPLE_SAFE_ANIMATION;				
		
		mNbPeopleToCross 			= 0;
		mNbPeopleToCrossDigits[0] 	= 0;
		mNbPeopleToCrossDigits[1] 	= -1;		
		mNbPeopleToCrossChanged 	= true;
		mShowPeopleToCross 			= false;
		
		mNbPeopleToSave 			= 0;
		mNbPeopleToSaveDigits[0] 	= 0;
		mNbPeopleToSaveDigits[1] 	= -1;		
		mNbPeopleToSaveChanged 		= true;
		mShowPeopleToSave 			= false;
		
		mShowLives 			= false;
		mLivesChanged 		= true;
		mNbLives 			= 0;
		
		mScore 				= 0;
		mScoreDigits[0] 	= 0;
		mScoreDigits[1] 	= -1;
		mScoreChanged 		= true;
		
		mTime 				= 0;
		mTimeDigits[0] 		= 0;
		mTimeDigits[1] 		= -1;
		mTimeChanged 		= true;
		mShowTime 			= false;		
		
		mShowLightningCoolDown = false;
		mLightningCoolDownChanged = true;
		mLightningCoolDownDuration = 0;
		mLightningCoolDownElapsed = 2.1f;

		// events reset
		mFadePendingEventType = -1;
		mFadePendingEventIndex = 0;
		
		mEnding = false;
		
		mPopping = false;
		mPoppingElapsed = 0f;
		
		GameManager gm = PlayerRegistry.getInstance().gameManager;		
		
		// Set the HUD cooldown and indicators based on the game mode !
		if (gm.mode == GameManager.MODE_ADVENTURE) {
			
			// Adventure mode shows both people counters, and shows the lightning gauge only when
			// the upgrade manager reports lightning.
			mShowPeopleToCross = true;
			mShowPeopleToSave = true;
			mShowLightningCoolDown = PlayerRegistry.getInstance().upgradeManager.hasLightning;			
			
		} else if (gm.mode == GameManager.MODE_CHALLENGE) {			
			
			// Challenge mode always shows the gauge. A timed challenge shows the clock; otherwise
			// lives appear only when a death limit above zero is set, with one icon per allowed
			// death.
			mShowLightningCoolDown = true;
			
			if (gm.bTimeMode) {
				mShowTime  = true;
			} else {	
				// nb deaths ?
				if (gm.nbDeathMax > 0) {
					mShowLives = true;
					mNbLives = gm.nbDeathMax;
				}
			}			
		}
		
		// These values are stored without touching the changed flags, which were already raised
		// above, so the first update converts them.
		mNbPeopleToCross = gm.nbPeople;
		mNbPeopleToSave = gm.nbPeopleToSaveInit;
		mScore = gm.score;			
		// Truncates the float start time; for example, 59.9 becomes 59.
		mTime = (int)gm.timeInit;
	}

	/**
	 * Textures set
	 */
	public void setFadeTexture(Texture fadeTexture) 
	{
		mFadeTexture = fadeTexture;
	}

	/**
	 * Lightning cooldown level drawables set
	 */
	public void setLightningCoolDownDrawables(DrawableBitmap[] drawables) 
	{
		// Copies up to the shorter of the two arrays; slots past the end of the given array keep
		// their old content, which is null after reset.
		for (int x=0; x < mLightningCoolDownDrawables.length && x < drawables.length; x++) 
		{
			mLightningCoolDownDrawables[x] = drawables[x];
		}		
	}
	
	public void setDigitDrawables(DrawableBitmap[] digitsDrawables) 
	{
		// Slot x must hold the drawable for digit x, because drawNumber indexes this array by
		// digit value.
		for (int x=0; x < mDigitDrawables.length && x < digitsDrawables.length; x++) 
		{
			mDigitDrawables[x] = digitsDrawables[x];
		}		
	}

	/**
	 * Fade events management
	 */
	public void startFade(boolean fadeIn, float duration, float delay, boolean black) 
	{
		// Uses a default music ceiling of 0.5.
		startFade(fadeIn, duration, delay, 0.5f, black);
	}
	
	public void startFade(boolean fadeIn, float duration, float delay, float volumeMax, boolean black) 
	{
		mFadeDuration = duration;
		mFadeDelay = delay;
		mFadeElapsed = 0.0f;

		// With fadeIn the overlay goes from opaque to clear; otherwise it goes from clear to
		// opaque. For example, fadeIn=false with volumeMax 0.5 takes the music from 0.5 down to 0.
		mFadeInit = fadeIn ? 1.0f : 0.0f;
		mFadeTarget = !fadeIn ? 1.0f : 0.0f;
		// Picks the texture from setBlackTexture or setWhiteTexture, replacing any texture given
		// to setFadeTexture.
		mFadeTexture = black ? mBlackTexture : mWhiteTexture;
		mVolumeMax = volumeMax;
		
		mFading = true;
	}
	
	public void popObjectiveComplete() 
	{
		// Restarts the timeline even if a pop is already running; mPoppingTexture must be set,
		// because update dereferences it.
		mPoppingElapsed = 0.f;
		mPopping = true;
	}

	public void clearFade() 
	{
		// Stops fade drawing at once; a pending event is not sent and mEnding is left as it is.
		mFading = false;
	}

	public boolean isFading () 
	{
		return mFading;
	}

	
	/**
	 * Does nothing; HUD data is pushed through the setters.
	 */
	public void updateData() 
	{

	}
	
	@Override
	public void update(float timeDelta, BaseObject parent) 
	{
		RenderSystem renderer = sSystemRegistry.renderSystem;
		DrawableFactory drawableFactory = sSystemRegistry.drawableFactory;
		float heightScreen = PlayerRegistry.getInstance().gameHeight;
		float widthScreen = PlayerRegistry.getInstance().gameWidth;
		
		// Inits digits drawables on first use
		if (mDigitDrawables[0].getWidth() == 0) {
			for (int x = 0; x < mDigitDrawables.length; x++) {
				Texture texture = mDigitDrawables[x].getTexture();
				mDigitDrawables[x].resize(texture.width, texture.height);
			}
		}
		
		// People to cross
		if (mShowPeopleToCross) {			
			// The location is rewritten every frame; drawNumber moves x while drawing and then
			// restores it.
			mNbPeopleToCrossLocation.x = COLLECTABLE_EDGE_PADDING;
			mNbPeopleToCrossLocation.y = heightScreen - COLLECTABLE_EDGE_PADDING;
			
			if (mNbPeopleToCrossChanged) {
				// Digits are recomputed only when a setter or init has raised the flag.
				intToDigitArray(mNbPeopleToCross, mNbPeopleToCrossDigits);
				mNbPeopleToCrossChanged = false;
			}						
			
			float width = drawNumber(mNbPeopleToCrossLocation, mNbPeopleToCrossDigits, true);
			
			// The sign goes 28 px past the drawn number; a number width of 34 puts it at x = 16 +
			// 34 + 28 = 78.
			mPeopleSignCrossLocation.x = COLLECTABLE_EDGE_PADDING + width + 28;
			mPeopleSignCrossLocation.y = heightScreen - COLLECTABLE_EDGE_PADDING;
					
			drawPeopleCrossSign();
		}
		
		if (mShowPeopleToSave) {
			mNbPeopleToSaveLocation.x = COLLECTABLE_EDGE_PADDING;
			// The save counter and its sign use small extra y offsets of 1 and 3 px over the
			// padding, and the sign sits 18 px past the number.
			mNbPeopleToSaveLocation.y = COLLECTABLE_EDGE_PADDING + 1;
			
			if (mNbPeopleToSaveChanged) {
				intToDigitArray(mNbPeopleToSave, mNbPeopleToSaveDigits);
				mNbPeopleToSaveChanged = false;
			}						
			
			float width = drawNumber(mNbPeopleToSaveLocation, mNbPeopleToSaveDigits, false);

			mPeopleSignSafeLocation.x = COLLECTABLE_EDGE_PADDING + width + 18;
			mPeopleSignSafeLocation.y = COLLECTABLE_EDGE_PADDING + 3;
			
			drawPeopleSafeSign(timeDelta);		
		}
		
		// Lives
		if (mShowLives) {
			// Set again each frame, because drawLives advances x by 30 for each icon.
			mLivesLocation.x = COLLECTABLE_EDGE_PADDING + 4;
			mLivesLocation.y = heightScreen - COLLECTABLE_EDGE_PADDING;
			drawLives();
		}
		
		// Time
		if (mShowTime) {
			// The time starts at mid-screen x and extends to the right, since drawNumber draws
			// from left to right.
			mTimeLocation.x = widthScreen / 2;
			mTimeLocation.y = heightScreen - COLLECTABLE_EDGE_PADDING;
			
			if (mTimeChanged) {
				intToDigitArray(mTime, mTimeDigits);
				mTimeChanged = false;
			}
			drawNumber(mTimeLocation, mTimeDigits, false);					
		}
		
		// Score (right aligned)
		mScoreLocation.y = COLLECTABLE_EDGE_PADDING;
		if (mScoreChanged) {
			intToDigitArray(mScore, mScoreDigits);
			float totalWidth = getTotalWidth(mScoreDigits);
			mScoreLocation.x = widthScreen - totalWidth - COLLECTABLE_EDGE_PADDING;
		}
		drawNumber(mScoreLocation, mScoreDigits, mScoreChanged);
		// Cleared after drawing, so later frames reuse the same digits and x position.
		mScoreChanged = false;
		
		if (mShowLightningCoolDown) {
			// The gauge sits 19 px in from the width and 23 px in from the height.
			mLightningCoolDownLocation.x = widthScreen - 19;
			mLightningCoolDownLocation.y = heightScreen - 23;
										
			drawLightningCoolDown();
		}				
		
		//
		// Fade
		if (mFading && drawableFactory != null) 
		{
			// Elapsed time grows only while fading; Lerp receives both the duration and
			// mFadeDelay.
			mFadeElapsed += timeDelta;
			
			// compute fade with elapsed			
			float opacity = Lerp.lerp(mFadeInit, mFadeTarget, mFadeDuration, mFadeElapsed, mFadeDelay);
			// Volume is interpolated in the opposite direction to opacity, so as the overlay
			// becomes opaque the music falls toward 0.
			float volumeFade = Lerp.lerp(mFadeTarget * mVolumeMax, mFadeInit * mVolumeMax, mFadeDuration, mFadeElapsed, mFadeDelay);			
			
			// set music level
			if (SoundSystem.musicCurrent != null) {
				SoundSystem.musicCurrent.setVolume(volumeFade);
			}

			
			// A fresh bitmap is taken from the factory each frame; if none is returned, this
			// frame's overlay is skipped but the fade still advances.
			DrawableBitmap bitmap = drawableFactory.allocateDrawableBitmap();

			if (bitmap != null) 
			{
				bitmap.setWidth((int)widthScreen);
				bitmap.setHeight((int)heightScreen);
				bitmap.setTexture(mFadeTexture);
				bitmap.setCrop(0, mFadeTexture.height, mFadeTexture.width, mFadeTexture.height);
				bitmap.setOpacity(opacity);

				// Priority 200000 is above the 100000 used by every other HUD element here; the
				// overlay is drawn at the origin with no offset.
				renderer.scheduleForDraw(bitmap, Vector2.ZERO, Vector2.ZERO, 200000);
			}

			// The fade ends only when Lerp returns exactly the target value; a target of 1 then
			// switches to the lasting opaque overlay drawn in the else branch.
			if (opacity == mFadeTarget) 
			{
				mFading = false;

				// ending ?
				if (mFadeTarget == 1.0f) {
					mEnding = true;
				}				
			}
			
			// send pending event if any
			if (!mFading && mFadePendingEventType != -1) 
			{
				// The event is sent once, on the frame the fade finishes. If missionSystem is
				// null, the event stays stored and is not tried again until another fade finishes.
				MissionSystem levelSystem = sSystemRegistry.missionSystem;
				if (levelSystem != null) {
					levelSystem.sendGameEvent(mFadePendingEventType, mFadePendingEventIndex, false);
					
					mFadePendingEventType = -1;
					mFadePendingEventIndex = 0;
				}
			}			
			
		} 
		else 
		{
			// After a fade to opaque, the overlay is drawn at full opacity every frame until init
			// clears mEnding.
			if (mEnding) {
				// keep the full screen fade texture
				DrawableBitmap bitmap = drawableFactory.allocateDrawableBitmap();

				if (bitmap != null) 
				{
					bitmap.setWidth((int)widthScreen);
					bitmap.setHeight((int)heightScreen);
					bitmap.setTexture(mFadeTexture);
					bitmap.setCrop(0, mFadeTexture.height, mFadeTexture.width, mFadeTexture.height);
					bitmap.setOpacity(1.f);
					
					renderer.scheduleForDraw(bitmap, Vector2.ZERO, Vector2.ZERO, 200000);
				}				
			}			
		}
		
		//
		// level end
		if (mPopping && drawableFactory != null) {
						
			float opacity = 0.f;
			float scale = 0.f;
			
			mPoppingElapsed += timeDelta;
			
			// Growth phase: opacity goes from 0 to 1 and scale from 0.4 to 1 over 0.7 s.
			if (mPoppingElapsed < TIME_POP_GROWTH_END) {
				opacity = Lerp.lerp(0.f, 1.f, TIME_POP_GROWTH_END, mPoppingElapsed, 0.f);
				scale = Lerp.lerp(SCALE_POP_BEGIN, 1.f, TIME_POP_GROWTH_END, mPoppingElapsed, 0.f);
				
			} else if (mPoppingElapsed < TIME_POP_BEGIN_DISAPPEAR) {
				opacity = 1.f;
				scale = 1.f;
				
			} else if (mPoppingElapsed < TIME_POP_END) {
				// Disappear phase: Lerp gets a duration of 0.7 and a delay of 0.7, taking opacity
				// from 1 to 0 and scale from 1 to 2 by 1.4 s.
				opacity = Lerp.lerp(1.f, 0.f, TIME_POP_END - TIME_POP_BEGIN_DISAPPEAR, mPoppingElapsed, TIME_POP_BEGIN_DISAPPEAR);
				scale = Lerp.lerp(1.f, SCALE_POP_END, TIME_POP_END - TIME_POP_BEGIN_DISAPPEAR, mPoppingElapsed, TIME_POP_BEGIN_DISAPPEAR);
				
			} else {
				// pop finished
				mPopping = false;
				mPoppingElapsed = 0.f;
			}
			
			ScalableBitmap bitmap = drawableFactory.allocateScalableBitmap();
			
			// An offset of minus half the scaled size centres the image on the middle of the
			// screen; a 256 px wide texture at scale 1.5 gives an x offset of -192.
			mPoppingDrawOffset.x = -scale * mPoppingTexture.width / 2.f;
			mPoppingDrawOffset.y = -scale * mPoppingTexture.height / 2.f;
					
			mPoppingLocation.x = PlayerRegistry.getInstance().gameWidth / 2.f;
			mPoppingLocation.y = PlayerRegistry.getInstance().gameHeight / 2.f;
			
			if (bitmap != null) {
				bitmap.setWidth((int)widthScreen);
				bitmap.setHeight((int)heightScreen);
				bitmap.setTexture(mPoppingTexture);
				bitmap.setCrop(0, mPoppingTexture.height, mPoppingTexture.width, mPoppingTexture.height);
				bitmap.resize(mPoppingTexture.width, mPoppingTexture.height);
				bitmap.setScaleX(scale);
				bitmap.setScaleY(scale);
				bitmap.setOpacity(opacity);				
				
				renderer.scheduleForDraw(bitmap, 
						mPoppingLocation, 
						mPoppingDrawOffset, 
						100000);
			}
		}
	}

	/**
	 * Returns the pixel size
	 */
	private float drawNumber(Vector2 drawLocation, int[] data, boolean bCollectable) 
	{
		RenderSystem renderer = sSystemRegistry.renderSystem;
		DrawableBitmap bitmap;

		if (mDigitDrawables[0].getWidth() == 0) 
		{
			for (int x=0; x < mDigitDrawables.length; x++) 
			{
				Texture digit = mDigitDrawables[x].getTexture();
				mDigitDrawables[x].resize(digit.width, digit.height);
			}			
		}	
		
		float width = 0;
		SparseIntArray charsWidthes = PlayerRegistry.getInstance().charsWidthes;
		
		// Stops at the -1 marker or after the last slot. Each value indexes mDigitDrawables, so it
		// must be between 0 and 9.
		for (int x=0; x<data.length && data[x] != -1; x++) 
		{
			int nb = data[x];
			bitmap = mDigitDrawables[nb];
			
			if (bitmap != null) 
			{
				// Each digit after the first is centred by moving half its width before drawing
				// it, and every digit moves half its width plus 2 px after drawing. With 20 px
				// digits, 47 gets 12 for the 4, then 10 + 12 for the 7, giving a width of 34.
				if (x > 0) {
					drawLocation.x += charsWidthes.get(nb)/2f;
					width += charsWidthes.get(nb)/2f;
				}
				
				renderer.scheduleForDraw(bitmap, drawLocation, mNumberDrawOffset, 100000);				
				
				drawLocation.x += charsWidthes.get(nb)/2f + 2;
				width += charsWidthes.get(nb)/2f + 2;
			}
		}
		
		// Restores the caller's x, so stored locations such as mScoreLocation stay fixed between
		// frames.
		drawLocation.x -= width;
		
		return width;
	}

	private void drawLives() 
	{
		RenderSystem renderer = sSystemRegistry.renderSystem;
		DrawableBitmap bitmap;

		// Sizes every people sign the first time it is used, so all four slots must be set.
		if (mPeopleSignDrawables[0].getWidth() == 0) 
		{
			for (int x=0; x < mPeopleSignDrawables.length; x++) 
			{
				Texture sign = mPeopleSignDrawables[x].getTexture();
				mPeopleSignDrawables[x].resize(sign.width, sign.height);
			}			
		}		
		
		// Draws slot 1, the same drawable the save sign shows at rest, once per life, with icons
		// 30 px apart.
		bitmap = mPeopleSignDrawables[1];
		
		if (bitmap != null) 
		{
			for (int x=0; x<mNbLives; x++) {
				renderer.scheduleForDraw(bitmap, mLivesLocation, mLivesDrawOffset, 100000);
			
				mLivesLocation.x += 30;
			}
		}
	}
	
	private void drawPeopleCrossSign() 
	{
		RenderSystem renderer = sSystemRegistry.renderSystem;
		DrawableBitmap bitmap;

		if (mPeopleSignDrawables[0].getWidth() == 0) 
		{
			for (int x=0; x < mPeopleSignDrawables.length; x++) 
			{
				Texture sign = mPeopleSignDrawables[x].getTexture();
				mPeopleSignDrawables[x].resize(sign.width, sign.height);
			}			
		}		
		
		// Slot 0 holds the cross sign.
		bitmap = mPeopleSignDrawables[0];
		
		if (bitmap != null) 
		{
			renderer.scheduleForDraw(bitmap, mPeopleSignCrossLocation, mPeopleSignCrossDrawOffset, 100000);
		}
	}
	
	private void drawPeopleSafeSign(float timeDelta) {	
		RenderSystem renderer = sSystemRegistry.renderSystem;
		DrawableBitmap bitmap = null;

		if (mPeopleSignDrawables[0].getWidth() == 0) 
		{
			for (int x=0; x < mPeopleSignDrawables.length; x++) 
			{
				Texture sign = mPeopleSignDrawables[x].getTexture();
				mPeopleSignDrawables[x].resize(sign.width, sign.height);
			}			
		}
			
		// reset the draw offset
		mPeopleSignSafeDrawOffset.x = -16;
		mPeopleSignSafeDrawOffset.y = -16;
		
		if (mNbAnimationPeopleSafe > 0) {
			mPeopleSignSafeElapsed += timeDelta;
						
			// A cycle splits into quarters: slot 2 nudged by (+2,-5), slot 1, slot 3 nudged by
			// (-3,-4), then slot 1. At 0.32 s each quarter lasts 0.08 s, so an elapsed time of 0.2
			// shows slot 3 at offset (-19,-20). Looping uses the smaller y nudges of -3 and -2.
			if (mPeopleSignSafeElapsed <= mDurationAnimationPeopleSafe / 4f) {
				bitmap = mPeopleSignDrawables[2];
				mPeopleSignSafeDrawOffset.add(2, mAnimationPeopleSafeLoop ? -3: -5);				
			} else if (mPeopleSignSafeElapsed <= mDurationAnimationPeopleSafe * 2f/4f) {
				bitmap = mPeopleSignDrawables[1];				
			} else if (mPeopleSignSafeElapsed <= mDurationAnimationPeopleSafe * 3f/4f) {
				bitmap = mPeopleSignDrawables[3];
				mPeopleSignSafeDrawOffset.add(-3, mAnimationPeopleSafeLoop ? -2 : -4);				
			} else if (mPeopleSignSafeElapsed <= mDurationAnimationPeopleSafe * 4f/4f) {
				bitmap = mPeopleSignDrawables[1];
			} else {
				// Once a full cycle has passed, one queued cycle is used up unless looping is on,
				// and timing starts over; looping never lowers the count.
				if (!mAnimationPeopleSafeLoop) {
					mNbAnimationPeopleSafe--;
				}
				mPeopleSignSafeElapsed = 0f;
				bitmap = mPeopleSignDrawables[1];
			}
		} else {
			bitmap = mPeopleSignDrawables[1];
		}
		
		if (bitmap != null) 
		{
			renderer.scheduleForDraw(bitmap, mPeopleSignSafeLocation, mPeopleSignSafeDrawOffset, 100000);
		}
	}
	
	private void drawLightningCoolDown() 
	{
		RenderSystem renderer = sSystemRegistry.renderSystem;
		DrawableBitmap bitmap;

		// On first use, sizes all nine drawables and centres the icon using the first drawable's
		// size.
		if (mLightningCoolDownDrawables[0].getWidth() == 0) 
		{
			for (int x=0; x < mLightningCoolDownDrawables.length; x++) 
			{
				Texture texture = mLightningCoolDownDrawables[x].getTexture();
				mLightningCoolDownDrawables[x].resize(texture.width, texture.height);
			}
			
			float ligthningWidth = mLightningCoolDownDrawables[0].getWidth();
			float ligthningHeight = mLightningCoolDownDrawables[0].getHeight();
			
			// offset compensation if necessary
			float topOffset = PlayerRegistry.getInstance().isHighRes ? 0 : 0;
			float leftOffset = PlayerRegistry.getInstance().isHighRes ? 0 : 0;
			
			mLightningDrawOffset.set(-ligthningWidth/2 + leftOffset, -ligthningHeight/2 + topOffset);
		}

		// Slots 0 to 6 fill the gauge. Slot 7 shows for 0.1333 s after the cooldown ends and slot
		// 8 afterwards; slot 8 also shows at once when the duration equals
		// Lightning.DURATION_COOLDOWN_GODS_WRATH.
		if (mLightningCoolDownElapsed >= mLightningCoolDownDuration + 0.13333334f 
				|| mLightningCoolDownDuration == Lightning.DURATION_COOLDOWN_GODS_WRATH) {
			bitmap = mLightningCoolDownDrawables[8];
			
		} else if (mLightningCoolDownElapsed >= mLightningCoolDownDuration) {
			bitmap = mLightningCoolDownDrawables[7];
						
		} else {
			// A duration of 7 s gives steps of 1 s, so an elapsed time of 3.5 selects slot 3.
			float step = mLightningCoolDownDuration / NB_LEVELS_LIGHTNING_COOLDOWN;
			int index = (int)(mLightningCoolDownElapsed / step);

			bitmap = mLightningCoolDownDrawables[index];		
		}
		
		if (bitmap != null) 
		{
			renderer.scheduleForDraw(bitmap, mLightningCoolDownLocation, 
					mLightningDrawOffset,
					100000);
		}
	}
	
	/**
	 * Convert an integer to its digits representation
	 */
	public int intToDigitArray (int nb, int[] data) 
	{
		// Writes the decimal digits of nb into data, most significant first, and ends them with -1
		// when room is left. Example: 472 gives log10 ≈ 2.67, so 3 digits; the loop writes 2 to
		// data[2], 7 to data[1], then 4 to data[0], and sets data[3] = -1. Returns the number of
		// digits written. Input must be non-negative for each digit to be a 0..9 index. A number
		// with more digits than data holds shows as all nines: 99999 for five entries.
		int digits;
		
		nb = Math.min(nb, (int) Math.pow(10, data.length) - 1);
		
		//Determine how many digits there are
		if (nb == 0) {
			digits = 1;
		}
		else 
		{
			// Truncating log10 gives one less than the digit count; for example, log10(9) ≈ 0.95
			// truncates to 0, and adding 1 gives one digit.
			digits = (int)Math.log10(nb);
			digits+=1;
		}
		//Temporarily hold the number
		int temp = nb;
		int count = 0;

		do 
		{
			// The ternary matters only when nb is 0: the do-while still runs once and writes a
			// single 0.
			int i = temp != 0 ? temp%10:0;  
			temp /= 10;

			// insert front to back  
			data[digits-1 - count] = i;
			count++;
		}
		while (temp > 0 && count < data.length);
		
		// mark end
		if (count < data.length)
		{
			// Readers stop at this marker, so leftover digits from a longer earlier value are
			// ignored; when every slot is filled, they stop at the array length.
			data[count] = -1;
		}
		
		return count;
	}

	/**
	 * Return the width in px needed to display the digits
	 */
	private float getTotalWidth(int[] data) 
	{
		SparseIntArray charsWidthes = PlayerRegistry.getInstance().charsWidthes;
		// Adds each digit's full character width plus 2 px, stopping at the -1 marker; update uses
		// the total to right-align the score.
		int width = 0;
		for (int x=0; x<data.length && data[x] != -1; x++) {
			final int nb = data[x];
			int charWidth = charsWidthes.get(nb) + 2; // 2 pixels padding ! 
			
			width += charWidth;
		}
		
		return width;
	}

	/**
	 * Stores event type and index for execution after fadeout
	 */
	public void sendGameEventOnFadeComplete(int type, int index) 
	{
		// Only one event can wait, and a second call replaces the first; the event is sent when a
		// running fade reaches its target.
		mFadePendingEventType = type;
		mFadePendingEventIndex = index;
	}

	/**
	 * People count to cross
	 */
	public void setNbPeopleToCross(int nbPeopleToCross) 
	{
		// The flag makes the next update convert the digits again; the count must not be negative,
		// since intToDigitArray needs non-negative input.
		mNbPeopleToCross = nbPeopleToCross;
		mNbPeopleToCrossChanged = true;
	}

	/**
	 * People count to save
	 */
	public void setNbPeopleToSave(int nbPeopleToSave) 
	{
		mNbPeopleToSave = nbPeopleToSave;
		mNbPeopleToSaveChanged = true;
	}

	/**
	 * Score count
	 */
	public void setScore(int score) 
	{
		// The score must not be negative, for the same reason as the counters; once it changes,
		// its position is re-aligned on the next frame.
		mScore = score;
		mScoreChanged = true;
	}

	/**
	 * Should we show ?
	 */
	public boolean isShowLightningCoolDown() 
	{
		return mShowLightningCoolDown;
	}

	/**
	 * Shortcuts
	 */
	public void setShowLightningCoolDown(boolean powerShowed) 
	{
		mShowLightningCoolDown = powerShowed;
	}

	public boolean isLightningCoolDownChanged() 
	{
		return mLightningCoolDownChanged;
	}

	public void setLightningCoolDownChanged(boolean powerShowChanged) 
	{
		mLightningCoolDownChanged = powerShowChanged;
	}

	public float getLightningCoolDownDuration() 
	{
		return mLightningCoolDownDuration;
	}

	public void setLightningCoolDownDuration(float coolDownDuration) 
	{
		// drawLightningCoolDown reads this on every frame and picks its slot anew, so no changed
		// flag is needed.
		mLightningCoolDownDuration = coolDownDuration;
	}

	public float getLightningCoolDownElapsed() 
	{
		return mLightningCoolDownElapsed;
	}

	public void setLightningCoolDownElapsed(float coolDownElapsed) 
	{
		mLightningCoolDownElapsed = coolDownElapsed;
	}

	public void setTime(int time) {
		// Negative times are clamped to 0, so intToDigitArray always receives a value it can split
		// into digits.
		mTime = Math.max(0, time);
		mTimeChanged = true;
	}

	public void setWhiteTexture(Texture whiteTexture) {
		mWhiteTexture = whiteTexture;
	}

	public void setBlackTexture(Texture blackTexture) {
		mBlackTexture = blackTexture;		
	}

	public void setPoppingTexture(Texture poppingTexture) {
		mPoppingTexture = poppingTexture;
	}

	public void setPeopleSignDrawables(DrawableBitmap[] peopleSignDrawables) {
		// Keeps the caller's array itself; it needs four filled slots, indices 0 to 3.
		mPeopleSignDrawables = peopleSignDrawables;
	}

	public void addAnimationPeopleSafe() {
		// Queues one more bounce cycle of the save sign.
		++mNbAnimationPeopleSafe;
	}

	public void setAnimationPeopleSafeLoop(boolean loop) {
		mAnimationPeopleSafeLoop = loop;
		
		// The duration becomes 0.64 s whatever loop is set to; setPeopleSaveAnimationDuration can
		// override it afterwards.
		mDurationAnimationPeopleSafe = DURATION_PEOPLE_SAFE_ANIMATION_OBJECTIF_COMPLETE;
	}
	
	public void setPeopleSaveAnimationDuration(float duration) {
		mDurationAnimationPeopleSafe = duration;
	}

	public void setShowLives(boolean showLives) {
		mShowLives = showLives;
	}

	public void setLivesChanged(boolean livesChanged) {
		mLivesChanged = livesChanged;
	}

	/**
	 * Shown only while mShowLives is set, as one icon per life.
	 */
	public void setNbLives(int nbLives) {
		mNbLives = nbLives;
	}
}
