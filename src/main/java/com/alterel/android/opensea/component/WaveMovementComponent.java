/*
 * Moves a wave object once per frame in the movement phase, keeping all wave state on the
 * GameObject passed in. Each update first wraps x back toward mid-screen if the wave drifted past
 * its limits, then applies any pending transition. It then sets x velocity from the swiping or
 * sliding state, writes a sine sway into the visual offset, and moves x by velocity times
 * timeDelta. Last, it steps the split gap open or shut and sets both border opacities. The
 * component holds only the sway period and phase, and setPeriod needs a nonzero value before the
 * first update.
 */
package com.alterel.android.opensea.component;

import com.alterel.android.opensea.def.Wave;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.GameObject;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.util.Lerp;

public class WaveMovementComponent extends GameComponent {

    public static int TYPE_NONE = 0;
    public static int TYPE_IDLING = 1;
    public static int TYPE_POSITION_TARGETED = 2;
    public static int TYPE_VELOCITY_TARGETED = 3;

    private int mCount;

    /**
     * Length of one sway cycle, in the same time units as the game time read in oscillate.
     */
    private float mPeriod;
    /**
     * Added to the sine argument in radians, so waves given different phases sway out of step.
     */
    private float mOscillationPhase;

    /**
     * Constructor
     */
    public WaveMovementComponent() {
        setPhase(GameComponent.ComponentPhases.MOVEMENT.ordinal());
    }

    @Override
    public void reset() {
        mCount = 0;
    }

    @Override
    public void update(float timeDelta, BaseObject parent) {

        // The parent must be a GameObject; any other BaseObject makes this cast throw
        // ClassCastException.
        GameObject wave = (GameObject)parent;

        // Move wave back into place
        refocus(wave);

        // Deal with pending transitions
        if(wave.getTransition() != 0)
        {
            // The transition is applied before the state checks below, so a wave switched into
            // swiping or sliding moves in this same frame.
            switchState(wave, wave.getTransition());
        }

        // Process states
        if (wave.getState() == Wave.STATE_SWIPING)
        {
            swipe(timeDelta, wave);
        }
        else if (wave.getState() == Wave.STATE_SLIDING)
        {
            slide(timeDelta, wave);
        }

        // Add a little swirl
        oscillate(wave);

        // Apply velocity to position
        wave.getPosition().x += wave.getVelocity().x * timeDelta;

        // Process splitting stuff
        if(wave.isClosing())
        {
            close(timeDelta, wave);
        }
        else if(wave.isOpening())
        {
            wave.setSplit(true);
            open(timeDelta, wave);
        }
        else
        {
            wave.setOpacityLeft(1.0f);
            wave.setOpacityRight(1.0f);
        }
    }

    /**
     * Centers a wave back into place
     *
     * @param wave
     */
    public void refocus(GameObject wave)
    {
        float gameWidth = PlayerRegistry.getInstance().gameWidth;

        // Half the gap widens both limits, so a split wave may run further off screen before it
        // wraps. With gameWidth 480 and gap 100, the limits are -50 and 530; with gap 0 they are 0
        // and 480.
        float xLeftLimit = Math.min(0.0f, -wave.getGapSize() / 2.0f);
        float xRightLimit = Math.max(gameWidth, wave.getGapSize() / 2.0f + gameWidth);

        float x = wave.getPosition().x;
        float widthBorderLeft = sSystemRegistry.waveObjectManager.bmpWidthBorderLeft;

        if(x < xLeftLimit)
        {
            // Center to the right
            while(wave.getPosition().x < gameWidth / 2.0f)
            {
                // Steps right by the border bitmap width until x passes mid-screen, so the step
                // must be positive. With x -60, a step of 100 and a centre of 240, x goes 40, 140,
                // 240, 340.
                wave.getPosition().x += widthBorderLeft;
            }

            // Wrapping drops any gap, so split, gap size and both animation flags are cleared
            // together.
            wave.setSplit(false);
            wave.setGapSize(0.0f);
            wave.setOpening(false);
            wave.setClosing(false);
        }
        else if(xRightLimit < x)
        {
            // Center to the left
            while(wave.getPosition().x > gameWidth / 2.0f)
            {
                wave.getPosition().x -= widthBorderLeft;
            }

            wave.setSplit(false);
            wave.setGapSize(0.0f);
            wave.setOpening(false);
            wave.setClosing(false);
        }
    }

