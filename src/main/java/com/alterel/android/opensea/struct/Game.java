/*
 * Builds the game's systems and drives each level from load to teardown. bootstrap runs once: it
 * creates the renderer, stores each system in BaseObject.sSystemRegistry, loads the HUD textures,
 * and hangs the managers and HUD under a MainLoop root that it gives to the renderer.
 * onSurfaceCreated loads a level on its first call after startup or after stopLevel, and on a
 * later call pauses instead; it then reloads GL data. stopLevel destroys every manager's objects,
 * then resets the factory, mission, background and registry, and lowers the allocation guard that
 * loadLevel raised. Input callbacks pass touch and sensor data to the input system only while a
 * level is running.
 */
package com.alterel.android.opensea.struct;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.alterel.android.opensea.HudSystem;
import com.alterel.android.opensea.SoundSystem;
import com.alterel.android.opensea.TimeSystem;
import com.alterel.android.opensea.input.InputGameInterface;
import com.alterel.android.opensea.input.InputSystem;
import com.alterel.android.opensea.level.BackgroundBuilder;
import com.alterel.android.opensea.level.MissionSystem;
import com.alterel.android.opensea.opengl.DrawableBitmap;
import com.alterel.android.opensea.opengl.DrawableFactory;
import com.alterel.android.opensea.opengl.GLSurfaceViewAlt;
import com.alterel.android.opensea.opengl.GameRenderer;
import com.alterel.android.opensea.opengl.OpenGLSystem;
import com.alterel.android.opensea.opengl.RenderSystem;
import com.alterel.android.opensea.opengl.Texture;
import com.alterel.android.opensea.opengl.TextureLibrary;
import com.alterel.android.opensea.ui.OpenSea;
import com.alterel.android.opensea.util.BitmapLoader;

import javax.microedition.khronos.opengles.GL10;

/**
 * The static AllocationGuard.sGuardActive flag is raised at the end of loadLevel and lowered at
 * the end of stopLevel.
 */
public class Game extends AllocationGuard {
    /**
     * True from the first onSurfaceCreated after a load until stopLevel; it gates input
     * forwarding, teardown and the choice between loading and pausing.
     */
    private boolean mRunning = false;
    /**
     * pause and resume keep this flag matched to the render mode, but setPaused changes only the
     * flag.
     */
    private boolean mPaused;

    /**
     * When set, a surface re-creation on a running game does not pause it.
     */
    private boolean mAborting;
    private boolean mFinishing;

    /**
     * Makes bootstrap run its body only once per Game instance.
     */
    private boolean mBootstrapComplete = false;
    private ObjectManager mGameRoot;
    /**
     * mNewGame and mRetry are read only by loadLevel, which passes them to the mission system.
     */
    private boolean mNewGame = false;
    private boolean mRetry = false;

    private GameRenderer mRenderer;
    private GLSurfaceViewAlt mGLSurfaceView;

    public final static float FPS = 30.0f;
    /**
     * One frame at 30 fps lasts 1 / 30, about 0.0333 seconds.
     */
    public static final float DURATION_FRAME = 1.0f / FPS;

    /**
     * When true, onSurfaceCreated does not restart the current music.
     */
    private boolean mOnFocusFalseEvent = false;

