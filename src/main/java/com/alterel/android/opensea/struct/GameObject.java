/*
 * Holds the mutable state of one game entity on top of PhasedObjectManager: size and draw offsets,
 * position and velocity vectors, an opening gap, stamina, state-machine timing, flags and links to
 * other objects. The constructor and reset() put every field back to a fixed default, so a
 * recycled instance matches a freshly built one. State changes go through switchState, which
 * stamps the current game time so getStateDuration can measure time spent in the current state,
 * and clears any pending transition. Vector getters return the owned instances, so callers read
 * and write the same objects the entity keeps.
 */
package com.alterel.android.opensea.struct;

import com.alterel.android.opensea.def.Const;
import com.alterel.android.opensea.def.Wave;
import com.alterel.android.opensea.level.OpacityData;

public class GameObject extends PhasedObjectManager {

    /**
     * Zero values that reset() uses as the starting state and the no-pending-transition marker;
     * switchState writes TRANSITION_NONE back on every call.
     */
    public static final int STATE_DEFAULT = 0;
    public static final int ACTION_DEFAULT = 0;
    public static final int TRANSITION_NONE = 0;

    public float width;
    public float height;
    public float drawOffsetX;
    public float drawOffsetY;
    public byte direction;
    public float mAngleInit;

    /**
     * Left and right opacities start at 1.0 and are restored to 1.0 by reset; nothing in this
     * class clamps them to a range.
     */
    private float mOpacityLeft = 1.0f;
    private float mOpacityRight = 1.0f;

    private int mZOrderPriority = 0;

    /**
     * Owned vector: getPosition returns this very instance and setPosition writes into it with
     * set, so the reference never changes and outside holders of it see every move.
     */
    private Vector2 mPosition = new Vector2();

    /**
     * Offset applied to mPosition when rendering.
     */
    private Vector2 mOffsetVisual = new Vector2();
    /**
     * Compared against mPosition.x and mGapSize by isTargetBetweenBorders.
     */
    private Vector2 mTargetPosition = new Vector2();

    private Vector2 mVelocity = new Vector2();
    private Vector2 mVelocityWalking = new Vector2();
    private Vector2 mVelocityMax = new Vector2();
    private Vector2 mTargetVelocity = new Vector2();
    private Vector2 mAcceleration = new Vector2();

    /**
     * distance covered on current path.
     */
    private float mDeltaXOnPath;

    // States
    private boolean mOpening;
    private boolean mClosing;
    /**
     * The object is splitting.
     */
    private boolean mSplit;
    /**
     * mGapSize is the full width of an opening centred on mPosition.x, with half of it applied on
     * each side by isTargetBetweenBorders; mTargetGapSize and mDurationStep are only stored here
     * and read back by callers.
     */
    private float mGapSize;
    private float mTargetGapSize;
    private float mDurationStep;

    /**
     * downwards and mLeftwards default to true after reset, while the other boolean flags default
     * to false.
     */
    public boolean downwards;
    private boolean mLeftwards;

    private boolean mLeftSide;
    private boolean mSailed;

    private OpacityData mOpacityData = new OpacityData();

    /**
     * Is it the hero ?
     */
    private boolean mHero;

    /**
     * Is it already attacked ?
     */
    private boolean mAttacked;

    /**
     * References to other objects, set to null by reset; reset only clears this object's side, so
     * another object's link back to this one is untouched by this class.
     */
    private GameObject mTarget;

    private GameObject mTracker;

    private GameObject mPartner;

    /**
     * Stamina is kept between mStaminaMin and mStaminaMax by addStamina.
     */
    private float mStamina;
    private float mStaminaMax;
    private float mStaminaMin;

    /**
     * Rates are only stored; addStamina takes an already computed amount, so callers scale these
     * by elapsed time themselves.
     */
    private float mStaminaGainSpeed;
    private float mStaminaLossSpeed;

    private boolean mBurned;

    private boolean mFrightened;
    private boolean mInvisible;
    private float mFrightenedElapsed;

    private int mId;

    private int mType;

    private int mWaveId;