    public void swipe(float timeDelta, GameObject wave)
    {
        float elapsed = wave.getStateDuration();

        // The swipe runs in three phases: full target velocity at first, then Lerp from target
        // velocity toward zero after the slow-down time, then a stop and a switch to idling once
        // the swipe time has passed.
        if (elapsed > Wave.DURATION_SWIPE)
        {
            wave.getVelocity().x = 0.0f;
            wave.switchState(Wave.STATE_IDLING, true);
        }
        else if (elapsed > Wave.DURATION_BEFORE_SWIPE_SLOW_DOWN)
        {
            wave.getVelocity().x = Lerp.lerp(wave.getTargetVelocity().x, 0.0f, 1.0000001f, (elapsed - Wave.DURATION_BEFORE_SWIPE_SLOW_DOWN));
            if (wave.getId() == 1)
            {
            }
        }
        else
        {
            wave.getVelocity().x = wave.getTargetVelocity().x;
        }
    }

    public void slide(float timeDelta, GameObject wave)
    {
        float elapsed = wave.getStateDuration();

        if (elapsed > Wave.DURATION_SLIDE)
        {
            wave.getVelocity().x = 0.0f;
            wave.switchState(Wave.STATE_IDLING, true);
        }
        else
        {
            float tx = wave.getTargetPosition().x;
            float x = wave.getPosition().x;
            float speedMax = wave.getVelocityMax().x;
            // Speed is four times the distance left, capped at the maximum and signed toward the
            // target, which eases the wave in. With a gap of 20 and a maximum of 500 the speed is
            // 80; with a gap of 200 it is capped at 500.
            wave.getVelocity().x = (Math.min(Math.abs(tx - x) * 4, speedMax)) * Math.signum(tx - x);
        }
    }

    public void oscillate(GameObject wave)
    {
        float t = sSystemRegistry.timeSystem.getGameTime();

        // Only the visual offset changes, so the sway never feeds into position or into the wrap
        // checks.
        wave.getOffsetVisual().x = Wave.AMPLITUDE * (float) Math.sin((2.0f*Math.PI / mPeriod) * t + mOscillationPhase);
    }

    public void open(float timeDelta, GameObject wave)
    {
        // Compute new alpha
        float deltaFade = timeDelta * Wave.VELOCITY_BORDER_FADING;
        float opacity = Math.min(wave.getOpacityLeft() + deltaFade, 1.0f);

        // Opening fades the borders in first, and the gap widens only once opacity passes 0.5.
        // Opacity is then forced to 1 when the gap is clamped to its regular width, and opening
        // ends.
        if(opacity > 0.5f)
        {
            // Compute new gap width
            float deltaGapWidth = timeDelta * Wave.VELOCITY_OPENING;
            float gapSize = wave.getGapSize() + deltaGapWidth;

            if(gapSize > Wave.WIDTH_GAP_REGULAR){
                // Fully open
                gapSize = Wave.WIDTH_GAP_REGULAR;
                opacity = 1.0f;
                wave.setOpening(false);
            }

            wave.setGapSize(gapSize);
        }

        wave.setOpacityLeft(opacity);
        wave.setOpacityRight(opacity);
    }

    public void close(float timeDelta, GameObject wave)
    {
        // Compute new gap width
        float deltaGapWidth = timeDelta * Wave.VELOCITY_CLOSING;
        float gapSize = Math.max(wave.getGapSize() - deltaGapWidth, 0.0f);

        // Closing runs in the reverse order: the gap shrinks to zero before the borders fade. At
        // zero opacity the split is cleared and both opacities go back to 1 for the unsplit wave.
        if(gapSize == 0.0f){

            // Compute new alpha
            float deltaFade = timeDelta * Wave.VELOCITY_BORDER_FADING;
            float opacity = Math.max(wave.getOpacityLeft() - deltaFade, 0.0f);

            if(opacity == 0.0f)
            {
                // Fully closed
                wave.setClosing(false);
                wave.setSplit(false);
                wave.setOpacityLeft(1.0f);
                wave.setOpacityRight(1.0f);

            }
            else
            {
                wave.setOpacityLeft(opacity);
                wave.setOpacityRight(opacity);
            }
        }
        wave.setGapSize(gapSize);
    }

    public boolean switchState(GameObject wave, int newState)
    {
        // Every call reports success.
        wave.switchState(newState, true);

        return true;
    }

    public void setOscillationPhase(float phase)
    {
        mOscillationPhase = phase;
    }

    public void setPeriod(float period)
    {
        mPeriod = period;
    }
}
