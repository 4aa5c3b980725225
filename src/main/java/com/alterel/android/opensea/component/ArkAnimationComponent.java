/*
 * Chooses which sprite animation the ark plays for its current state each frame, and animates a
 * dove sprite that circles around the ark. While appearing and disappearing it also scales the ark
 * and glow sprites and fades the glow. After each scale change it resets the draw offset so the
 * stretched sprite stays centred. The dove's path is timed from the active clock that ArkComponent
 * exposes through getElapsedActive() and getDurationActive(). update() does nothing until
 * setSprite and setGlowSprite have been called, and the dove is only drawn once setDoveSprite and
 * setArkComponent are also wired.
 */
package com.alterel.android.opensea.component;

import com.alterel.android.opensea.def.Ark;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.GameObject;
import com.alterel.android.opensea.util.Lerp;

public class ArkAnimationComponent extends GameComponent {

    /**
     * Animation indices passed to playAnimation. The first five match the ark's steady states one
     * to one; GLOW is played only on the glow sprite, and DOVE and DOVE_WITH_BRANCH only on the
     * dove sprite.
     */
    public static final int FLOATING_OFF   = 1;
    public static final int FLOATING_ON    = 2;
    public static final int GROUNDED_OFF   = 3;
    public static final int GROUNDED_ON    = 4;
    public static final int UNLOADING = 5;
    public static final int DOVE = 6;
    public static final int DOVE_WITH_BRANCH = 7;
    public static final int GLOW = 10;

    private ScalableSpriteComponent mArkSprite;
    private ArkComponent mArkComponent;
    private SpriteComponent mDoveSprite;
    private ScalableSpriteComponent mGlowSprite;
    /**
     * Selects the dove's circling radius, RADIUS_DOVE_HD when true and RADIUS_DOVE_MD when false;
     * reset() sets it back to true.
     */
    private boolean mHighRes;

    public ArkAnimationComponent() {
        setPhase(ComponentPhases.ANIMATION.ordinal());
        reset();
    }

    @Override
    public void reset() {
        // Clears every sprite and component reference, so after a reset the owner must call the
        // setters again or update() draws nothing.
        mArkSprite = null;
        mGlowSprite = null;
        mDoveSprite = null;
        mArkComponent = null;
        mHighRes = true;
    }