    /**
     * Game time of the last real state change, or of a forced restart; getStateDuration subtracts
     * it from the current game time.
     */
    private float mLastStateSwitchTime;

    private int mState;
    /**
     * Pending transition code; any call to switchState sets it back to TRANSITION_NONE.
     */
    private int mTransition;

    private boolean mDisabled;

    private String mName;

    public GameObject() {
        // Delegates to reset so a new object and a recycled one share a single set of defaults.
        reset();
    }

    @Override
    public void reset() {
        // Calls the inherited removeAll and then commitUpdates before restoring this class's own
        // fields.
        this.removeAll();
        this.commitUpdates();

        mPosition.zero();
        mOffsetVisual.zero();
        mTargetPosition.zero();
        mVelocity.zero();
        mVelocityWalking.zero();
        mVelocityMax.zero();
        mTargetVelocity.zero();
        mAcceleration.zero();

        mDeltaXOnPath = 0.0f;

        mOpening = false;
        mClosing = false;
        mSplit = false;
        mGapSize = 0.0f;
        mTargetGapSize = 0.0f;
        mDurationStep = 0.0f;

        mAngleInit = 0.0f;

        downwards = true;
        mLeftwards = true;

        // Non-zero defaults: direction is Const.UP, and id and type use -1 to mean not yet
        // assigned.
        direction = Const.UP;
        mLeftSide = false;

        width = 0.0f;
        height = 0.0f;
        drawOffsetX = 0.0f;
        drawOffsetY = 0.0f;

        mState = STATE_DEFAULT;
        mLastStateSwitchTime = 0;
        mTransition = TRANSITION_NONE;

        mDisabled = false;

        mId = -1;
        mType = -1;

        mOpacityLeft = 1.0f;
        mOpacityRight = 1.0f;

        mZOrderPriority = 0;

        // Reset in place, so if setOpacityData installed an instance held elsewhere, that instance
        // is reset too.
        mOpacityData.reset();

        mStamina = 0.f;
        mStaminaMax = 0.f;
        mStaminaMin = 0.f;
        mStaminaGainSpeed = 0.f;
        mStaminaLossSpeed = 0.f;

        mTarget = null;
        mTracker = null;
        mPartner = null;

        // Wave.NULL marks an object that belongs to no wave.
        mWaveId = Wave.NULL;

        mHero = false;
        mAttacked = false;
        mBurned = false;
        mSailed = false;
        mFrightened = false;
        mInvisible = false;
        mFrightenedElapsed = 0.0f;

        mName = "";
    }

    /**
     * Restamps the switch time only when the state really changes: calling with the current state
     * keeps the timer running but still clears mTransition. Always returns true.
     */
    public boolean switchState(int newState) {
        if (mState != newState) {
            mLastStateSwitchTime = sSystemRegistry.timeSystem.getGameTime();
            mState = newState;
        }
        // Reset next states when switching states
        mTransition = TRANSITION_NONE;

        return true;
    }

    /**
     * With forceReset true, re-entering the same state restarts the timer, so getStateDuration
     * counts from zero again.
     */
    public boolean switchState(int newState, boolean forceReset) {
        if (mState != newState || forceReset) {
            mLastStateSwitchTime = sSystemRegistry.timeSystem.getGameTime();
            mState = newState;
        }
        // Reset next states when switching states
        mTransition = TRANSITION_NONE;

        return true;
    }

    /**
     * Example: a switch stamped at game time 3.0, read at 4.5, gives 1.5. setState does not
     * restamp, so after it the duration still counts from the last switchState.
     */
    public float getStateDuration() {
        return sSystemRegistry.timeSystem.getGameTime() - mLastStateSwitchTime;
    }

    /**
     * Returns the internal vector itself, not a snapshot; changing it moves the object.
     */
    public final Vector2 getPosition() {
        return mPosition;
    }

    public final void setPosition(Vector2 position) {
        mPosition.set(position);
    }

    public final Vector2 getTargetPosition() {
        return mTargetPosition;
    }

    public final void setTargetPosition(Vector2 targetPosition) {
        this.mTargetPosition.set(targetPosition);
    }