    public void bootstrap(Context context) {

        if( !mBootstrapComplete ) {
            float positionScale = PlayerRegistry.getInstance().positionScale;
            float bitmapScale = PlayerRegistry.getInstance().bitmapScale;
            float gameHeight = PlayerRegistry.getInstance().gameHeight;
            float gameWidth = PlayerRegistry.getInstance().gameWidth;
            boolean isHighRes = PlayerRegistry.getInstance().isHighRes;

            // Game width and height are truncated to int before they reach the renderer, so 480.7
            // becomes 480.
            mRenderer = new GameRenderer(context, this, (int)gameWidth, (int)gameHeight, positionScale, bitmapScale);

            ///////////////////////////////////
            // Create game systems.
            ///////////////////////////////////

            BaseObject.sSystemRegistry.openGLSystem = new OpenGLSystem(null);

            // Long-term texture library.
            TextureLibrary longTermTextureLibrary = new TextureLibrary();
            // Textures in this library serve the HUD for the life of the game.
            BaseObject.sSystemRegistry.longTermTextureLibrary = longTermTextureLibrary;

            // Root of the game graph
            MainLoop gameRoot = new MainLoop();
            // The player registry's game manager is the first child of the root, ahead of the
            // input interface, the managers and the HUD.
            gameRoot.add(PlayerRegistry.getInstance().gameManager);

            InputSystem input = new InputSystem();
            BaseObject.sSystemRegistry.inputSystem = input;
            // Registering for reset lets BaseObject.sSystemRegistry.reset(), called in stopLevel,
            // reach the input system; the input interface is registered in the same way below.
            BaseObject.sSystemRegistry.registerForReset(input);

            InputGameInterface inputInterface = new InputGameInterface();
            gameRoot.add(inputInterface);
            BaseObject.sSystemRegistry.inputGameInterface = inputInterface;
            BaseObject.sSystemRegistry.registerForReset(inputInterface);

            MissionSystem level = new MissionSystem();
            // The context must be the OpenSea activity; any other Context fails this cast with a
            // ClassCastException.
            level.setOpenSeaActivity((OpenSea)context);
            BaseObject.sSystemRegistry.missionSystem = level;

            WaveObjectManager waveManager = new WaveObjectManager();
            BaseObject.sSystemRegistry.waveObjectManager = waveManager;

            PeopleObjectManager peopleManager = new PeopleObjectManager();
            BaseObject.sSystemRegistry.peopleObjectManager = peopleManager;

            EnemyObjectManager enemyManager = new EnemyObjectManager();
            BaseObject.sSystemRegistry.enemyObjectManager = enemyManager;

            HeroPowerObjectManager heroPowerFxManager = new HeroPowerObjectManager();
            BaseObject.sSystemRegistry.heroPowerObjectManager = heroPowerFxManager;

            FxObjectManager fxManager = new FxObjectManager();
            BaseObject.sSystemRegistry.fxObjectManager = fxManager;

            GameObjectFactory objectFactory = new GameObjectFactory();
            // The factory gets the resolution flag and position scale before it is registered, so
            // anything that fetches it from the registry sees a configured instance.
            objectFactory.setHighRes(isHighRes);
            objectFactory.setPosScale(positionScale);
            BaseObject.sSystemRegistry.gameObjectFactory = objectFactory;

            BackgroundBuilder builder = new BackgroundBuilder();
            BaseObject.sSystemRegistry.backgroundBuilder = builder;

            // The managers are added to the root in this order, after they have been registered.
            gameRoot.add(waveManager);
            gameRoot.add(peopleManager);
            gameRoot.add(enemyManager);
            gameRoot.add(heroPowerFxManager);
            gameRoot.add(fxManager);

            RenderSystem renderer = new RenderSystem();
            BaseObject.sSystemRegistry.renderSystem = renderer;

            // Shared pool that is created with 200 vectors.
            VectorPool vectorPool = new VectorPool(200);
            BaseObject.sSystemRegistry.vectorPool = vectorPool;

            DrawableFactory drawableFactory = new DrawableFactory();
            BaseObject.sSystemRegistry.drawableFactory = drawableFactory;

            HudSystem hud = new HudSystem();

            BitmapLoader loader = PlayerRegistry.getInstance().bitmapLoader;
            // Each HUD bitmap is looked up by name under "hud/" and allocated in the long-term
            // library.
            hud.setWhiteTexture(longTermTextureLibrary.allocateTexture(loader.getBitmapId("white", "hud/")));
            hud.setBlackTexture(longTermTextureLibrary.allocateTexture(loader.getBitmapId("black", "hud/")));
            hud.setPoppingTexture(longTermTextureLibrary.allocateTexture(loader.getBitmapId("hud_objective_complete", "hud/")));

            Texture peopleSignCross = longTermTextureLibrary.allocateTexture(loader.getBitmapId("hud_sign_people_cross", "hud/"));
            Texture peopleSignLvl0 = longTermTextureLibrary.allocateTexture(loader.getBitmapId("hud_sign_people_save_0", "hud/"));
            Texture peopleSignLvl1 = longTermTextureLibrary.allocateTexture(loader.getBitmapId("hud_sign_people_save_1", "hud/"));
            Texture peopleSignLvl2 = longTermTextureLibrary.allocateTexture(loader.getBitmapId("hud_sign_people_save_2", "hud/"));
            // Index 0 holds the cross sign and indexes 1 to 3 hold save levels 0 to 2.
            DrawableBitmap[] drawableBmpPeopleSigns = new DrawableBitmap[4];
            drawableBmpPeopleSigns[0] = new DrawableBitmap(peopleSignCross, 0, 0);
            drawableBmpPeopleSigns[1] = new DrawableBitmap(peopleSignLvl0, 0, 0);
            drawableBmpPeopleSigns[2] = new DrawableBitmap(peopleSignLvl1, 0, 0);
            drawableBmpPeopleSigns[3] = new DrawableBitmap(peopleSignLvl2, 0, 0);
            hud.setPeopleSignDrawables(drawableBmpPeopleSigns);

            Texture digit0 = longTermTextureLibrary.allocateTexture(loader.getBitmapId("hud_0", "hud/"));
            Texture digit1 = longTermTextureLibrary.allocateTexture(loader.getBitmapId("hud_1", "hud/"));
            Texture digit2 = longTermTextureLibrary.allocateTexture(loader.getBitmapId("hud_2", "hud/"));
            Texture digit3 = longTermTextureLibrary.allocateTexture(loader.getBitmapId("hud_3", "hud/"));
            Texture digit4 = longTermTextureLibrary.allocateTexture(loader.getBitmapId("hud_4", "hud/"));
            Texture digit5 = longTermTextureLibrary.allocateTexture(loader.getBitmapId("hud_5", "hud/"));
            Texture digit6 = longTermTextureLibrary.allocateTexture(loader.getBitmapId("hud_6", "hud/"));
            Texture digit7 = longTermTextureLibrary.allocateTexture(loader.getBitmapId("hud_7", "hud/"));
            Texture digit8 = longTermTextureLibrary.allocateTexture(loader.getBitmapId("hud_8", "hud/"));
            Texture digit9 = longTermTextureLibrary.allocateTexture(loader.getBitmapId("hud_9", "hud/"));

            // Each slot matches the digit it shows, so the bitmap for 7 sits at index 7.
            DrawableBitmap[] drawableBmpDigits = new DrawableBitmap[10];
            drawableBmpDigits[0] = new DrawableBitmap(digit0, 0, 0);
            drawableBmpDigits[1] = new DrawableBitmap(digit1, 0, 0);
            drawableBmpDigits[2] = new DrawableBitmap(digit2, 0, 0);
            drawableBmpDigits[3] = new DrawableBitmap(digit3, 0, 0);
            drawableBmpDigits[4] = new DrawableBitmap(digit4, 0, 0);
            drawableBmpDigits[5] = new DrawableBitmap(digit5, 0, 0);
            drawableBmpDigits[6] = new DrawableBitmap(digit6, 0, 0);
            drawableBmpDigits[7] = new DrawableBitmap(digit7, 0, 0);
            drawableBmpDigits[8] = new DrawableBitmap(digit8, 0, 0);
            drawableBmpDigits[9] = new DrawableBitmap(digit9, 0, 0);
            hud.setDigitDrawables(drawableBmpDigits);

            Texture lightningCoolDown0 = longTermTextureLibrary.allocateTexture(loader.getBitmapId("hud_lightning_0", "hud/"));
            Texture lightningCoolDown1 = longTermTextureLibrary.allocateTexture(loader.getBitmapId("hud_lightning_1", "hud/"));
            Texture lightningCoolDown2 = longTermTextureLibrary.allocateTexture(loader.getBitmapId("hud_lightning_2", "hud/"));
            Texture lightningCoolDown3 = longTermTextureLibrary.allocateTexture(loader.getBitmapId("hud_lightning_3", "hud/"));
            Texture lightningCoolDown4 = longTermTextureLibrary.allocateTexture(loader.getBitmapId("hud_lightning_4", "hud/"));
            Texture lightningCoolDown5 = longTermTextureLibrary.allocateTexture(loader.getBitmapId("hud_lightning_5", "hud/"));
            Texture lightningCoolDown6 = longTermTextureLibrary.allocateTexture(loader.getBitmapId("hud_lightning_6", "hud/"));
            Texture lightningCoolDownFill = longTermTextureLibrary.allocateTexture(loader.getBitmapId("hud_lightning_just_filled", "hud/"));
            Texture lightningCoolDownAvailable = longTermTextureLibrary.allocateTexture(loader.getBitmapId("hud_lightning_filled", "hud/"));
            // Indexes 0 to 6 hold the cooldown steps, 7 the "just filled" image and 8 the "filled"
            // image.
            DrawableBitmap[] drawableBmpLightningCoolDowns = new DrawableBitmap[9];
            drawableBmpLightningCoolDowns[0] = new DrawableBitmap(lightningCoolDown0, 0, 0);
            drawableBmpLightningCoolDowns[1] = new DrawableBitmap(lightningCoolDown1, 0, 0);
            drawableBmpLightningCoolDowns[2] = new DrawableBitmap(lightningCoolDown2, 0, 0);
            drawableBmpLightningCoolDowns[3] = new DrawableBitmap(lightningCoolDown3, 0, 0);
            drawableBmpLightningCoolDowns[4] = new DrawableBitmap(lightningCoolDown4, 0, 0);
            drawableBmpLightningCoolDowns[5] = new DrawableBitmap(lightningCoolDown5, 0, 0);
            drawableBmpLightningCoolDowns[6] = new DrawableBitmap(lightningCoolDown6, 0, 0);
            drawableBmpLightningCoolDowns[7] = new DrawableBitmap(lightningCoolDownFill, 0, 0);
            drawableBmpLightningCoolDowns[8] = new DrawableBitmap(lightningCoolDownAvailable, 0, 0);
            hud.setLightningCoolDownDrawables(drawableBmpLightningCoolDowns);

            // The HUD is registered and added to the root only once all of its drawables are set.
            BaseObject.sSystemRegistry.hudSystem = hud;
            gameRoot.add(hud);

            mGameRoot = gameRoot;

            // Let the GL renderer know about our game root (scene graph).
            mRenderer.setGameRoot(gameRoot);

            // Set only at the end, so an exception earlier in bootstrap leaves it false and the
            // next call builds everything again.
            mBootstrapComplete = true;
        }
    }