    @Override
    public void update(float timeDelta, BaseObject parent) {
        GameObject ark = (GameObject) parent;
        int state = ark.getState();

        if (mArkSprite != null && mGlowSprite != null) {
            // Get the render component of the sprite to alter scaling value
            RenderComponent arkRender = mArkSprite.getRenderComponent();
            RenderComponent glowRender = mGlowSprite.getRenderComponent();
            if (arkRender != null && glowRender != null) {

                // The glow is hidden at the start of every frame, and only the appearing and
                // disappearing branches show it again, so no steady state draws a glow.
                mGlowSprite.setVisible(false);

                float arkScaleX = 1.0f;
                float arkScaleY = 1.0f;
                switch(state) {
                    case Ark.STATE_APPEARING: {
                        // Appearing: ark and glow shrink vertically while the glow fades out
                        float duration = 0.2f;
                        // Time spent in the current state, which drives both interpolations below.
                        float animDuration = ark.getStateDuration();
                        float rendererOffsetX;
                        float rendererOffsetY;
                        float opacity = 1.0f;
                        // The ark starts ten times its normal height and settles to 1 within 0.2
                        // s, and the glow fades over the same window. The trailing duration
                        // argument on the opacity lerp is passed as an offset.
                        float startScaleY = 10.0f;
                        arkScaleX = 1.0f;

                        // Set proper vertical scaling for ark
                        arkScaleY = Lerp.lerp(startScaleY, 1.0f, duration, animDuration);

                        // Set glowing body opacity
                        opacity = Lerp.lerp(1.0f, 0.0f, duration, animDuration, duration);

                        // Update ark sprite scaling
                        mArkSprite.setScaleX(arkScaleX);
                        mArkSprite.setScaleY(arkScaleY);

                        // Re-centres the sprite as it scales. For example, a 32-pixel-high sprite
                        // at scaleY 10 is drawn from -160, which keeps its middle on the ark's
                        // position.
                        rendererOffsetX = -arkScaleX * mArkSprite.getWidth() / 2.0f;
                        rendererOffsetY = -arkScaleY * mArkSprite.getHeight() / 2.0f;
                        arkRender.setDrawOffset(rendererOffsetX, rendererOffsetY);

                        mArkSprite.playAnimation(ArkAnimationComponent.FLOATING_ON);

                        // Update glow sprite scaling
                        mGlowSprite.setOpacity(opacity);
                        // The glow reuses the ark's scale values so that both sprites stretch
                        // together.
                        mGlowSprite.setScaleX(arkScaleX);
                        mGlowSprite.setScaleY(arkScaleY);

                        rendererOffsetX = -arkScaleX * mGlowSprite.getWidth() / 2.0f;
                        rendererOffsetY = -arkScaleY * mGlowSprite.getHeight() / 2.0f;
                        glowRender.setDrawOffset(rendererOffsetX, rendererOffsetY);
                        mGlowSprite.playAnimation(ArkAnimationComponent.GLOW);
                        mGlowSprite.setVisible(true);
                        break;
                    }

                    case Ark.STATE_FLOATING_OFF:
                        mArkSprite.playAnimation(ArkAnimationComponent.FLOATING_OFF);
                        break;

                    case Ark.STATE_FLOATING_ON:
                        mArkSprite.playAnimation(ArkAnimationComponent.FLOATING_ON);
                        break;

                    case Ark.STATE_GROUNDED_OFF:
                        mArkSprite.playAnimation(ArkAnimationComponent.GROUNDED_OFF);
                        break;

                    case Ark.STATE_GROUNDED_ON:
                        mArkSprite.playAnimation(ArkAnimationComponent.GROUNDED_ON);
                        break;

                    case Ark.STATE_UNLOADING:
                        mArkSprite.playAnimation(ArkAnimationComponent.UNLOADING);
                        break;

                    case Ark.STATE_DISAPPEARING: {
                        // Disappearing: glow fades in, then stretches and fades out while the ark vanishes
                        float animDuration = ark.getStateDuration();
                        arkScaleX = 1.0f;
                        // Before DURATION_DISAPPEARING_TEMPO, this state does not change the
                        // glow's opacity or scale; it only plays the unloading and glow
                        // animations.
                        if (animDuration >= Ark.DURATION_DISAPPEARING_TEMPO) {
                            // Each lerp gets its phase's start time (the tempo, then 1.5 s) as its
                            // last argument, the same value the surrounding branch tests. The glow
                            // fades in over 0.5 s, then after 1.5 s stretches to 5x height and
                            // fades out over 0.2 s.
                            if (animDuration < 1.5f) {
                                float opacity = Lerp.lerp(0.0f, 1.0f, 0.5f, animDuration, Ark.DURATION_DISAPPEARING_TEMPO);
                                mGlowSprite.setOpacity(opacity);
                            } else {
                                float opacity = Lerp.lerp(1.0f, 0.0f, 0.2f, animDuration, 1.5f);
                                arkScaleY = Lerp.lerp(1.0f, 5.0f, 0.2f, animDuration, 1.5f);
                                mGlowSprite.setOpacity(opacity);
                                mGlowSprite.setScaleX(arkScaleX);
                                mGlowSprite.setScaleY(arkScaleY);

                                float rendererOffsetX = -arkScaleX * mGlowSprite.getWidth() / 2.0f;
                                float rendererOffsetY = -arkScaleY * mGlowSprite.getHeight() / 2.0f;
                                glowRender.setDrawOffset(rendererOffsetX, rendererOffsetY);
                                // Once the stretch phase begins, only the glow remains on screen.
                                mArkSprite.setVisible(false);
                            }
                        }
                        mArkSprite.playAnimation(ArkAnimationComponent.UNLOADING);
                        mGlowSprite.playAnimation(ArkAnimationComponent.GLOW);
                        mGlowSprite.setVisible(true);
                        break;
                    }
                }
            }

            SpriteComponent doveSprite = mDoveSprite;
            ArkComponent arkComponent = mArkComponent;
            // The dove section runs even when the ark or glow render component is missing, because
            // it only needs the dove sprite and the ark component.
            if (doveSprite != null && arkComponent != null) {
                RenderComponent doveRender = doveSprite.getRenderComponent();
                if (doveRender != null) {
                    float elapsed = arkComponent.getElapsedActive();

                    // Splits the active time into rise, circle and drop. With 10 s active and a
                    // rise and drop of 1 s each, the circle takes 8 s, endHalf is 5, endDuration
                    // is 9 and disappearTime is 10.
                    float duration = arkComponent.getDurationActive() - Ark.DURATION_DOVE_RISE - Ark.DURATION_DOVE_DROP;
                    float halfDuration = duration / 2.0f;
                    float endHalf = Ark.DURATION_DOVE_RISE + halfDuration;
                    float endDuration = Ark.DURATION_DOVE_RISE + duration;
                    float disappearTime = Ark.DURATION_DOVE_RISE + duration + Ark.DURATION_DOVE_DROP;

                    float xOffset = 0.0f;
                    float yOffset = 0.0f;
                    float rendererOffsetX;
                    float rendererOffsetY;

                    float r;

                    if (mHighRes) {
                        r = Ark.RADIUS_DOVE_HD;
                    } else {
                        r = Ark.RADIUS_DOVE_MD;
                    }

                    // Elapsed time only advances while ArkComponent is floating or grounded on, so
                    // in any other state the dove stays wherever this timeline last put it.
                    if (elapsed < Ark.DURATION_DOVE_RISE) {
                        yOffset = Lerp.lerp(0.0f, r, Ark.DURATION_DOVE_RISE, elapsed);
                    } else if (elapsed < endDuration) {
                        // The angle sweeps 0 to 2π over the circle phase. cos(0) = 1 puts the dove
                        // at height r, where the rise ended, and after a full turn it is back at
                        // r, where the drop begins, so the path has no jumps.
                        float alpha = Lerp.lerp(0.0f, 2.0f * (float) Math.PI, duration, elapsed, Ark.DURATION_DOVE_RISE);
                        yOffset = (float)Math.cos(alpha) * r;
                        xOffset = (float)Math.sin(alpha) * r;
                    } else if (elapsed < disappearTime){
                        yOffset = Lerp.lerp(r, 0.0f, Ark.DURATION_DOVE_DROP, elapsed, endDuration);
                    }

                    // The base offset of -16 centres a 32-pixel dove. The extra 7 is added after
                    // setDrawOffset, because setting the offset replaces it, while addDrawOffset
                    // adds to it.
                    rendererOffsetX = -16.0f;
                    rendererOffsetY = -16.0f;
                    doveRender.setDrawOffset(rendererOffsetX + xOffset, rendererOffsetY + yOffset);
                    doveRender.addDrawOffset(0.0f, 7.0f);

                    // The dove flies plain during the rise and the first half of the circle,
                    // carries the branch until the drop ends, and is hidden after that.
                    if (elapsed < endHalf) {
                        mDoveSprite.playAnimation(ArkAnimationComponent.DOVE);
                        mDoveSprite.setVisible(true);
                    } else if (elapsed < disappearTime){
                        mDoveSprite.playAnimation(ArkAnimationComponent.DOVE_WITH_BRANCH);
                        mDoveSprite.setVisible(true);
                    } else {
                        mDoveSprite.setVisible(false);
                    }
                }
            }

        }
    }

    /**
     * setSprite and setGlowSprite must both be given sprites before any of update() runs.
     */
    public void setSprite(ScalableSpriteComponent sprite) {
        mArkSprite = sprite;
    }

    public void setDoveSprite(SpriteComponent doveSprite) {
        mDoveSprite = doveSprite;
    }

    public void setArkComponent(ArkComponent arkComponent) {
        mArkComponent = arkComponent;
    }

    /**
     * The glow sprite is scaled along with the ark's scale values, so it needs a render component,
     * just as the ark sprite does.
     */
    public void setGlowSprite(ScalableSpriteComponent glowSprite) {
        mGlowSprite = glowSprite;
    }

    public boolean isHighRes() {
        return mHighRes;
    }

    /**
     * This is read every frame, so changing it moves the dove to the other radius immediately.
     */
    public void setHighRes(boolean highRes) {
        mHighRes = highRes;
    }
}
