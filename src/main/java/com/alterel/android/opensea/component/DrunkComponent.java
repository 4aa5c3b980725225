/*
 * Makes a walking person drift with a delayed, noisy copy of the people manager's shared
 * acceleration, and uses the parent's normal walk instead whenever the person is frightened or the
 * ABE power is active. When the shared acceleration changes, a pending value is latched and
 * applied after a short delay, with random noise added. Velocity then integrates that acceleration
 * and position integrates velocity. Sideways motion is pushed back at the screen edges and around
 * a speed limit, and vertical speed is steered back into a fixed band.
 */
package com.alterel.android.opensea.component;

import com.alterel.android.opensea.def.People;
import com.alterel.android.opensea.struct.GameObject;
import com.alterel.android.opensea.struct.HeroPowerObjectManager;
import com.alterel.android.opensea.struct.PeopleObjectManager;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.util.Utils;

public class DrunkComponent extends PeopleComponent {
    public static final float DURATION_MAX_BETWEEN_ACCELERATION_UPDATES = 3.3333335f;

    public static final float VELOCITY_X_MAX = 70.0f;
    public static final float VELOCITY_Y_MIN = -34.8f;
    /**
     * Y_MAX is the more negative value (-63) and Y_MIN the less negative (-34.8); the vertical
     * speed is kept between the two.
     */
    public static final float VELOCITY_Y_MAX = -62.999996f;

    public static final float ACCELERATION_X_MAX = 27.0f;
    public static final float ACCELERATION_Y_MAX = 18.0f;

    public static final float VARIANCE_MIN = 0.8f;
    public static final float VARIANCE_MAX = 1.2f;

    private float  mVelVariance;
    private float mVelX;
    private float mVelY;

    private float mDurationToXAccelerationUpdate;
    private float mAccX;
    private float mRealAccX;
    private float mNextAccX;
    private float mElapsedForUpdateX;
    private float mDelayBeforeUpdateX;
    private boolean mIsNewAccPendingX;
    private float mDurationToYAccelerationUpdate;
    private float mAccY;
    private float mRealAccY;
    private float mNextAccY;
    private float mElapsedForUpdateY;
    private float mDelayBeforeUpdateY;
    private boolean mIsNewAccPendingY;

    public DrunkComponent() {
        super();
        // The first acceleration update waits longer, 0.833 s for x and 0.667 s for y. Later
        // delays are drawn from 0.1 to 0.2 s for x and 0.1 to 0.5 s for y.
        mDurationToXAccelerationUpdate = 0.8333334f;
        mDurationToYAccelerationUpdate = 1.0f / 1.5f;
    }

    @Override
    public void reset() {
        super.reset();

        mVelVariance = Utils.random(VARIANCE_MIN, VARIANCE_MAX);

        mDurationToXAccelerationUpdate = 0.8333334f;
        mDurationToYAccelerationUpdate = 1.0f / 1.5f;

        mVelX = 0.0f;
        // The initial real accelerations are zero, so the person walks straight at this speed
        // until a change in the shared acceleration is applied.
        mVelY = People.VELOCITY_NORMAL;

        mAccX = 0.0f;
        mAccY = 0.0f;

        mRealAccX = 0.0f;
        mRealAccY = 0.0f;

        mNextAccX = 0.0f;
        mNextAccY = 0.0f;

        mElapsedForUpdateX = 0.0f;
        mDelayBeforeUpdateX = Utils.random(0.1f, 0.2f);
        mIsNewAccPendingX = false;

        mElapsedForUpdateY = 0.0f;
        mDelayBeforeUpdateY = Utils.random(0.1f, 0.2f);
        mIsNewAccPendingY = false;
    }

    @Override
    public void behaveInWalk(float timeDelta, GameObject people) {
        PeopleObjectManager peopleManager = sSystemRegistry.peopleObjectManager;
        HeroPowerObjectManager hm = sSystemRegistry.heroPowerObjectManager;
        if(people.isFrightened() || hm.isPowerActive(People.TYPE_ABE)) {
            super.behaveInWalk(timeDelta, people);
        } else {
            float accX = peopleManager.getAccX();
            float accY = peopleManager.getAccY();

            // Only changes in absolute value start an update, so a pure sign flip of the shared
            // acceleration goes unnoticed. While an update is pending, further changes are ignored
            // until it is applied.
            if(Math.abs(accX) != Math.abs(mAccX) && !mIsNewAccPendingX) {
                mNextAccX = accX;
                mIsNewAccPendingX = true;
            }
            if(Math.abs(accY) != Math.abs(mAccY) && !mIsNewAccPendingY) {
                mNextAccY = accY;
                mIsNewAccPendingY = true;
            }
            if(mIsNewAccPendingX) {
                mElapsedForUpdateX += timeDelta;
                if(mElapsedForUpdateX > mDurationToXAccelerationUpdate) {
                    mAccX = mNextAccX;
                    // Adds noise of up to 3 either way; for example, a shared value of 5 becomes
                    // something between 2 and 8.
                    mRealAccX = mAccX + Utils.random(-3.0f, 3.0f);
                    mElapsedForUpdateX = 0.0f;
                    mDurationToXAccelerationUpdate = Utils.random(0.1f,0.2f);
                    mIsNewAccPendingX = false;
                }
            }

            if(mIsNewAccPendingY) {
                mElapsedForUpdateY += timeDelta;
                if(mElapsedForUpdateY > mDurationToYAccelerationUpdate) {
                    mAccY = mNextAccY;
                    mRealAccY = mAccY + Utils.random(-3.0f, 3.0f);
                    mElapsedForUpdateY = 0.0f;
                    mDurationToYAccelerationUpdate = Utils.random(0.1f,0.5f);
                    mIsNewAccPendingY = false;
                }
            }

            // Velocity is updated before position in the same frame.
            mVelX += mRealAccX * timeDelta;
            mVelY += mRealAccY * timeDelta;

            boolean hasAccXSwitched = false;

            people.getPosition().x += mVelX * timeDelta;
            people.getPosition().y += mVelY * timeDelta;

            float gameWidth = PlayerRegistry.getInstance().gameWidth;
            // Near an edge the acceleration is turned inward, but the velocity is left as it is,
            // so the person may keep moving outward until the acceleration reverses them.
            if(people.getPosition().x < People.X_LIMIT) {
                mRealAccX = Math.abs(mRealAccX);
                hasAccXSwitched = true;
            } else if (people.getPosition().x > gameWidth - People.X_LIMIT) {
                mRealAccX = -Math.abs(mRealAccX);
                hasAccXSwitched = true;
            }

            // Past ±70 the acceleration points back towards zero speed, so the speed oscillates
            // around the limit rather than being clamped.
            if(!hasAccXSwitched && (mVelX > VELOCITY_X_MAX || mVelX < -VELOCITY_X_MAX)) {
                // This check is skipped after an edge push. Otherwise, a person past the left edge
                // moving at +80 would have the speed check flip the acceleration negative and push
                // them back out.
                mRealAccX = mVelX > 0 ? -Math.abs(mRealAccX) : Math.abs(mRealAccX);
            }

            // For example, at -70 the acceleration is made positive to slow the person, and at -30
            // it is made negative. A zero real acceleration changes nothing here.
            if(mVelY < VELOCITY_Y_MAX) {
                mRealAccY = Math.abs(mRealAccY);
            } else if(mVelY > VELOCITY_Y_MIN) {
                mRealAccY = -Math.abs(mRealAccY);
            }
        }
    }
}