    /**
     * Same as stopLevel(true): the renderer is told to stop drawing before the teardown.
     */
    public void stopLevel() {
        stopLevel(true);
    }

    /**
     * Does nothing unless a level is running, so a second call has no effect; passing false skips
     * only the call to the renderer.
     */
    public void stopLevel(boolean checkGLThread) {
        if (mRunning) {
            // Tell the renderer that it's over
            if (checkGLThread) {
                mRenderer.stopDrawing();
            }

            // Explicitly destroy all remaining objects
            PeopleObjectManager peopleManager = BaseObject.sSystemRegistry.peopleObjectManager;
            // Each manager's destroyAll is followed by commitUpdates; for FxObjectManager that
            // commit is what hands the queued objects to the factory, which happens here before
            // the factory's static data is cleared.
            peopleManager.destroyAll();
            peopleManager.commitUpdates();

            WaveObjectManager waveManager = BaseObject.sSystemRegistry.waveObjectManager;
            waveManager.destroyAll();
            waveManager.commitUpdates();

            EnemyObjectManager enemyManager = BaseObject.sSystemRegistry.enemyObjectManager;
            enemyManager.destroyAll();
            enemyManager.commitUpdates();

            HeroPowerObjectManager heroPowerFxManager = BaseObject.sSystemRegistry.heroPowerObjectManager;
            heroPowerFxManager.destroyAll();
            heroPowerFxManager.commitUpdates();

            FxObjectManager fxManager = BaseObject.sSystemRegistry.fxObjectManager;
            fxManager.destroyAll();
            fxManager.commitUpdates();

            GameObjectFactory factory = BaseObject.sSystemRegistry.gameObjectFactory;
            // Runs only after every manager has released its objects to the factory.
            factory.clearStaticData();
            factory.sanityCheckPools();

            BaseObject.sSystemRegistry.missionSystem.reset();

            BaseObject.sSystemRegistry.backgroundBuilder.reset();

            // Resets the registry after every system above is cleared, which reaches the objects
            // registered for reset, such as the input system and the input interface.
            BaseObject.sSystemRegistry.reset();
            // Cleared before the allocation guard is lowered; the next onSurfaceCreated will load
            // a level again.
            mRunning = false;

            // End allocation guard
            AllocationGuard.sGuardActive = false;
        }
    }