    /**
     * Treats mPosition as the low corner of the box. Example: x = 10 and width = 4 give a centre
     * of 12.
     */
    public final float getCenteredPositionX() {
        return mPosition.x + width / 2.0f;
    }

    public final float getCenteredPositionY() {
        return mPosition.y + height / 2.0f;
    }

    public final Vector2 getVelocity() {
        return mVelocity;
    }

    public final void setVelocity(Vector2 velocity) {
        mVelocity.set(velocity);
    }

    public final Vector2 getVelocityMax() {
        return mVelocityMax;
    }

    public final void setVelocityMax(Vector2 VelocityMax) {
        this.mVelocityMax.set(VelocityMax);
    }

    public final Vector2 getVelocityWalking() {
        return mVelocityWalking;
    }

    public final void setVelocityWalking(Vector2 VelocityWalking) {
        this.mVelocityWalking.set(VelocityWalking);
    }

    public final Vector2 getTargetVelocity() {
        return mTargetVelocity;
    }

    public final void setTargetVelocity(Vector2 targetVelocity) {
        this.mTargetVelocity.set(targetVelocity);
    }

    public boolean isSplit() {
        return mSplit;
    }

    public void setSplit(boolean mSplit) {
        this.mSplit = mSplit;
    }

    public float getGapSize() {
        return mGapSize;
    }

    public void setGapSize(float mGapSize) {
        this.mGapSize = mGapSize;
    }

    /**
     * Strict bounds on x only. Example: x = 100 and gap 20 accept target x strictly between 90 and
     * 110; with the reset gap of 0 it is always false.
     */
    public boolean isTargetBetweenBorders() {
        return (mPosition.x - mGapSize / 2 < mTargetPosition.x && mTargetPosition.x < mPosition.x + mGapSize / 2);
    }

    public int getState() {
        return mState;
    }

    /**
     * Unlike switchState, this writes mState directly, leaving mLastStateSwitchTime and
     * mTransition as they were.
     */
    public void setState(int state) {
        this.mState = state;
    }

    public float getTargetGapSize() {
        return mTargetGapSize;
    }

