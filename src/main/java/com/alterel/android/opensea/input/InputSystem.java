/*
 * Owns every raw input holder and takes in platform events. Touch, fling, tap and scroll callbacks
 * flip y against the game height before storing, so the holders work in bottom-up game
 * coordinates. Orientation angles are normalised and stored as a press on a second InputScreen,
 * and accelerations go to the accelerometer holder. InputGameInterface and other readers reach the
 * holders through the getters, and reset clears them all.
 */
package com.alterel.android.opensea.input;

import com.alterel.android.opensea.TimeSystem;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.PlayerRegistry;

//-----------------------------------------------------------------------------

public class InputSystem extends BaseObject
{
	
	//-------------------------------------------------------------------------
	
	public InputSystem () 
	{
		mTouchScreen = new InputScreen();
		mOrientationSensor = new InputScreen();
		mInputAccelerometer = new InputAccelerometer();
		mInputFling = new InputFling();
		mInputSingleTapUp = new InputSingleTapUp();
		mInputScroll = new InputScroll();
		// reset runs only after every holder exists, because it calls reset on each of them.
		reset();
	}

	//-------------------------------------------------------------------------

	@Override
	public void reset()
	{
		mTouchScreen.reset();
		mOrientationSensor.reset();
		mInputFling.reset();
		mInputAccelerometer.reset();
		mInputFling.reset();
		mInputSingleTapUp.reset();
		mInputScroll.reset();
	}
	
	//-------------------------------------------------------------------------

	public void touchDown(float x, float y) 
	{
		TimeSystem timeSystem = this.sSystemRegistry.timeSystem;
		PlayerRegistry instance = PlayerRegistry.getInstance();
		// Flips y to game coordinates: with a game height of 800, a touch at y 100 is stored at
		// 700.
		mTouchScreen.press(timeSystem.getGameTime(), x, instance.gameHeight - y);
	}
	
	//-------------------------------------------------------------------------

	public void touchUp(float x, float y) 
	{
		TimeSystem timeSystem = this.sSystemRegistry.timeSystem;
		PlayerRegistry instance = PlayerRegistry.getInstance();
		mTouchScreen.release(timeSystem.getGameTime(), x, instance.gameHeight - y);
	}

	//-------------------------------------------------------------------------

	public void touchMove(float x, float y) 
	{
		TimeSystem timeSystem = this.sSystemRegistry.timeSystem;
		PlayerRegistry instance = PlayerRegistry.getInstance();
		mTouchScreen.move(timeSystem.getGameTime(), x, instance.gameHeight - y);
	}
	
	//-------------------------------------------------------------------------

	public void onFlingEvent(float x, float y, float vx, float vy) 
	{
		TimeSystem timeSystem = this.sSystemRegistry.timeSystem;
		PlayerRegistry instance = PlayerRegistry.getInstance();
		mInputFling.activate(timeSystem.getGameTime(), x, instance.gameHeight - y, vx, vy);
	}

	public void onSingleTapUpEvent(float x, float y) 
	{
		TimeSystem timeSystem = this.sSystemRegistry.timeSystem;
		PlayerRegistry instance = PlayerRegistry.getInstance();
		mInputSingleTapUp.activate(timeSystem.getGameTime(), x, instance.gameHeight - y);
	}

	public void onScrollEvent(float x, float y, float px, float py, float dx, float dy) 
	{
		float gh = PlayerRegistry.getInstance().gameHeight;
		TimeSystem timeSystem = this.sSystemRegistry.timeSystem;
		// Both absolute y values are flipped, while dx and dy pass through unchanged, keeping the
		// screen's sign for vertical motion.
		mInputScroll.activate(timeSystem.getGameTime(), x, gh - y, px, gh - py, dx, dy);
	}

	public void setOrientation(float azimuth, float pitch, float roll) 
	{
		// Divides pitch by 180 and roll by 90 and inverts the sign: pitch 90 gives -0.5 and roll
		// -45 gives 0.5.
		float pitchNorm = - pitch / 180f;
		float rollNorm = - roll / 90f;
		TimeSystem timeSystem = this.sSystemRegistry.timeSystem;
		// Each reading is a press, so the sensor screen stays down with zero velocity, and its
		// position holds the normalised angles.
		mOrientationSensor.press(timeSystem.getGameTime(), pitchNorm, rollNorm) ;
	}

	public void setAcceleration(float x, float y, float z) 
	{
		TimeSystem timeSystem = this.sSystemRegistry.timeSystem;
		// The accelerometer keeps only readings whose magnitude exceeds 18; weaker ones leave its
		// last spike in place.
		mInputAccelerometer.activate(timeSystem.getGameTime(), x, y, z);
	}

	//-------------------------------------------------------------------------

	private InputScreen mTouchScreen;

	/**
	 * Holds orientation rather than a touch, reusing the InputScreen position as a pitch and roll
	 * pair.
	 */
	private InputScreen mOrientationSensor;

	private InputAccelerometer mInputAccelerometer;

	private InputFling mInputFling;
	
	private InputSingleTapUp mInputSingleTapUp;
	
	private InputScroll mInputScroll;
	
	//-------------------------------------------------------------------------

	public InputScreen getTouchScreen() 
	{
		return mTouchScreen;
	}

	//-------------------------------------------------------------------------

	public InputScreen getOrientationSensor() 
	{
		return mOrientationSensor;
	}

	//-------------------------------------------------------------------------

	public InputFling getFling() 
	{
		return mInputFling;
	}

	//-------------------------------------------------------------------------

	public final InputSingleTapUp getTap() 
	{
		return mInputSingleTapUp;
	}
	
	//-------------------------------------------------------------------------

	public final InputScroll getScroll() 
	{
		return mInputScroll;
	}
	//-------------------------------------------------------------------------

	public final InputAccelerometer getAccelerometer() 
	{
		return mInputAccelerometer;
	}
	
}
