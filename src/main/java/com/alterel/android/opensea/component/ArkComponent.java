/*
 * Runs the ark's lifecycle as a per-frame state machine in the THINK phase. Each update first tags
 * the ark with a wave id from its height against the sea bounds, then dispatches on the ark's
 * state. The sequence runs from init to appearing to floating on, where the ark steers through the
 * wave manager's queue of guide positions and loads nearby people. When its active time runs out
 * it goes to floating off and sails downward until it leaves the limits. Grounded states handle
 * time out of water. Unloading then releases loaded people one at a time, and disappearing ends
 * with the wave manager destroying the ark. The active clock kept here is read by
 * ArkAnimationComponent to time the dove.
 */
package com.alterel.android.opensea.component;

import com.alterel.android.opensea.def.Ark;
import com.alterel.android.opensea.def.People;
import com.alterel.android.opensea.def.Wave;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.FixedSizeArray;
import com.alterel.android.opensea.struct.GameObject;
import com.alterel.android.opensea.struct.PeopleObjectManager;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.struct.Vector2;
import com.alterel.android.opensea.struct.VectorPool;
import com.alterel.android.opensea.struct.WaveObjectManager;
import com.alterel.android.opensea.util.Utils;

public class ArkComponent extends GameComponent {

    /**
     * The wave under the ark, or null when the ark is above seaTop or at or below seaBottom + 1.
     */
    protected GameObject    mCurrentWave;
    /**
     * Accumulates only in floatingOn and groundedOn and is compared against mDurationActive.
     */
    protected float mElapsedActive;
    /**
     * reset() leaves this field untouched, so it keeps whatever setDurationActive last stored.
     */
    protected float mDurationActive;
    protected float mElapsedFromLastUnloading;
    /**
     * Time spent grounded while floating off; it returns to zero only when the ark is back in
     * water or on reset().
     */
    protected float mElapsedOffWater;

    public static final float MOVE_INTERTIA = 0.7f;

    public ArkComponent() {
        setPhase(ComponentPhases.THINK.ordinal());
        reset();
    }

    @Override
    public void reset() {
        mElapsedActive = 0.0f;
        mElapsedFromLastUnloading = 0.0f;
    	mCurrentWave = null;
        mElapsedOffWater = 0.0f;
    }

    @Override
    public void update(float timeDelta, BaseObject parent) {
        WaveObjectManager wm = sSystemRegistry.waveObjectManager;

    	GameObject ark = (GameObject)parent;
        float yPosition = ark.getPosition().y;

        // Assumes seaTop lies above seaBottom in y: at or above the top the ark is before the sea,
        // and within 1 unit of the bottom or below it the ark is past it.
        if(yPosition >= wm.seaTop) {
            ark.setWaveId(Wave.BEFORE_SEA);
            mCurrentWave = null;
        } else if(yPosition <= wm.seaBottom + 1) {
            ark.setWaveId(Wave.AFTER_SEA);
            mCurrentWave = null;
        } else {
            mCurrentWave = wm.getWaveByPosition(yPosition);
            // If no wave matches this height, the exception is caught and the ark keeps its
            // previous wave id.
            try {
                ark.setWaveId(mCurrentWave.getId());
            } catch(Exception e) {}
        }

        int state = ark.getState();

        switch(state) {
            case Ark.STATE_INIT:
                init(timeDelta,ark);
                break;

            case Ark.STATE_APPEARING:
                appearing(timeDelta,ark);
                break;

            case Ark.STATE_FLOATING_OFF:
            	floatingOff(timeDelta,ark);
            	break;

            case Ark.STATE_FLOATING_ON:
            	floatingOn(timeDelta,ark);
            	break;

            case Ark.STATE_GROUNDED_OFF:
                groundedOff(timeDelta,ark);
                break;

            case Ark.STATE_GROUNDED_ON:
                groundedOn(timeDelta,ark);
                break;

            case Ark.STATE_UNLOADING:
                unload(timeDelta,ark);
                break;

            case Ark.STATE_DISAPPEARING:
                disappearing(timeDelta,ark);
                break;

            case Ark.STATE_DISAPPEARED:
                disappeared(timeDelta,ark);
                break;
        }

    }

    public void init(float timeDelta, GameObject ark) {
        // INIT lasts exactly one frame.
        switchState(ark,Ark.STATE_APPEARING);
    }

    public void appearing(float timeDelta, GameObject ark) {
        // Uses the ark's own state timer, so the transition happens on the first frame after
        // DURATION_APPEARING has elapsed.
        if(ark.getStateDuration() > Ark.DURATION_APPEARING) {
            switchState(ark,Ark.STATE_FLOATING_ON);
        }
    }