    public void setTargetGapSize(float mTargetGapSize) {
        this.mTargetGapSize = mTargetGapSize;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    public float getOpacityLeft() {
        return mOpacityLeft;
    }

    public void setOpacityLeft(float mOpacity) {
        this.mOpacityLeft = mOpacity;
    }

    public float getOpacityRight() {
        return mOpacityRight;
    }

    public void setOpacityRight(float mOpacity) {
        this.mOpacityRight = mOpacity;
    }

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public float getStamina() {
        return mStamina;
    }

    /**
     * Writes the value as given, with no clamping to mStaminaMin and mStaminaMax.
     */
    public void setStamina(float mStamina) {
        this.mStamina = mStamina;
    }

    public float getStaminaMax() {
        return mStaminaMax;
    }

    public void setStaminaMax(float mStaminaMax) {
        this.mStaminaMax = mStaminaMax;
    }

    public float getStaminaMin() {
        return mStaminaMin;
    }

    public void setStaminaMin(float mStaminaMin) {
        this.mStaminaMin = mStaminaMin;
    }

    /**
     * Clamps the sum into the range. Example: min 0, max 10 and stamina 8: adding 5 gives 10,
     * adding -9 gives 0, adding 1 gives 9. After reset both bounds are 0, so stamina stays 0 until
     * they are set.
     */
    public void addStamina(float adding) {
        if (mStamina + adding > mStaminaMax) {
            mStamina = mStaminaMax;
        } else if (mStamina + adding < mStaminaMin) {
            mStamina = mStaminaMin;
        } else {
            mStamina += adding;
        }
    }

    public float getStaminaGainSpeed() {
        return mStaminaGainSpeed;
    }

    public void setStaminaGainSpeed(float mStaminaGainSpeed) {
        this.mStaminaGainSpeed = mStaminaGainSpeed;
    }

    public float getStaminaLossSpeed() {
        return mStaminaLossSpeed;
    }

    public void setStaminaLossSpeed(float mStaminaLossSpeed) {
        this.mStaminaLossSpeed = mStaminaLossSpeed;
    }

    public float getDurationStep() {
        return mDurationStep;
    }

    public void setDurationStep(float mDurationStep) {
        this.mDurationStep = mDurationStep;
    }

    public int getZOrderPriority() {
        return mZOrderPriority;
    }

    public void setZOrderPriority(int mZOrderPriority) {
        this.mZOrderPriority = mZOrderPriority;
    }


    public float getDeltaXOnPath() {
        return mDeltaXOnPath;
    }

    public void setDeltaXOnPath(float mDeltaXOnPath) {
        this.mDeltaXOnPath = mDeltaXOnPath;
    }

    public Vector2 getOffsetVisual() {
        return mOffsetVisual;
    }

    /**
     * Replaces the reference instead of writing into it, so the object then shares the caller's
     * vector and reset will zero that vector.
     */
    public void setOffsetVisual(Vector2 mOffsetVisual) {
        this.mOffsetVisual = mOffsetVisual;
    }

    public boolean isOpening() {
        return mOpening;
    }

    public void setOpening(boolean mOpening) {
        this.mOpening = mOpening;
    }

    public boolean isClosing() {
        return mClosing;
    }

    public void setClosing(boolean mClosing) {
        this.mClosing = mClosing;
    }

    public boolean isLeftwards() {
        return mLeftwards;
    }

    public void setLeftwards(boolean mLeftwards) {
        this.mLeftwards = mLeftwards;
    }

    public int getTransition() {
        return mTransition;
    }

    /**
     * The argument is stored as the pending transition until the next switchState clears it.
     */
    public void setTransition(int nextState) {
        this.mTransition = nextState;
    }

    public boolean isLeftSide() {
        return mLeftSide;
    }

    public void setLeftSide(boolean mLeftSide) {
        this.mLeftSide = mLeftSide;
    }

    public boolean isSailed() {
        return mSailed;
    }

    public void setSailed(boolean sailed) {
        this.mSailed = sailed;
    }

    public GameObject getTarget() {
        return mTarget;
    }

    public void setTarget(GameObject mTarget) {
        this.mTarget = mTarget;
    }

    public int getWaveId() {
        return mWaveId;
    }

    public void setWaveId(int mWaveId) {
        this.mWaveId = mWaveId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public boolean isBurned() {
        return mBurned;
    }

    public void setBurned(boolean mBurned) {
        this.mBurned = mBurned;
    }

    public boolean isHero() {
        return mHero;
    }

    public void setHero(boolean mHero) {
        this.mHero = mHero;
    }

    public boolean isAttacked() {
        return mAttacked;
    }

    public void setAttacked(boolean mAttacked) {
        this.mAttacked = mAttacked;
    }

    public GameObject getTracker() {
        return mTracker;
    }

    public void setTracker(GameObject mTracker) {
        this.mTracker = mTracker;
    }

    public boolean isFrightened() {
        return mFrightened;
    }

    public void setFrightened(boolean mFrightened) {
        this.mFrightened = mFrightened;
    }

    public float getFrightenedElapsed() {
        return mFrightenedElapsed;
    }

    public void setFrightenedElapsed(float mFrightenedElapsed) {
        this.mFrightenedElapsed = mFrightenedElapsed;
    }

    public boolean isDisabled() {
        return mDisabled;
    }

    public void setDisabled(boolean mDisabled) {
        this.mDisabled = mDisabled;
    }

    public GameObject getPartner() {
        return mPartner;
    }

    public void setPartner(GameObject mPartner) {
        this.mPartner = mPartner;
    }

    public float getAngleInit() {
        return mAngleInit;
    }

    public void setAngleInit(float mAngleInit) {
        this.mAngleInit = mAngleInit;
    }

    public boolean isInvisible() {
        return mInvisible;
    }

    public void setInvisible(boolean invisible) {
        this.mInvisible = invisible;
    }

    public OpacityData getOpacityData() {
        return mOpacityData;
    }

    /**
     * Shares the given instance; a later reset() calls reset on that same object.
     */
    public void setOpacityData(OpacityData opacityData) {
        this.mOpacityData = opacityData;
    }
}
