/*
 * Drives a hero-power effect element around a rectangle inset from the game edges, with extra
 * visual effects for some heroes. Each update picks an intro, main or outro phase from elapsed
 * time and the configured power duration. It scales the sprite in during the intro and advances
 * the element along its current edge through cycle. It then overrides the coordinate across the
 * edge with a sine wave or random jitter, and during the outro slides the visual offset outward.
 * The four edge limits are static and rewritten by every reset, so all instances share them;
 * setFxElementSprite and setDurationPower must be called before update, and init after reset.
 */
package com.alterel.android.opensea.component;

import com.alterel.android.opensea.def.Const;
import com.alterel.android.opensea.def.HeroPowerFx;
import com.alterel.android.opensea.def.People;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.GameObject;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.util.Utils;

public class HeroPowerEffectComponent extends GameComponent {

    public static final int PHASE_INTRO  = 0;
    public static final int PHASE_MAIN   = 1;
    public static final int PHASE_OUTRO  = 2;

    /**
     * Interval in seconds between random animation and jitter changes for the TYPE_ELI element.
     */
    public final static float DURATION_BEFORE_CHANGING_ANIM = 0.11f;
    /**
     * Seconds spent on the current edge; zeroed at each corner, so the sine wave restarts on every
     * side.
     */
    private float mElapsedSinceDirectionChange;
    /**
     * The sine argument is PI * t / period, so a period of 1.0 gives one full wave every 2 s.
     */
    private float mSinusPeriod;
    /**
     * These random offsets are drawn once per instance in the constructor and never redrawn by
     * reset, so several elements do not move or pulse in step.
     */
    private final float mSinusPhase;
    private final float mSparkAnimationPhase;

    private ScalableSpriteComponent mFxElementSprite;

    /**
     * One of PHASE_INTRO, PHASE_MAIN or PHASE_OUTRO, recomputed from mElapsed at the start of
     * every update.
     */
    private int   mPhase;
    private float mElapsed;
    /**
     * Reset does not touch this, so it keeps the last value passed to setDurationPower.
     */
    private float mDurationPower;
    private float mElapsedSinceLastAnimation;
    /**
     * Outward visual offset, growing at 80 units per second during the outro.
     */
    private float mOffsetOutGoing;
    private boolean mHeartBeatOn;
    private float mElapsedHeartBeat;

    /**
     * In the lovers heartbeat the sprite stays enlarged for just over 0.20 s, then returns to
     * scale 1.0 for just over 0.80 s.
     */
    public final static float DURATION_HEARTBEAT_ON = 0.20f;
    public final static float DURATION_HEARTBEAT_OFF = 0.80f;

    private final float mHeartBeatPhase;
    /**
     * These are static, so every instance shares them, and each reset recomputes them from the
     * current game size and margin; TOP is the larger y, so y grows toward the top edge.
     */
    public static float LEFT_LIMIT;
    public static float TOP_LIMIT;
    public static float RIGHT_LIMIT;
    public static float BOTTOM_LIMIT;

    public HeroPowerEffectComponent() {
        mElapsedSinceDirectionChange = 0;
        mSinusPeriod = 1.0f;
        mSinusPhase = Utils.random(0, (float)Math.PI*2.0f);
        mSparkAnimationPhase = Utils.random(0, DURATION_BEFORE_CHANGING_ANIM);
        mHeartBeatPhase = Utils.random(0, DURATION_HEARTBEAT_OFF);
        setPhase(ComponentPhases.THINK.ordinal());
        reset();
    }

    /**
     * This clears the sprite reference, so a sprite must be set again before the next update.
     */
    @Override
    public void reset() {
        mPhase = PHASE_INTRO;
        mElapsedSinceDirectionChange = 0;
        mSinusPeriod = 1.0f;
        mFxElementSprite = null;
        mElapsed = 0;
        mElapsedSinceLastAnimation = 0;
        mOffsetOutGoing = 0;
        mHeartBeatOn = false;
        mElapsedHeartBeat = 0;
        LEFT_LIMIT = HeroPowerFx.MARGIN_HERO_POWER_ELEMENT;
        TOP_LIMIT = PlayerRegistry.getInstance().gameHeight - HeroPowerFx.MARGIN_HERO_POWER_ELEMENT;
        RIGHT_LIMIT = PlayerRegistry.getInstance().gameWidth - HeroPowerFx.MARGIN_HERO_POWER_ELEMENT;
        BOTTOM_LIMIT = HeroPowerFx.MARGIN_HERO_POWER_ELEMENT;
    }