    protected void loadLevel() {
        MissionSystem missionSystem = BaseObject.sSystemRegistry.missionSystem;
        // The retry and new-game flags must be set through their setters before the surface is
        // created, since they are read only here.
        missionSystem.load(mGameRoot, mRetry, mNewGame);

        // Factory data is preloaded after the mission is loaded into the game root.
        BaseObject.sSystemRegistry.gameObjectFactory.preloadData();

        TimeSystem time = BaseObject.sSystemRegistry.timeSystem;
        time.reset();

        // Reinit the HUD here
        HudSystem hud = BaseObject.sSystemRegistry.hudSystem;
        hud.init();
        hud.startFade(true, 0.7f, 0.0f, true);

        Runtime r = Runtime.getRuntime();
        // Asks for a collection before the allocation guard goes on, so garbage from loading is
        // cleared first.
        r.gc();

        // Start the allocation guard once the level is loaded.
        AllocationGuard.sGuardActive = true;
    }

    public GameRenderer getRenderer() {
        return mRenderer;
    }

    /**
     * The first call after startup or after stopLevel loads and resumes; a call while running
     * means the surface was re-created, so the game pauses instead.
     */
    public void onSurfaceCreated(GL10 gl) {
        if (!mRunning) {
            loadLevel();
            mRunning = true;
            resume();
        }
        else if (!mAborting){
            pause();
        }
        // The context and GL data are reloaded on every call, whether a level was just loaded or
        // the surface was only re-created.
        mRenderer.setContext(PlayerRegistry.getInstance().getContext());
        mRenderer.loadGlData(gl);

        // Music restarts only when no lost-focus event was flagged, music is enabled and a current
        // track exists.
        if (!mOnFocusFalseEvent) {
            if (PlayerRegistry.getInstance().bMusicOn && (SoundSystem.musicCurrent != null)) {
                SoundSystem.musicCurrent.play();
            }
        }
    }