    public void floatingOn(float timeDelta, GameObject ark) {
        WaveObjectManager waveManager = sSystemRegistry.waveObjectManager;
        float arkX = ark.getPosition().x;
        float arkY = ark.getPosition().y;

        loadPeople(timeDelta, ark);

        // Check timeline for unload action
        mElapsedActive += timeDelta;
        // Execution continues after this switch, so the ground check below still runs in the same
        // frame and can replace FLOATING_OFF with GROUNDED_ON.
        if(mElapsedActive > mDurationActive) {
            switchState(ark,Ark.STATE_FLOATING_OFF);
        }   

        // Ran aground
        if(!waveManager.isInWater(ark, Ark.DISTANCE_WATER_TOLERANCE)) {
            switchState(ark,Ark.STATE_GROUNDED_ON);
        } else {
            // Then follow waves pace

            VectorPool pool = sSystemRegistry.vectorPool;
            // Guide positions come from the wave manager as pooled vectors. The ark always heads
            // for the first one and removes it once it is reached or unusable.
            FixedSizeArray<Vector2> expectedPositions = waveManager.getArkExpectedPositions();

            boolean changeNextPosition = false;
            Vector2 nextPos = expectedPositions.get(0);
            // With no guide position available, the ark holds still for this frame.
            if(nextPos == null) {
                return;
            }

            // Get current vector, from ark to next drawing position
            float dx = nextPos.x - arkX;
            float dy = nextPos.y - arkY;

            // Norm of this vector
            float dist = (float)Math.sqrt(dx*dx + dy*dy);

            // Ark speed times delta time gives the step, clamped to the remaining distance
            float step =  Math.abs(Ark.VELOCITY_SAILING) * timeDelta;
            // Clamping keeps the ark from overshooting. For example, with a speed of 30 and a
            // delta of 0.02 the step is 0.6, but if the target is only 0.4 away the step becomes
            // 0.4.
            if (step > dist) {
                step = dist;
            }

            // A target counts as reached when the distance left after this step falls below the
            // minimum. In the clamped case above, 0.4 - 0.4 = 0, so the target is consumed.
            if(Math.abs(dist - step) < Ark.DISTANCE_MIN_TO_REACH_GUIDING_POSITION) {
                changeNextPosition = true;
            }

            // Move ark along the unit vector
            arkX += (step  * dx) / dist ;
            arkY += (step  * dy) / dist ;

            // Only move if the new location is in water and within limits, otherwise drop this target
            if(!waveManager.isInWater(arkX, arkY, Ark.DISTANCE_WATER_TOLERANCE) || isOffLimits(arkX, arkY)){
                // The ark stays where it is this frame and tries the next guide position on the
                // following frame.
                changeNextPosition = true;
            } else {
                ark.getPosition().x = arkX;
                ark.getPosition().y = arkY;
            }

            if(changeNextPosition) {
                // The vector goes back to the pool before it leaves the list, so the list owns its
                // entries until they are removed.
                pool.release(nextPos);
                expectedPositions.remove(0);
            }
        }
    }

    public boolean isOffLimits(float x, float y) {
        WaveObjectManager wm = sSystemRegistry.waveObjectManager;

        // The allowed area is the game width shrunk by LIMIT_X on each side and the sea band
        // trimmed by LIMIT_TOP and LIMIT_BOTTOM. A point exactly on a margin already counts as off
        // limits.
        float yTopMargin = wm.seaTop - Ark.LIMIT_TOP;
        float yBottomMargin = wm.seaBottom + Ark.LIMIT_BOTTOM;
        float xLeftMargin = Ark.LIMIT_X;
        float xRightMargin = PlayerRegistry.getInstance().gameWidth - Ark.LIMIT_X;

        return x <= xLeftMargin || x >= xRightMargin || y >= yTopMargin || y <= yBottomMargin;
    }

    public void loadPeople(float timeDelta, GameObject ark) {
        PeopleObjectManager peopleManager = sSystemRegistry.peopleObjectManager;
        int nbPeople = peopleManager.getCount();
        Object[] peoples = peopleManager.getObjects().getArray();

        float arkX = ark.getPosition().x;
        float arkY = ark.getPosition().y;

        // Only the first getCount() slots of the backing array are treated as live people.
        for(int i = 0; i < nbPeople; ++i) {
            GameObject people = (GameObject)peoples[i];

            float peopleX = people.getPosition().x;
            float peopleY = people.getPosition().y;

            // Anyone inside the contact ellipse around the ark who is not already loaded is
            // switched to LOADED, so each frame touches a person at most once.
            if(Utils.inEllipse(peopleX, peopleY, arkX, arkY, Ark.SMALL_RADIUS_CONTACT, Ark.BIG_RADIUS_CONTACT) && (people.getState() != People.STATE_LOADED)) {
                people.setTransition(People.STATE_LOADED);
            }
        }
    }