    @Override
    public void update(float timeDelta, BaseObject parent) {

        final GameObject element = (GameObject) parent;
        final int hero = element.getType();

        // Example: if incoming were 1 s, outgoing 1 s and the power 5 s, then 0 to 1 s is intro, 1
        // to 4 s main and 4 s onward outro. mElapsed only advances at the end, so the first frame
        // sees 0.
        if (mElapsed < HeroPowerFx.DURATION_ELEMENT_INCOMING) {
            mPhase = PHASE_INTRO;
        } else if (mElapsed < mDurationPower - HeroPowerFx.DURATION_ELEMENT_OUTGOING) {
            mPhase = PHASE_MAIN;
        } else {
            mPhase = PHASE_OUTRO;
        }

        if (mPhase == PHASE_INTRO) {
            scaling(timeDelta, element);
        }

        // The heartbeat starts only after the intro, because during the intro the scaling table
        // sets the sprite scale.
        if ((mPhase != PHASE_INTRO) && (hero == People.TYPE_LOVERS)) {
            mElapsedHeartBeat += timeDelta;
            if (mHeartBeatOn && (mElapsedHeartBeat > DURATION_HEARTBEAT_ON)) {
                mElapsedHeartBeat = 0;
                mHeartBeatOn = false;
                mFxElementSprite.setScaleAndCenter(1.0f);
            }
            if (!mHeartBeatOn && (mElapsedHeartBeat > DURATION_HEARTBEAT_OFF)) {
                mElapsedHeartBeat = 0;
                mHeartBeatOn = true;
                mFxElementSprite.setScaleAndCenter(Utils.random(1.1f, 1.3f));
            }
        }

        // Cycle runs before the lateral moves below, so these override the cross-edge coordinate
        // that cycle or a corner snap set this frame.
        cycle(timeDelta, element);

        // Every 0.11 s the ELI element picks a random animation, jumps up to 10 units off its edge
        // line, and gets a visual offset of up to 8 units.
        if ((hero == HeroPowerFx.TYPE_ELI) && (mPhase != PHASE_OUTRO)) {
            mElapsedSinceLastAnimation += timeDelta;
            if (mElapsedSinceLastAnimation > DURATION_BEFORE_CHANGING_ANIM) {
                mElapsedSinceLastAnimation = 0;
                mFxElementSprite.playAnimation(Utils.random(0,4));
                moveLateral(timeDelta, element, Utils.random(-10.0f, 10.0f));
                // Vertical travel (UP or DOWN) jitters y and horizontal travel jitters x, so this
                // offset runs along the axis the element moves on.
                if ((element.direction != Const.LEFT) && (element.direction != Const.RIGHT)) {
                    element.getOffsetVisual().y = Utils.random(-8.0f, 8.0f);
                } else {
                    element.getOffsetVisual().x = Utils.random(-8.0f, 8.0f);
                }
            }
        }

        // Other heroes ride a sine wave across their edge line until the outro; ABE gets no
        // lateral motion, and ELI has its own jitter above.
        if ( (mPhase != PHASE_OUTRO)
             && (hero != HeroPowerFx.TYPE_ABE)
             && (hero != HeroPowerFx.TYPE_ELI))
        {
            // Example: with period 1.0 and phase 0, 0.5 s after a corner this gives AMPLITUDE *
            // sin(PI/2), the full amplitude.
            float sinusDelta = HeroPowerFx.AMPLITUDE_SINUS_HERO_POWER_ELEMENT * (float) Math.sin(mSinusPhase + Math.PI * mElapsedSinceDirectionChange / mSinusPeriod);
            moveLateral(timeDelta, element, sinusDelta);
        }


        if (mPhase == PHASE_OUTRO) {
            outgo(timeDelta, element);
        }

        mElapsed += timeDelta;
    }