    public void pause() {
        // Requires setGLSurfaceView to have been called first. In this mode frames render only on
        // request, while resume switches back to continuous rendering.
        mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        mPaused = true;
    }

    public void resume() {
        mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        mPaused = false;
    }

    public boolean onAccelerationEvent(float x, float y, float z) {
        // Readings that arrive while paused or not running are dropped.
        if (mRunning && !mPaused) {
            BaseObject.sSystemRegistry.inputSystem.setAcceleration(x, y, z);
        }
        return true;
    }

    public boolean onTouchEvent(final MotionEvent event) {
        if (mRunning) {
            // Raw screen coordinates are divided by the position scale; with a scale of 2, a raw x
            // of 480 becomes 240.
            final float pixelScale = PlayerRegistry.getInstance().positionScale;

            // Only up, move and down actions are forwarded; any other action value is ignored, but
            // the event is still reported as handled.
            int action = event.getAction();
            if( action == MotionEvent.ACTION_UP ) {
                BaseObject.sSystemRegistry.inputSystem.touchUp(event.getRawX() * (1.0f / pixelScale), event.getRawY() * (1.0f / pixelScale));
            }
            else if( action == MotionEvent.ACTION_MOVE ) {
                BaseObject.sSystemRegistry.inputSystem.touchMove(event.getRawX() * (1.0f / pixelScale), event.getRawY() * (1.0f / pixelScale));
            }
            else if( action == MotionEvent.ACTION_DOWN ) {
                BaseObject.sSystemRegistry.inputSystem.touchDown(event.getRawX() * (1.0f / pixelScale), event.getRawY() * (1.0f / pixelScale));
            }
        }
        return true;
    }

