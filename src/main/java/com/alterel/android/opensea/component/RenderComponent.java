package com.alterel.android.opensea.component;

import com.alterel.android.opensea.opengl.DrawableBitmap;
import com.alterel.android.opensea.opengl.DrawableObject;
import com.alterel.android.opensea.opengl.RenderSystem;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.GameObject;
import com.alterel.android.opensea.struct.Vector2;

/**
 * Component attached to a GameObject and responsible for declaring a drawn version
 * of it to the RenderSystem. 
 * 
 */
public class RenderComponent extends GameComponent {

	private DrawableObject mDrawable;

	/**
	 * Absolute z-order. Used only if mAbsoluteZOrder is set.
	 */
	private int mZOrder;
	
	/**
	 * Additional z-order offset from computed coordinates. Used only if the z-order
	 * is not absolute.
	 */
	private int mPriorityOffset;
	
	/**
	 * Determines if the component computes its own Z order, using the object coordinates, or if
	 * the z-order is absolute.
	 */
	private boolean mAbsoluteZOrder;
	
	/**
	 * Hint to let drawables know if they want to use float coordinates or round ones.
	 */
	private boolean mInterpolated;
	
	private Vector2 mPositionWorkspace;
	private Vector2 mScreenLocation;
	private Vector2 mDrawOffset;
	private Vector2 mRelativePosition;
	
	/**
	 * Registered in the DRAW phase. The vectors must exist before reset(), because reset() zeroes
	 * them in place.
	 */
	public RenderComponent() {
		setPhase(ComponentPhases.DRAW.ordinal());
	
		mPositionWorkspace = new Vector2();
		mScreenLocation = new Vector2();
		mDrawOffset = new Vector2();
		mRelativePosition = new Vector2();

		reset();
	}
	
	public void reset() {
		mDrawable = null;
		mPositionWorkspace.zero();
		mScreenLocation.zero();
		mDrawOffset.zero();
		mRelativePosition.zero();
		mZOrder = 0;
		mAbsoluteZOrder = false;
		mPriorityOffset = 0;
		mInterpolated = false;
	}
	
	@Override
	public void update(float timeDelta, BaseObject parent) {
		// The parent must be a GameObject; any other BaseObject fails this cast.
		GameObject object = (GameObject)parent;
		// A null drawable, which is the state after reset, schedules nothing for this frame.
		if(mDrawable != null) {
			RenderSystem renderSystem = sSystemRegistry.renderSystem;
	
			// Draw if we have a bitmap and a render system
			if (renderSystem != null) {
			
				// Get the drawing position: object position plus relative and visual offsets
				mPositionWorkspace.set(object.getPosition());
				mPositionWorkspace.add(mRelativePosition);
				mPositionWorkspace.add(object.getOffsetVisual());
				
				int zOrder = computeZOrder(object);
				
				// The hint only reaches DrawableBitmap drawables; other drawable types ignore it.
				if(mDrawable instanceof DrawableBitmap) {
					DrawableBitmap bitmap = (DrawableBitmap)mDrawable;
					bitmap.setIntegerCoordinates(!mInterpolated);
				}
				
				// The draw offset is passed to the render system separately instead of being added
				// to the world position.
				renderSystem.scheduleForDraw(mDrawable, mPositionWorkspace, mDrawOffset, zOrder);
			}
		}
	}
	
	/**
	 * Computes the Zorder using the parent workspace as the source of position information.
	 * Must be executed after the parent has updated its position.
	 */
	public int computeZOrder(GameObject object) {
		int zOrder = 0;
		
		// Order -- account for both methods
		if (mAbsoluteZOrder) {
			zOrder = mZOrder;
		} else {
			// A larger y gives a smaller value. For example, y = 100 gives 10000 - 1000 = 9000,
			// and a priority offset of 2 adds 20 for 9020. One priority unit weighs the same as
			// one unit of y, and the cast truncates toward zero.
			zOrder = (int) (10000 - (10 * object.getPosition().y));
			zOrder += (mPriorityOffset * 10);
		}
		
		return zOrder;		
	}
	
	public DrawableObject getDrawable() {
		return mDrawable;
	}

	public void setDrawable(DrawableObject bitmap) {
		mDrawable = bitmap;
	}

	public void setDrawOffset(float x, float y) {
		mDrawOffset.set(x, y);
	}

	public float getDrawOffsetX() {
		return mDrawOffset.x;
	}
	
	public void addDrawOffset(float x, float y) {
		mDrawOffset.add(x, y);	
	}

	public int getPriorityOffset() {
		return mPriorityOffset;
	}

	public void setPriorityOffset(int priorityOffset) {
		mPriorityOffset = priorityOffset;
	}

	public boolean isAbsoluteZOrder() {
		return mAbsoluteZOrder;
	}

	public void setAbsoluteZOrder(boolean absoluteZOrder) {
		mAbsoluteZOrder = absoluteZOrder;
	}

	public int getZOrder() {
		return mZOrder;
	}

	public void setZOrder(int order) {
		mZOrder = order;
	}
	
	public void setRelativePosition(float x, float y) {
		mRelativePosition.set(x, y);
	}

	public boolean isInterpolated() {
		return mInterpolated;
	}

	public void setInterpolated(boolean mInterpolated) {
		this.mInterpolated = mInterpolated;
	}

}