    /**
     * Loads the heartbeat and spark timers with this instance's random phases; reset zeroes them,
     * so call this after reset.
     */
    public void init() {
        mElapsedHeartBeat = mHeartBeatPhase;
        mElapsedSinceLastAnimation = mSparkAnimationPhase;
    }

    /**
     * Steps the scale in sixteenths of a second, growing from 0.33 to a 1.25 overshoot in the
     * sixth step, then easing down 0.025 per step to 1.0 after 15/16 s. Example: mElapsed 0.2 s is
     * 3.2 sixteenths, which falls in the fourth band and gives 0.75.
     */
    public void scaling(float timeDelta, GameObject element) {
        float scale = 1.0f;
        float delta = 1.0f / 16.0f;

        if (mElapsed < 1.0f*delta) {
            scale = 0.33f;
        } else if (mElapsed < 2.0f*delta) {
            scale = 0.41f;
        } else if (mElapsed < 3.0f*delta) {
            scale = 0.50f;
        } else if (mElapsed < 4.0f*delta) {
            scale = 0.75f;
        } else if (mElapsed < 5.0f*delta) {
            scale = 1.00f;
        } else if (mElapsed < 6.0f*delta) {
            scale = 1.25f;
        } else if (mElapsed < 7.0f*delta) {
            scale = 1.225f;
        } else if (mElapsed < 8.0f*delta) {
            scale = 1.20f;
        } else if (mElapsed < 9.0f*delta) {
            scale = 1.175f;
        } else if (mElapsed < 10.0f*delta) {
            scale = 1.15f;
        } else if (mElapsed < 11.0f*delta) {
            scale = 1.125f;
        } else if (mElapsed < 12.0f*delta) {
            scale = 1.10f;
        } else if (mElapsed < 13.0f*delta) {
            scale = 1.075f;
        } else if (mElapsed < 14.0f*delta) {
            scale = 1.05f;
        } else if (mElapsed < 15.0f*delta) {
            scale = 1.025f;
        } else {
            scale = 1.0f;
        }

        mFxElementSprite.setScaleAndCenter(scale);
    }

    /**
     * Advances along the current edge at the cycling velocity; if this step would pass the limit,
     * it snaps to the corner and turns instead of moving that frame.
     */
    public void cycle(float timeDelta, GameObject element) {

        mElapsedSinceDirectionChange += timeDelta;

        float x = element.getPosition().x;
        float y = element.getPosition().y;
        float delta;

        delta = HeroPowerFx.VELOCITY_HERO_POWER_ELEMENT_CYCLING * timeDelta;

        if (isLimitReached(element, delta, x, y))
        {
            changeDirection(element);
        }
        else
        {
            move(element, delta);
        }
    }

    /**
     * Sets the cross-edge coordinate to that edge's limit plus delta, so delta is an absolute
     * offset from the edge line, not an accumulated move. UP runs on the left edge, LEFT on the
     * bottom, DOWN on the right and RIGHT on the top.
     */
    public void moveLateral(float timeDelta, GameObject element, float delta) {
        switch (element.direction) {
            case Const.UP : {
                element.getPosition().x = LEFT_LIMIT + delta;
                break;
            }
            case Const.LEFT : {
                element.getPosition().y = BOTTOM_LIMIT + delta;
                break;
            }
            case Const.DOWN :{
                element.getPosition().x = RIGHT_LIMIT + delta;
                break;
            }
            case Const.RIGHT :{
                element.getPosition().y = TOP_LIMIT + delta;
                break;
            }
        }
    }