    public boolean onFlingEvent(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY) {
        if (mRunning) {
            final float pixelScale = PlayerRegistry.getInstance().positionScale;
            // The fling is reported at the down event's position, with the velocities passed
            // through unscaled.
            BaseObject.sSystemRegistry.inputSystem.onFlingEvent(downEvent.getRawX() * (1.0f / pixelScale), downEvent.getRawY() * (1.0f / pixelScale), velocityX, velocityY);
        }
        return true;
    }

    public boolean onScrollEvent(MotionEvent downEvent, MotionEvent moveEvent, float dX, float dY) {
        if (mRunning) {
            final float pixelScale = PlayerRegistry.getInstance().positionScale;
            // Both positions are scaled, while the scroll distances dX and dY are passed through
            // as received.
            BaseObject.sSystemRegistry.inputSystem.onScrollEvent(downEvent.getRawX() * (1.0f / pixelScale), downEvent.getRawY() * (1.0f / pixelScale), moveEvent.getRawX() * (1.0f / pixelScale), moveEvent.getRawY() * (1.0f / pixelScale), dX, dY);
        }
        return true;
    }

    public boolean onSingleTapUpEvent(MotionEvent upEvent) {
        if (mRunning) {
            final float pixelScale = PlayerRegistry.getInstance().positionScale;
            BaseObject.sSystemRegistry.inputSystem.onSingleTapUpEvent(upEvent.getRawX() * (1.0f / pixelScale), upEvent.getRawY() * (1.0f / pixelScale));
        }
        return true;
    }

    public boolean isNewGame() {
        return mNewGame;
    }

    public void setNewGame(boolean mNewGame) {
        this.mNewGame = mNewGame;
    }

    public boolean isRetry() {
        return mRetry;
    }

    public void setRetry(boolean mRetry) {
        this.mRetry = mRetry;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void setPaused(boolean mPaused) {
        // Changing the flag alone leaves the render mode as it was.
        this.mPaused = mPaused;
    }

    public GLSurfaceViewAlt getGLSurfaceView() {
        return mGLSurfaceView;
    }

    public void setGLSurfaceView(GLSurfaceViewAlt surfaceView) {
        this.mGLSurfaceView = surfaceView;
    }

    public boolean isAborting() {
        return mAborting;
    }

    public void setAborting(boolean mAborting) {
        // Read by onSurfaceCreated to skip the pause when a running game's surface is re-created.
        this.mAborting = mAborting;
    }

    public boolean isFinishing() {
        return mFinishing;
    }

    public void setFinishing(boolean mFinishing) {
        this.mFinishing = mFinishing;
    }

    /**
     * Must be set before onSurfaceCreated to stop the music from restarting.
     */
    public void setOnFocusFalseEvent(boolean mOnFocusFalseEvent) {
        this.mOnFocusFalseEvent = mOnFocusFalseEvent;
    }
}