    public void floatingOff(float timeDelta, GameObject ark) {
        WaveObjectManager waveManager = sSystemRegistry.waveObjectManager;

        loadPeople(timeDelta, ark);

        // Ran aground
        if(!waveManager.isInWater(ark, Ark.DISTANCE_WATER_TOLERANCE)) {
            switchState(ark,Ark.STATE_GROUNDED_OFF);
        } else if (isOffLimits(ark.getPosition().x, ark.getPosition().y)){
            // Reached the limits: unload
            switchState(ark,Ark.STATE_UNLOADING);
        } else {
            // Floating off ignores the guide positions and simply moves straight down in y until
            // it hits the limits or runs aground.
            ark.getPosition().y -= Ark.VELOCITY_SAILING * timeDelta;
        }
    }

    public void groundedOn(float timeDelta, GameObject ark) {
        WaveObjectManager waveManager = sSystemRegistry.waveObjectManager;

        loadPeople(timeDelta, ark);

        // Check timeline for unload action
        mElapsedActive += timeDelta;
        // Timing out while grounded goes straight to unloading, skipping FLOATING_OFF.
        if(mElapsedActive > mDurationActive) {

            switchState(ark,Ark.STATE_UNLOADING);

        } else if(waveManager.isInWater(ark, Ark.DISTANCE_WATER_TOLERANCE)) {
            switchState(ark,Ark.STATE_FLOATING_ON);
        }
    }

    public void groundedOff(float timeDelta, GameObject ark) {
        WaveObjectManager waveManager = sSystemRegistry.waveObjectManager;

        // If the ark stays out of water past the limit, it unloads where it stands.
        mElapsedOffWater += timeDelta;
        if(mElapsedOffWater > Ark.DURATION_MAX_OFF_WATER_BEFORE_UNLOADING) {
            switchState(ark,Ark.STATE_UNLOADING);
        } else if(waveManager.isInWater(ark, Ark.DISTANCE_WATER_TOLERANCE)) {
            mElapsedOffWater = 0.0f;
            switchState(ark,Ark.STATE_FLOATING_OFF);
        }
    }

    public void unload(float timeDelta, GameObject ark) {
        mElapsedFromLastUnloading += timeDelta;
        // One person is released per DELAY_BETWEEN_UNLOADINGS. With three people loaded, the first
        // three intervals each release one person and the fourth finds nobody, so it starts
        // disappearing. Leftover time beyond the delay is discarded because the timer returns to
        // zero.
        if(mElapsedFromLastUnloading > Ark.DELAY_BETWEEN_UNLOADINGS) {
            mElapsedFromLastUnloading = 0.0f;
            boolean bFoundPeopleToUnload = false;

            PeopleObjectManager peopleManager = sSystemRegistry.peopleObjectManager;
            int nbPeople = peopleManager.getCount();
            Object[] peoples = peopleManager.getObjects().getArray();
            for(int i = 0; i < nbPeople; ++i) {
                GameObject people = (GameObject) peoples[i];
                if(people.getState() == People.STATE_LOADED){
                    people.getPosition().x = ark.getPosition().x + Utils.random(-10.0f,10.0f);
                    // Each person lands at a random spot within 10 units across and 8 units up or
                    // down around a point OFFSET_UNLOAD_Y below the ark, and resumes walking.
                    people.getPosition().y = ark.getPosition().y - Ark.OFFSET_UNLOAD_Y - Utils.random(-8.0f,8.0f);
                    people.setTransition(People.STATE_WALKING);
                    bFoundPeopleToUnload = true;
                    break;
                }
            }

            if(!bFoundPeopleToUnload) {
                switchState(ark,Ark.STATE_DISAPPEARING);
            }
        }
    }

    public void disappearing(float timeDelta, GameObject ark) {
        // Waits the full disappearing time, which must cover the glow timeline that
        // ArkAnimationComponent runs in this state.
        if(ark.getStateDuration() > Ark.DURATION_DISAPPEARING_TOTAL) {
            switchState(ark,Ark.STATE_DISAPPEARED);
        }
    }

    public void disappeared(float timeDelta, GameObject ark) {
        WaveObjectManager waveManager = sSystemRegistry.waveObjectManager;
        // Called every frame while in DISAPPEARED, handing the ark to the wave manager for
        // removal.
        waveManager.destroy(ark);
    }

    public boolean switchState(GameObject ark, int newState) {
        // Floating ark running aground
        if(ark.getState() == Ark.STATE_FLOATING_ON && newState == Ark.STATE_GROUNDED_ON) {
        }

        // No caller in this class uses the return value, which is always true.
        ark.switchState(newState);
        return true;
    }

    public float getElapsedActive() {
        return mElapsedActive;
    }

    /**
     * Sets the active time, which limits floating on and grounded on and also sizes the dove's
     * circling phase in ArkAnimationComponent.
     */
    public void setDurationActive(float duration) {
        mDurationActive = duration;
    }

    public float getDurationActive() {
        return mDurationActive;
    }
}