    /**
     * UP ends top-left and turns RIGHT, RIGHT ends top-right and turns DOWN, DOWN ends
     * bottom-right and turns LEFT, and LEFT ends bottom-left and turns UP, a clockwise loop with y
     * growing upward. Any other direction changes nothing but still restarts the sine timer.
     */
    public void changeDirection(GameObject element) {
        mElapsedSinceDirectionChange = 0.0f;
        switch (element.direction) {
            case Const.UP : {
                element.getPosition().x = LEFT_LIMIT;
                element.getPosition().y = TOP_LIMIT;
                element.direction = Const.RIGHT;
                break;
            }
            case Const.LEFT : {
                element.getPosition().x = LEFT_LIMIT;
                element.getPosition().y = BOTTOM_LIMIT;
                element.direction = Const.UP;
                break;
            }
            case Const.DOWN :{
                element.getPosition().x = RIGHT_LIMIT;
                element.getPosition().y = BOTTOM_LIMIT;
                element.direction = Const.LEFT;
                break;
            }
            case Const.RIGHT :{
                element.getPosition().x = RIGHT_LIMIT;
                element.getPosition().y = TOP_LIMIT;
                element.direction = Const.DOWN;
                break;
            }
        }
    }

    /**
     * Moves along the travel axis only; a direction other than the four constants leaves the
     * position unchanged.
     */
    public void move(GameObject element, float delta) {
        switch (element.direction) {
            case Const.UP : {
                element.getPosition().y += delta;
                break;
            }
            case Const.LEFT : {
                element.getPosition().x -= delta;
                break;
            }
            case Const.DOWN :{
                element.getPosition().y -= delta;
                break;
            }
            case Const.RIGHT :{
                element.getPosition().x += delta;
                break;
            }
        }
    }

    /**
     * Tests whether the next step would cross the edge being approached, reading the game size
     * afresh rather than the static limits; any other direction returns false.
     */
    public boolean isLimitReached(GameObject element, float delta, float x, float y) {
        boolean bLimitReached = false;
        float gameHeight = PlayerRegistry.getInstance().gameHeight;
        float gameWidth = PlayerRegistry.getInstance().gameWidth;
        switch (element.direction) {
            case Const.UP : {
                bLimitReached = (y + delta  > gameHeight - HeroPowerFx.MARGIN_HERO_POWER_ELEMENT);
                break;
            }
            case Const.LEFT : {
                bLimitReached =  (x - delta < HeroPowerFx.MARGIN_HERO_POWER_ELEMENT);
                break;
            }
            case Const.DOWN :{
                bLimitReached = (y - delta < HeroPowerFx.MARGIN_HERO_POWER_ELEMENT);
                break;
            }
            case Const.RIGHT :{
                bLimitReached = (x + delta  > gameWidth - HeroPowerFx.MARGIN_HERO_POWER_ELEMENT);
                break;
            }
        }
        return bLimitReached;
    }



    /**
     * Pushes the visual offset outward past the current edge. Example: 0.5 s into the outro on the
     * left edge (UP), the x offset is -40.
     */
    public void outgo(float timeDelta, GameObject element) {
        mOffsetOutGoing += 80.0f * timeDelta;
        switch (element.direction) {
            case Const.UP : {
                element.getOffsetVisual().x = -mOffsetOutGoing;
                break;
            }
            case Const.LEFT : {
                element.getOffsetVisual().y = -mOffsetOutGoing;
                break;
            }
            case Const.DOWN :{
                element.getOffsetVisual().x = mOffsetOutGoing;
                break;
            }
            case Const.RIGHT :{
                element.getOffsetVisual().y = mOffsetOutGoing;
                break;
            }
        }
    }

    public void finish(float timeDelta, GameObject element) {

    }

    /**
     * Delegates to the element and always reports success.
     */
    public boolean switchState(GameObject element, int newState) {
        element.switchState(newState);
        return true;
    }

    public float getSinusPeriod() {
        return mSinusPeriod;
    }

    public void setSinusPeriod(float mSinusPeriod) {
        this.mSinusPeriod = mSinusPeriod;
    }

    public ScalableSpriteComponent getFxElementSprite() {
        return mFxElementSprite;
    }

    public void setFxElementSprite(ScalableSpriteComponent mFxElementSprite) {
        this.mFxElementSprite = mFxElementSprite;
    }

    public float getElapsed() {
        return mElapsed;
    }

    public void setElapsed(float mElapsed) {
        this.mElapsed = mElapsed;
    }

    /**
     * Must be set before update; otherwise the main and outro bounds use whatever value the field
     * last held.
     */
    public void setDurationPower(float mDurationPower) {
        this.mDurationPower = mDurationPower;
    }
}
