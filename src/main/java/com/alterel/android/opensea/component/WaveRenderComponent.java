package com.alterel.android.opensea.component;

import com.alterel.android.opensea.opengl.DrawableObject;
import com.alterel.android.opensea.opengl.RenderSystem;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.FixedSizeArray;
import com.alterel.android.opensea.struct.GameObject;
import com.alterel.android.opensea.struct.Vector2;

/**
 * Draws a wave as up to MAX_SEGMENTS drawables, each at its own position plus the wave's visual
 * sway.
 */
public class WaveRenderComponent extends GameComponent {

    /**
     * Fixes the capacity of both the drawable and the position arrays.
     */
    private static final int MAX_SEGMENTS = 10;

    public boolean showLog = false;

    public int logCounter = 0;

    private FixedSizeArray<DrawableObject> mDrawables;
    private FixedSizeArray<Vector2> mPositions;
    private Vector2 mPositionWorkspace;
    private Vector2 mDrawOffset;

    private int mPriorityOffset;

    /**
     * Constructor
     */
    public WaveRenderComponent()
    {
        setPhase(GameComponent.ComponentPhases.DRAW.ordinal());

        // Positions and drawables are matched by index, so each drawable needs a position at the
        // same index.
        mPositions = new FixedSizeArray<Vector2>(MAX_SEGMENTS);
        mDrawables = new FixedSizeArray<DrawableObject>(MAX_SEGMENTS);

        mPositionWorkspace = new Vector2();
        mDrawOffset = new Vector2();

        reset();
    }

    @Override
    public void reset()
    {
        mPriorityOffset = 0;

        mPositions.clear();
        mDrawables.clear();

        mDrawOffset.zero();
        mPositionWorkspace.zero();
        mDrawOffset.zero();
    }

    @Override
    public void update(float timeDelta, BaseObject parent)
    {
        // The backing arrays are read directly so no iterator is created per frame.
        Object[] drawableArray = mDrawables.getArray();
        Object[] positionArray = mPositions.getArray();

        GameObject wave = (GameObject)parent;

        int count = mDrawables.getCount();

        logCounter++;
        // showLog is true on one frame in every 50.
        if (logCounter % 50 == 0) {
            showLog = true;
        } else {
            showLog = false;
        }

        // The loop runs over the drawable count, so the positions array must hold at least that
        // many entries.
        for(int i = 0; i < count; ++i)

        {
            // We may not have been given a drawable, so lets not render it if not
            DrawableObject drawableObject = (DrawableObject)drawableArray[i];
            Vector2 positionObject = (Vector2)positionArray[i];
            if(drawableObject != null)
            {
                // Get the render system.
                RenderSystem system = sSystemRegistry.renderSystem;
                if(system != null)
                {
                    // The stored position is copied into the workspace so adding the sway does not
                    // change it.
                    mPositionWorkspace.set(positionObject);

                    // Add parent (wave) offset
                    mPositionWorkspace.add(wave.getOffsetVisual());

                    // TODO: convert hard-coded values to constants with meaningful name graphics

                    int zOrder = (int)((1000.0f - wave.getPosition().y) * 10.0f) + mPriorityOffset * 10;

                    // Schedule to be drawn at correct z-position.
                    system.scheduleForDraw(drawableObject, mPositionWorkspace, mDrawOffset, zOrder);
                }
            }
        }
    }

    /**
     * Add drawable object
     * @param drawable
     */
    public void addDrawable(DrawableObject drawable)
    {
        mDrawables.add(drawable);
    }

    /**
     * Access for setting up arrays
     * @return FixedSizeArray<DrawableObject>
     */
    public FixedSizeArray<DrawableObject> getDrawables()
    {
        return mDrawables;
    }

    /**
     * Add drawable offset
     * @param position
     */
    public void addPosition(Vector2 position)
    {
        mPositions.add(position);
    }

    /**
     * Access for setting up offsets
     * @return FixedSizeArray<Vector2 draw offset>
     */
    public FixedSizeArray<Vector2> getPositions() {
        return mPositions;
    }

    /**
     * Access for setting the priority offset
     * @param priority offset
     */
    public void setPriorityOffset(int priority)
    {
        mPriorityOffset = priority;
    }

    /**
     * Access for getting the priority offset
     * @return the priority offset
     */
    public int getPriorityOffset()
    {
        return mPriorityOffset;
    }

    /**
     * Sets the draw offset
     * @param x the set x offset.
     * @param y the set y offset.
     */
    public void setDrawOffset(float x, float y)
    {
        mDrawOffset.set(x, y);
    }

    /**
     * Adds to the draw offset
     * @param x the additional x offset.
     * @param y the additional y offset.
     */
    public void addDrawOffset(float x, float y)
    {
        mDrawOffset.add(x, y);
    }

}
