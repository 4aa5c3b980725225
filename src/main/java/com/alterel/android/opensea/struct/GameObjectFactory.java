/*
 * Builds the game's objects from pooled GameObjects and pooled components: waves, lightning,
 * treasure, people and heroes, hero power effects, Noah's ark, mummies, wizards, enemy boats,
 * missiles, explosions and footsteps. The constructor creates one fixed-size pool per component
 * class and sorts the pool list so that a class can be looked up. Spawn methods take from these
 * pools, and destroy and releaseComponent give them back. Each type's sprite animations are built
 * once by a preload method into a type-indexed static-data table and then passed to every new
 * sprite of that type. So preloadData must run for the current mission before the matching spawn
 * calls, and clearStaticData undoes it.
 */
package com.alterel.android.opensea.struct;

import com.alterel.android.opensea.SoundSystem;
import com.alterel.android.opensea.component.ArkAnimationComponent;
import com.alterel.android.opensea.component.ArkComponent;
import com.alterel.android.opensea.component.DrunkComponent;
import com.alterel.android.opensea.component.DumbComponent;
import com.alterel.android.opensea.component.ElderComponent;
import com.alterel.android.opensea.component.EnemyBoatAnimationComponent;
import com.alterel.android.opensea.component.EnemyBoatComponent;
import com.alterel.android.opensea.component.EnemyMummyAnimationComponent;
import com.alterel.android.opensea.component.EnemyMummyComponent;
import com.alterel.android.opensea.component.EnemyWizardAnimationComponent;
import com.alterel.android.opensea.component.EnemyWizardComponent;
import com.alterel.android.opensea.component.FadeDrawableComponent;
import com.alterel.android.opensea.component.FrameRateWatcherComponent;
import com.alterel.android.opensea.component.GameComponent;
import com.alterel.android.opensea.component.GameComponentPool;
import com.alterel.android.opensea.component.HeroComponent;
import com.alterel.android.opensea.component.HeroPowerEffectComponent;
import com.alterel.android.opensea.component.MissileAnimationComponent;
import com.alterel.android.opensea.component.MissileComponent;
import com.alterel.android.opensea.component.PeopleAnimationComponent;
import com.alterel.android.opensea.component.PeopleComponent;
import com.alterel.android.opensea.component.RenderComponent;
import com.alterel.android.opensea.component.RunnerComponent;
import com.alterel.android.opensea.component.ScalableSpriteComponent;
import com.alterel.android.opensea.component.ShortLivedObjectComponent;
import com.alterel.android.opensea.component.SlothComponent;
import com.alterel.android.opensea.component.SpriteComponent;
import com.alterel.android.opensea.component.StepAnimationComponent;
import com.alterel.android.opensea.component.WaveBuilderComponent;
import com.alterel.android.opensea.component.WaveMovementComponent;
import com.alterel.android.opensea.component.WaveRenderComponent;
import com.alterel.android.opensea.def.Ark;
import com.alterel.android.opensea.def.Enemy;
import com.alterel.android.opensea.def.EnemyBoat;
import com.alterel.android.opensea.def.EnemyMummy;
import com.alterel.android.opensea.def.EnemyWizard;
import com.alterel.android.opensea.def.HeroPowerFx;
import com.alterel.android.opensea.def.Lightning;
import com.alterel.android.opensea.def.People;
import com.alterel.android.opensea.def.Wave;
import com.alterel.android.opensea.level.MissionSystem;
import com.alterel.android.opensea.level.OpacityData;
import com.alterel.android.opensea.opengl.AnimationFrame;
import com.alterel.android.opensea.opengl.SpriteAnimation;
import com.alterel.android.opensea.opengl.TextureLibrary;
import com.alterel.android.opensea.ui.R;
import com.alterel.android.opensea.util.BitmapLoader;
import com.alterel.android.opensea.util.Utils;

import java.util.Comparator;

/**
 * Reaches the long-term texture library, the mission system, the wave object manager and the hero
 * power object manager through sSystemRegistry, which is inherited rather than declared here.
 * Per-player resources, the bitmap loader and the sound system, come from
 * PlayerRegistry.getInstance().
 */
public class GameObjectFactory extends BaseObject {
    /**
     * Number of slots in the static-data table. Every TYPE_ value used as a key below must lie in
     * 0–99; the highest one used here is TYPE_STEP at 71. A larger key would index past the table
     * in getStaticData and setStaticData.
     */
    public static final int NB_DIFFERENT_GAME_OBJECTS = 100;
    /**
     * Capacity of the GameObject pool created by the constructor. GameObjectPool.fill creates this
     * many GameObjects. The spawn methods call allocate with no count check of their own, so the
     * number of live objects at once depends on this value.
     */
    private static final int MAX_GAME_OBJECTS = 600;

    /**
     * Keys into mStaticData, one slot per animation set, so the numbers across all these constants
     * must stay distinct. If two types shared a number, the second type's preload would find the
     * slot already filled and skip building its own set, and its sprites would get the first
     * type's animations. TYPE_PEOPLE_GENERIC holds the drowned, splash and skeleton animations
     * that every person receives.
     */
    public static final int TYPE_PEOPLE_GENERIC = 1;
    public static final int TYPE_PEOPLE_PEON = 2;
    public static final int TYPE_PEOPLE_MOSES = 3;
    public static final int TYPE_PEOPLE_DRUNK = 4;
    public static final int TYPE_PEOPLE_SLOTH = 5;
    public static final int TYPE_PEOPLE_DUMB = 6;
    public static final int TYPE_PEOPLE_RUNNER = 7;
    public static final int TYPE_PEOPLE_ELDER = 8;
    public static final int TYPE_PEOPLE_JESS = 9;
    public static final int TYPE_PEOPLE_ELI = 10;
    public static final int TYPE_PEOPLE_ABE = 11;
    public static final int TYPE_PEOPLE_NOAH = 12;
    public static final int TYPE_PEOPLE_ADAM = 13;
    public static final int TYPE_PEOPLE_EVE = 14;

    /**
     * Static-data slots for hero power effects. Abe uses three slots, 51, 52 and 53, one per
     * compass animation variant built in preloadAbeData. spawnHeroPowerFxElementAbe indexes this
     * array with a random value, so the array length and the preload loop bound of 2 must stay in
     * step.
     */
    public static final int TYPE_HERO_POWER_FX_JESS = 47;
    public static final int TYPE_HERO_POWER_FX_ELI = 46;
    public static final int[] TYPE_HERO_POWER_FX_ABE = { 51, 52, 53 };
    public static final int TYPE_HERO_POWER_FX_NOAH = 50;
    public static final int TYPE_HERO_POWER_FX_LOVERS = 48;
    public static final int TYPE_HERO_POWER_FX_MOSES = 49;

    /**
     * Slots for the ark, lightning and enemy sets. TYPE_ENEMY_BOAT_FIRE holds the ten-frame
     * missile birth animation; spawnEnemyBoat and spawnWizard both attach it as their fire sprite.
     */
    public static final int TYPE_NOAH_ARK_GLOW = 61;
    public static final int TYPE_NOAH_ARK_DOVE = 60;
    public static final int TYPE_LIGTHNING = 26;
    public static final int TYPE_LIGTHNING_ZONE = 27;
    public static final int TYPE_WAVE = 25;
    public static final int TYPE_ARK = 20;
    public static final int TYPE_HERO = 15;
    public static final int TYPE_PEOPLE_SLOTH_ZZZ = 17;
    /**
     * The boat, boat fire, missile and explosion slots are all filled by preloadBoatData or
     * preloadMissileData. The three missile slots are loaded together whenever a mission has boats
     * or wizards.
     */
    public static final int TYPE_ENEMY_BOAT = 30;
    public static final int TYPE_ENEMY_BOAT_FIRE = 31;
    public static final int TYPE_ENEMY_BOAT_MISSILE = 32;
    public static final int TYPE_ENEMY_BOAT_MISSILE_EXPLOSION = 33;
    public static final int TYPE_ENEMY_HUNTER_GENERIC = 34;
    public static final int TYPE_ENEMY_HUNTER = 35;
    public static final int TYPE_ENEMY_MUMMY = 36;
    public static final int TYPE_ENEMY_WIZARD = 37;
    public static final int TYPE_TREASURE = 22;
    public static final int TYPE_LIGTHNING_HUD = 28;
    /**
     * Droplet and footstep slots, filled by preloadPeopleData on every preload. spawnPeople uses
     * the droplet set and spawnStep uses the step set.
     */
    public static final int TYPE_DROPLET = 70;
    public static final int TYPE_STEP = 71;

    /**
     * Orders mComponentPools by the hash code of each pool's object class. The pool list is sorted
     * with this comparator, and getComponentPool's find searches with it, so both must use the
     * same ordering.
     */
    private static final ComponentPoolComparator sComponentPoolComparator = new ComponentPoolComparator();

    /**
     * Selects the high-resolution branch of setSize, addDrawOffset and many hard-coded sizes and
     * offsets in the spawn methods. As a boolean field it starts false. It is read when each
     * object is spawned, so setHighRes has to be called before spawning, not afterwards.
     */
    private boolean mHighRes;
    private GameObjectPool mGameObjectPool;
    /**
     * Type-indexed table of animation sets shared by every object of a type. A null slot means the
     * type has not been preloaded, and the preload methods rely on that null to decide whether to
     * build. clearStaticData puts the slots back to null.
     */
    private FixedSizeArray<FixedSizeArray<BaseObject>> mStaticData;
    private int mCounter;
    /**
     * Multiplier that the two-argument addDrawOffset applies when not in high resolution. As a
     * float field it starts at 0, so until setPosScale is called those offsets add nothing.
     * Example: with a scale of 0.5, Adam's offset (1, 13) becomes (0.5, 6.5).
     */
    private float mPosScale;
    /**
     * One GameComponentPool per component class, created in the constructor and sorted once.
     * getComponentPool searches this sorted list, so a pool added later would also need a re-sort
     * before lookups could find it.
     */
    private FixedSizeArray<GameComponentPool> mComponentPools;
    /**
     * Reusable search key for getComponentPool. Its objectClass is overwritten on every lookup, so
     * the comparator can match it against the real pool for that class without building a new pool
     * each time.
     */
    private GameComponentPool mPoolSearchDummy;

    // ----------------------------------------------------------------------------

    public GameObjectFactory() {

        // Create game object pool
        mGameObjectPool = new GameObjectPool(MAX_GAME_OBJECTS);

        // Init static data
        mStaticData = new FixedSizeArray<FixedSizeArray<BaseObject>>(NB_DIFFERENT_GAME_OBJECTS);
        // Fills all 100 slots with null, so that getStaticData returns null for any type not yet
        // loaded and setStaticData can place a set at any index from 0 to 99.
        for (int x = 0; x < NB_DIFFERENT_GAME_OBJECTS; x++) {
            mStaticData.add(null);
        }
        mCounter = 0;

        // Build the list of pools to create on startup
        class ComponentClass {
            /**
             * Pairs a component class with the number of instances its pool is created with.
             */
            public Class<?> type;
            public int poolSize;

            public ComponentClass(Class<?> type, int poolSize) {
                this.type = type;
                this.poolSize = poolSize;
            }
        }
        // Pool capacities per component class; a class missing from this list has no pool, and
        // allocateComponent cannot serve it. A plain person uses two RenderComponent and two
        // SpriteComponent instances (body and droplet). A non-Moses hero uses three of each with
        // the halo, and a sloth three with its zzz sprite. So the 1024 render components serve 512
        // plain people or about 341 haloed heroes at once, alongside the 600-object cap.
        ComponentClass[] componentClasses = new ComponentClass[] {

        new ComponentClass(FadeDrawableComponent.class, 64),
                new ComponentClass(FrameRateWatcherComponent.class, 1),

                new ComponentClass(RenderComponent.class, 1024), new ComponentClass(SpriteComponent.class, 1024),
                new ComponentClass(ScalableSpriteComponent.class, 256),

                new ComponentClass(PeopleAnimationComponent.class, 256),

                new ComponentClass(EnemyBoatAnimationComponent.class, 8),
                new ComponentClass(EnemyBoatComponent.class, 8),

                new ComponentClass(EnemyMummyComponent.class, 128), new ComponentClass(EnemyMummyAnimationComponent.class, 128),

                new ComponentClass(EnemyWizardAnimationComponent.class, 128), new ComponentClass(EnemyWizardComponent.class, 128),

                new ComponentClass(HeroPowerEffectComponent.class, 256),

                new ComponentClass(MissileAnimationComponent.class, 64),

                new ComponentClass(ArkComponent.class, 2), new ComponentClass(ArkAnimationComponent.class, 2),
                new ComponentClass(MissileComponent.class, 64),

                // Others
                new ComponentClass(PeopleComponent.class, 256),
                new ComponentClass(HeroComponent.class, 64),
                new ComponentClass(DrunkComponent.class, 128),
                new ComponentClass(RunnerComponent.class, 128),
                new ComponentClass(ElderComponent.class, 128),
                new ComponentClass(SlothComponent.class, 128),
                new ComponentClass(DumbComponent.class, 128),
                new ComponentClass(ShortLivedObjectComponent.class, 512),
                new ComponentClass(StepAnimationComponent.class, 1024),
                new ComponentClass(WaveBuilderComponent.class, 8),
                new ComponentClass(WaveMovementComponent.class, 8), new ComponentClass(WaveRenderComponent.class, 8) };

        // Create component pool objects
        mComponentPools = new FixedSizeArray<GameComponentPool>(componentClasses.length, sComponentPoolComparator);
        // Creates one pool per table entry. Their order here does not affect lookups, because the
        // list is sorted with the comparator right after this loop.
        for (int x = 0; x < componentClasses.length; x++) {
            ComponentClass componentKey = componentClasses[x];
            mComponentPools.add(new GameComponentPool(componentKey.type, componentKey.poolSize));
        }

        // Create sorted list of component pool
        mComponentPools.sort(true);

        // Create dummy object to reuse when searching for a pool
        mPoolSearchDummy = new GameComponentPool(Object.class, 1);
    }

    // ----------------------------------------------------------------------------

    @Override
    public void reset() {
    }

    // ----------------------------------------------------------------------------

    protected GameComponentPool getComponentPool(Class<?> componentClass) {
        // Finds the pool for a class: the dummy key takes the wanted class, then find searches the
        // sorted list using the comparator, which compares object-class hash codes. A class that
        // is not in the constructor's table gives -1, and the method returns null.
        GameComponentPool pool = null;
        mPoolSearchDummy.objectClass = componentClass;
        int poolIndex = mComponentPools.find(mPoolSearchDummy, false);
        if (poolIndex != -1) {
            pool = mComponentPools.get(poolIndex);
        }
        return pool;
    }

    // ----------------------------------------------------------------------------

    protected GameComponent allocateComponent(Class<?> componentType) {
        // Takes one component from the pool for componentType. An unknown class trips the
        // assertion; with assertions disabled, it yields null instead.
        GameComponentPool pool = getComponentPool(componentType);
        assert (pool != null);
        GameComponent component = null;
        if (pool != null) {
            component = pool.allocate();
        }
        return component;
    }

    // ----------------------------------------------------------------------------

    public void releaseComponent(GameComponent component) {
        // Looks up the pool by the component's runtime class. So a ScalableSpriteComponent, which
        // the spawn methods pass where a SpriteComponent is expected, returns to its own pool and
        // not to the SpriteComponent pool.
        GameComponentPool pool = getComponentPool(component.getClass());
        assert (pool != null);
        if (pool != null) {
            component.reset();
            // The component is reset and its shared flag cleared before it goes back to the pool.
            // The next object that allocates it then starts unshared, even if this instance was
            // last held as static data.
            component.shared = false;
            pool.release(component);
        }
    }

    // ----------------------------------------------------------------------------

    protected boolean componentAvailable(Class<?> componentType, int count) {
        // Reports whether count more components fit, using a strict comparison. With pool size 8
        // and 5 allocated, count 2 gives 7 < 8, true, but count 3 gives 8 < 8, false. So the
        // answer is true only while at least one slot would stay free afterwards. An unknown class
        // reports false.
        boolean available = false;
        GameComponentPool pool = getComponentPool(componentType);
        assert (pool != null);
        if (pool != null) {
            available = (pool.getAllocatedCount() + count < pool.getSize());
        }
        return available;
    }

    // ----------------------------------------------------------------------------

    public void destroy(GameObject object) {
        // Clean components associated to the object
        object.commitUpdates();
        // Reads the component count after committing the object. Each component not flagged shared
        // then goes back to its pool; shared components belong to static data and are left alone.
        int componentCount = object.getCount();
        for (int x = 0; x < componentCount; x++) {
            GameComponent component = (GameComponent) object.get(x);
            // Releasing a shared component would reset it and return it to the pool while the
            // static-data table and other objects still hold the same instance.
            if (!component.shared) {
                releaseComponent(component);
            }
        }
        // Detaches every component, shared ones included, so the pooled object keeps no references
        // into its next use. The object is committed again before it goes back to the GameObject
        // pool, whose release also resets it.
        object.removeAll();

        // Clean object
        object.commitUpdates();

        // Release object
        mGameObjectPool.release(object);
    }

    // ----------------------------------------------------------------------------

    public void preloadData() {
        // Builds the static animation sets for the current mission from the mission system's
        // flags. The generic people, droplet and step sets and the lightning sets are always
        // built; each people type, the hero halo and each enemy set are built only when its flag
        // is set. Each preload skips a slot that is already filled, so repeated calls keep the
        // first set built.
        TextureLibrary textureLibrary = sSystemRegistry.longTermTextureLibrary;
        BitmapLoader bitmapLoader = PlayerRegistry.getInstance().bitmapLoader;
        MissionSystem missionSystem = sSystemRegistry.missionSystem;

        // Preload all the common data
        preloadPeopleData(textureLibrary, bitmapLoader);

        // Preload specific data only for current mission
        if (missionSystem.bPeon) {
            preloadPeonData(textureLibrary, bitmapLoader);
        }
        if (missionSystem.bElder) {
            preloadElderData(textureLibrary, bitmapLoader);
        }
        if (missionSystem.bDrunk) {
            preloadDrunkData(textureLibrary, bitmapLoader);
        }
        if (missionSystem.bRunner) {
            preloadRunnerData(textureLibrary, bitmapLoader);
        }
        if (missionSystem.bDumb) {
            preloadDumbData(textureLibrary, bitmapLoader);
        }
        if (missionSystem.bSloth) {
            preloadSlothData(textureLibrary, bitmapLoader);
        }
        if (missionSystem.bMoses) {
            preloadMosesData(textureLibrary, bitmapLoader);
        }
        if (missionSystem.bJess) {
            preloadJessData(textureLibrary, bitmapLoader);
        }
        if (missionSystem.bEli) {
            preloadEliData(textureLibrary, bitmapLoader);
        }
        if (missionSystem.bAbe) {
            preloadAbeData(textureLibrary, bitmapLoader);
        }
        if (missionSystem.bNoah) {
            preloadNoahData(textureLibrary, bitmapLoader);
        }
        if (missionSystem.bLovers) {
            preloadLoversData(textureLibrary, bitmapLoader);
        }
        if (missionSystem.bHero) {
            // The halo set built here is what spawnPeople attaches to every hero other than Moses.
            // Without bHero, that addStaticData finds an empty TYPE_HERO slot.
            preloadHeroData(textureLibrary, bitmapLoader);
        }
        if (!missionSystem.bLightning) {

        }
        // Lightning and lightning-zone sets are built whatever the mission flags say, so
        // spawnLightning works in any mission.
        preloadLigthningData(textureLibrary, bitmapLoader);

        if (missionSystem.bBoat) {
            preloadBoatData(textureLibrary, bitmapLoader);
        }
        if (missionSystem.bMummy) {
            preloadMummyData(textureLibrary, bitmapLoader);
        }
        if (missionSystem.bWizard) {
            preloadWizardData(textureLibrary, bitmapLoader);
        }
        // The boat and the wizard both draw their fire sprite from TYPE_ENEMY_BOAT_FIRE. This call
        // builds that slot together with the missile flight and explosion sets.
        if (missionSystem.bBoat || missionSystem.bWizard) {
            preloadMissileData(textureLibrary, bitmapLoader);
        }
    }

    // ----------------------------------------------------------------------------

    private FixedSizeArray<BaseObject> getStaticData(int type) {
        // type must be 0–99. The result is null for a type that has not been preloaded or has been
        // cleared.
        return mStaticData.get(type);
    }

    // ----------------------------------------------------------------------------

    private void setStaticData(int type, FixedSizeArray<BaseObject> staticData) {
        // Asserts the slot is empty, so loading a type twice without clearStaticData in between
        // trips the assertion. The preload methods check getStaticData first for the same reason.
        assert (mStaticData.get(type) == null);

        // Flag the components as shared so that they do not get released
        int staticDataCount = staticData.getCount();
        for (int x = 0; x < staticDataCount; x++) {
            BaseObject item = staticData.get(x);
            // Only GameComponent entries get the flag, which keeps destroy from releasing them.
            // Every set built by the preload methods in this class holds only SpriteAnimation
            // objects, so for those the loop marks nothing.
            if (item instanceof GameComponent) {
                ((GameComponent) item).shared = true;
            }
        }
        mStaticData.set(type, staticData);
    }

    // ----------------------------------------------------------------------------

    private void addStaticData(int type, GameObject object, SpriteComponent sprite) {

        // Get static data set for this type
        FixedSizeArray<BaseObject> staticData = getStaticData(type);
        // Attaches a type's shared set: GameComponents go on the object and SpriteAnimations onto
        // the sprite. Every sprite of that type is handed the same animation instances. Either
        // target may be null to skip that kind of entry, as spawnWave does with no sprite. An
        // unloaded type trips the assertion, or adds nothing when assertions are disabled.
        assert (staticData != null);

        if (staticData != null) {

            // Add components for static data
            int staticDataCount = staticData.getCount();
            for (int x = 0; x < staticDataCount; x++) {
                BaseObject staticObject = staticData.get(x);
                // Entries that are neither a GameComponent for a non-null object nor a
                // SpriteAnimation for a non-null sprite are passed over.
                if (staticObject instanceof GameComponent && object != null) {
                    object.add((GameComponent) staticObject);
                } else if (staticObject instanceof SpriteAnimation && sprite != null) {
                    sprite.addAnimation((SpriteAnimation) staticObject);
                }
            }
        }
    }

    // ----------------------------------------------------------------------------

    public void clearStaticData() {

        // For each type
        int typesCount = mStaticData.getCount();
        // Walks all 100 slots. GameComponent entries are returned to their pools, where
        // releaseComponent also clears their shared flag. Each list is then emptied and its slot
        // set back to null, so a later preload can rebuild it without tripping setStaticData's
        // assertion. SpriteAnimation entries are simply dropped from the list.
        for (int x = 0; x < typesCount; x++) {

            // Check it there is something to remove
            FixedSizeArray<BaseObject> staticData = mStaticData.get(x);
            if (staticData != null) {

                // Release all static data
                int staticDataCount = staticData.getCount();
                for (int y = 0; y < staticDataCount; y++) {
                    BaseObject item = staticData.get(y);
                    if (item != null && item instanceof GameComponent) {
                        releaseComponent((GameComponent) item);
                    }
                }

                // Remove them from the map
                staticData.clear();
                mStaticData.set(x, null);
            }
        }
    }

    // ----------------------------------------------------------------------------

    public void sanityCheckPools() {

        // Check object pool
        int outstandingObjects = mGameObjectPool.getAllocatedCount();
        // Expects every GameObject to have gone back through destroy before this runs; any object
        // still allocated trips the assertion.
        assert (outstandingObjects == 0);

        // Check components pools
        int componentPoolCount = mComponentPools.getCount();
        for (int x = 0; x < componentPoolCount; x++) {
            mComponentPools.get(x).getAllocatedCount();
        }
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnWave(float posY, int id, String type) {
        // Builds a wave at x 250 and the given y from three components. The builder holds the
        // three textures and a reference to the render component, and the movement component gets
        // a phase and a period. There is no SpriteComponent, so addStaticData receives null for
        // the sprite and attaches only GameComponent entries of TYPE_WAVE.
        final TextureLibrary textureLibrary = sSystemRegistry.longTermTextureLibrary;
        GameObject object = mGameObjectPool.allocate();
        object.setId(id);
        object.getPosition().set(250, posY);
        object.setState(Wave.STATE_IDLING);
        object.setName("wave n\ufffd" + id);

        // Add render component
        WaveRenderComponent waveRender = (WaveRenderComponent) allocateComponent(WaveRenderComponent.class);
        // Vertical draw offset for the wave art: -121 in high resolution, -81 otherwise.
        waveRender.setDrawOffset(0, mHighRes ? -121 : -81);

        // Retrieve the wave textures
        BitmapLoader bitmapLoader = PlayerRegistry.getInstance().bitmapLoader;
        // The "a" textures are looked up first as the default. A type letter outside a–f still
        // gets a full texture set, and matching is case-insensitive, so "B" picks the b set.
        int textureIdSegment = bitmapLoader.getBitmapId("wave_a_segment", "field/");
        int textureIdBorderLeft = bitmapLoader.getBitmapId("wave_a_border_left", "field/");
        int textureIdBorderRight = bitmapLoader.getBitmapId("wave_a_border_right", "field/");
        if (type.equalsIgnoreCase("a")) {
            textureIdSegment = bitmapLoader.getBitmapId("wave_a_segment", "field/");
            textureIdBorderLeft = bitmapLoader.getBitmapId("wave_a_border_left", "field/");
            textureIdBorderRight = bitmapLoader.getBitmapId("wave_a_border_right", "field/");
        } else if (type.equalsIgnoreCase("b")) {
            textureIdSegment = bitmapLoader.getBitmapId("wave_b_segment", "field/");
            textureIdBorderLeft = bitmapLoader.getBitmapId("wave_b_border_left", "field/");
            textureIdBorderRight = bitmapLoader.getBitmapId("wave_b_border_right", "field/");
        } else if (type.equalsIgnoreCase("c")) {
            textureIdSegment = bitmapLoader.getBitmapId("wave_c_segment", "field/");
            textureIdBorderLeft = bitmapLoader.getBitmapId("wave_c_border_left", "field/");
            textureIdBorderRight = bitmapLoader.getBitmapId("wave_c_border_right", "field/");
        } else if (type.equalsIgnoreCase("d")) {
            textureIdSegment = bitmapLoader.getBitmapId("wave_d_segment", "field/");
            textureIdBorderLeft = bitmapLoader.getBitmapId("wave_d_border_left", "field/");
            textureIdBorderRight = bitmapLoader.getBitmapId("wave_d_border_right", "field/");
        } else if (type.equalsIgnoreCase("e")) {
            textureIdSegment = bitmapLoader.getBitmapId("wave_e_segment", "field/");
            textureIdBorderLeft = bitmapLoader.getBitmapId("wave_e_border_left", "field/");
            textureIdBorderRight = bitmapLoader.getBitmapId("wave_e_border_right", "field/");
        } else if (type.equalsIgnoreCase("f")) {
            textureIdSegment = bitmapLoader.getBitmapId("wave_f_segment", "field/");
            textureIdBorderLeft = bitmapLoader.getBitmapId("wave_f_border_left", "field/");
            textureIdBorderRight = bitmapLoader.getBitmapId("wave_f_border_right", "field/");
        }

        // Store the wave textures inside the wave builder
        WaveBuilderComponent waveBuilder = (WaveBuilderComponent) allocateComponent(WaveBuilderComponent.class);
        // Textures are allocated from the long-term library on each spawn and stored in the
        // builder. The builder is then given its id, its render component and the type string
        // before any component is added to the object.
        waveBuilder.setSegmentTexture(textureLibrary.allocateTexture(textureIdSegment));
        waveBuilder.setBorderRightTexture(textureLibrary.allocateTexture(textureIdBorderRight));
        waveBuilder.setBorderLeftTexture(textureLibrary.allocateTexture(textureIdBorderLeft));
        waveBuilder.setId(id);
        waveBuilder.setWaveRenderComponent(waveRender);
        waveBuilder.computeWidthes(type);

        // Store the wave movementInfo
        WaveMovementComponent waveMovement = (WaveMovementComponent) allocateComponent(WaveMovementComponent.class);
        // Spreads waves over one oscillation cycle in eighths. Id 0 gives phase 0, id 2 gives π/2
        // (about 1.571) and id 4 gives π. Ids eight apart, such as 1 and 9, land on the same
        // phase.
        float oscillationPhase = 2 * (float) Math.PI * (float) id / 8f;
        waveMovement.setOscillationPhase(oscillationPhase);

        float period = Wave.PERIOD;
        // Types b and f, in either case, use a period of 1.8; every other type uses Wave.PERIOD.
        if (type.equalsIgnoreCase("b") || type.equalsIgnoreCase("f")) {
            period = 1.8f;
        }
        waveMovement.setPeriod(period);

        // Add new components to the game object
        object.add(waveMovement);
        object.add(waveBuilder);
        object.add(waveRender);

        // Add static data
        addStaticData(TYPE_WAVE, object, null);
        return object;
    }

    // ----------------------------------------------------------------------------

    private void preloadLigthningData(TextureLibrary textureLibrary, BitmapLoader bitmapLoader) {
        // Lightning
        FixedSizeArray<BaseObject> staticData = getStaticData(TYPE_LIGTHNING);
        // Builds two sets. The first is a three-frame bolt flagged to loop and to pick frames at
        // random. The second is a ten-frame zone effect that alternates the zone texture with
        // null-texture frames five times and does not loop.
        if (staticData == null) {

            // Create static data
            staticData = new FixedSizeArray<BaseObject>(1);

            // Init Lightning animation
            SpriteAnimation lightningAnimation = new SpriteAnimation(0, 3);
            // In every animation built in this class, the second SpriteAnimation constructor
            // argument equals the number of addFrame calls that follow. Here that is three frames
            // for a count of 3, so changing one without the other breaks the match.
            lightningAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "lightning_b_1", "lightning/")), Utils.framesToTime(30, 4)));
            lightningAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "lightning_b_2", "lightning/")), Utils.framesToTime(30, 4)));
            lightningAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "lightning_b_3", "lightning/")), Utils.framesToTime(30, 4)));
            lightningAnimation.setLoop(true);
            lightningAnimation.setRandom(true);

            // Add animation data to static data
            staticData.add(lightningAnimation);

            // Add the static data to the map
            setStaticData(TYPE_LIGTHNING, staticData);
        }

        // Lightning ZONE
        staticData = getStaticData(TYPE_LIGTHNING_ZONE);
        if (staticData == null) {

            // Create static data
            staticData = new FixedSizeArray<BaseObject>(1);

            // Init animation
            SpriteAnimation lightningAnimation = new SpriteAnimation(0, 10);
            lightningAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "lightning_zone", "lightning/")), Utils.framesToTime(30, 1)));
            // Frames with a null texture alternate with the textured ones, each lasting
            // framesToTime(30, 1), so the zone texture appears on frames 1, 3, 5, 7 and 9 of ten.
            lightningAnimation.addFrame(new AnimationFrame(null, Utils.framesToTime(30, 1)));
            lightningAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "lightning_zone", "lightning/")), Utils.framesToTime(30, 1)));
            lightningAnimation.addFrame(new AnimationFrame(null, Utils.framesToTime(30, 1)));
            lightningAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "lightning_zone", "lightning/")), Utils.framesToTime(30, 1)));
            lightningAnimation.addFrame(new AnimationFrame(null, Utils.framesToTime(30, 1)));
            lightningAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "lightning_zone", "lightning/")), Utils.framesToTime(30, 1)));
            lightningAnimation.addFrame(new AnimationFrame(null, Utils.framesToTime(30, 1)));
            lightningAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "lightning_zone", "lightning/")), Utils.framesToTime(30, 1)));
            lightningAnimation.addFrame(new AnimationFrame(null, Utils.framesToTime(30, 1)));
            lightningAnimation.setLoop(false);
            staticData.add(lightningAnimation);

            // Add the static data to the map
            setStaticData(TYPE_LIGTHNING_ZONE, staticData);
        }
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnLightning(float x, float y) {
        // Builds a bolt and a ground-zone effect on one object. The bolt is 512×1024 in high
        // resolution and 512×512 otherwise, with z priority 60000. The short-lived component is
        // given Lightning.DURATION_VIEW as its lifetime.
        GameObject object = mGameObjectPool.allocate();
        object.getPosition().set(x, y);
        setSize(object, 512, 1024, 512, 512);
        addDrawOffset(object, Lightning.OFFSET_X_HD, Lightning.OFFSET_Y_HD, Lightning.OFFSET_X_MD, Lightning.OFFSET_Y_MD);
        object.setName("lightning");
        object.setZOrderPriority(60000);

        // Add a render component
        RenderComponent render = (RenderComponent) allocateComponent(RenderComponent.class);
        // Copied after setSize and addDrawOffset have run, so the render component gets the final
        // offsets; moving this line above them would draw from stale values.
        render.setDrawOffset(object.drawOffsetX, object.drawOffsetY);

        // Add a sprite component
        SpriteComponent sprite = (SpriteComponent) allocateComponent(SpriteComponent.class);
        sprite.setSize((int) object.width, (int) object.height);
        sprite.setRenderComponent(render);

        // Add short lived component, it is going to be used to make the object
        // disappear after a short time
        ShortLivedObjectComponent shortLivedObject = (ShortLivedObjectComponent) allocateComponent(ShortLivedObjectComponent.class);
        shortLivedObject.setLifeTime(Lightning.DURATION_VIEW);

        // Add new components to the game object
        object.add(render);
        object.add(sprite);
        object.add(shortLivedObject);

        // Add static data
        addStaticData(TYPE_LIGTHNING, object, sprite);
        // The bolt sprite's animations are attached before it is asked to play animation 0.
        sprite.playAnimation(0);

        // Add a render component
        render = (RenderComponent) allocateComponent(RenderComponent.class);
        // The zone uses its own render/sprite pair at absolute z -9900, with a 256×256 sprite
        // whose offset (-128, -128) is half its size. It sits at relative position (0,
        // Lightning.OFFSET_Y_EFFECT) from the object.
        render.setAbsoluteZOrder(true);
        render.setZOrder(-9900);
        render.setDrawOffset(-128, -128);
        if (mHighRes) {
            render.setRelativePosition(0, Lightning.OFFSET_Y_EFFECT);
        } else {
            render.setRelativePosition(0, Lightning.OFFSET_Y_EFFECT);
        }
        // Add a sprite component
        sprite = (SpriteComponent) allocateComponent(SpriteComponent.class);
        if (mHighRes) {
            sprite.setSize(256, 256);
        } else {
            sprite.setSize(256, 256);
        }
        sprite.setRenderComponent(render);

        // Add new components to the game object
        object.add(render);
        object.add(sprite);

        // Add static data
        addStaticData(TYPE_LIGTHNING_ZONE, object, sprite);
        sprite.playAnimation(0);
        return object;
    }

    // ----------------------------------------------------------------------------

    private void preloadTreasureData(TextureLibrary textureLibrary, BitmapLoader bitmapLoader) {
        // Builds a single-frame, non-looping treasure animation in TYPE_TREASURE when that slot is
        // empty.
        FixedSizeArray<BaseObject> staticData = getStaticData(TYPE_TREASURE);
        if (staticData == null) {

            // Create static data
            staticData = new FixedSizeArray<BaseObject>(1);

            SpriteAnimation treasureAnimation = new SpriteAnimation(0, 1);
            treasureAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId("treasure_1",
                    "treasure/")), Utils.framesToTime(30, 4)));
            treasureAnimation.setLoop(false);
            staticData.add(treasureAnimation);

            // Add the static data to the map
            setStaticData(TYPE_TREASURE, staticData);
        }
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnTreasure(float x, float y) {
        // Builds the treasure set itself when the slot is empty, with the same frame as
        // preloadTreasureData, so it works whether or not that preload ran. The object is 64×64,
        // centred to (-32, -32), and drawn at absolute z -5000.
        GameObject object = mGameObjectPool.allocate();
        object.setName("Treasure");
        object.getPosition().x = x;
        object.getPosition().y = y;
        setSize(object, 64, 64);
        setDrawOffsetCentered(object);
        TextureLibrary textureLibrary = sSystemRegistry.longTermTextureLibrary;
        BitmapLoader bitmapLoader = PlayerRegistry.getInstance().bitmapLoader;

        // Get the treasure static data
        FixedSizeArray<BaseObject> staticData = getStaticData(TYPE_TREASURE);
        if (staticData == null) {
            // Create static data
            staticData = new FixedSizeArray<BaseObject>(1);

            SpriteAnimation treasureAnimation = new SpriteAnimation(0, 1);
            treasureAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId("treasure_1",
                    "treasure/")), Utils.framesToTime(30, 4)));
            treasureAnimation.setLoop(false);
            staticData.add(treasureAnimation);

            // Add the static data to the map
            setStaticData(TYPE_TREASURE, staticData);
        }

        // Add a render component
        RenderComponent render = (RenderComponent) allocateComponent(RenderComponent.class);
        render.setAbsoluteZOrder(true);
        render.setZOrder(-5000);
        render.setDrawOffset(object.drawOffsetX, object.drawOffsetY);
        // Add a sprite component
        SpriteComponent sprite = (SpriteComponent) allocateComponent(SpriteComponent.class);
        sprite.setSize((int) object.width, (int) object.height);
        sprite.setRenderComponent(render);

        // Add new components to the game object
        object.add(render);
        object.add(sprite);

        // Add static data
        addStaticData(TYPE_TREASURE, object, sprite);
        sprite.playAnimation(0);
        return object;
    }

    // ----------------------------------------------------------------------------

    private void preloadPeopleData(TextureLibrary textureLibrary, BitmapLoader bitmapLoader) {
        // Common People Data
        FixedSizeArray<BaseObject> staticData = getStaticData(TYPE_PEOPLE_GENERIC);
        // Sets shared by every person. They are drowned bubbles (eight frames, played once),
        // splash and skeleton, plus looping single-frame droplet and footstep sprites. The three
        // people animations are numbered 5, 7 and 8, numbers no per-type people set below reuses.
        // A person's sprite can therefore carry both the generic and the type animations without
        // two sharing a number.
        if (staticData == null) {

            // Create static data
            staticData = new FixedSizeArray<BaseObject>(3);

            // Drowned
            SpriteAnimation drownedAnimation = new SpriteAnimation(5, 8);
            drownedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drowned_bubble_1", "people/")), Utils.framesToTime(30, 3)));
            drownedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drowned_bubble_2", "people/")), Utils.framesToTime(30, 3)));
            drownedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drowned_bubble_3", "people/")), Utils.framesToTime(30, 3)));
            drownedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drowned_bubble_4", "people/")), Utils.framesToTime(30, 3)));
            drownedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drowned_bubble_5", "people/")), Utils.framesToTime(30, 3)));
            drownedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drowned_bubble_6", "people/")), Utils.framesToTime(30, 3)));
            drownedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drowned_bubble_7", "people/")), Utils.framesToTime(30, 3)));
            drownedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drowned_bubble_8", "people/")), Utils.framesToTime(30, 3)));
            drownedAnimation.setLoop(false);

            // Splash
            SpriteAnimation splashAnimation = new SpriteAnimation(7, 1);
            splashAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_splash", "people/")), Utils.framesToTime(30, 3)));
            splashAnimation.setLoop(false);

            // Skeleton
            SpriteAnimation burnedAnimation = new SpriteAnimation(8, 1);
            burnedAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_skeleton", "people/")), Utils.framesToTime(30, 3)));
            burnedAnimation.setLoop(false);

            // Add animation data to static data
            staticData.add(drownedAnimation);
            staticData.add(splashAnimation);
            staticData.add(burnedAnimation);

            // Add the static data to the map
            setStaticData(TYPE_PEOPLE_GENERIC, staticData);
        }

        // Droplet
        staticData = getStaticData(TYPE_DROPLET);
        if (staticData == null) {

            // Create static data
            staticData = new FixedSizeArray<BaseObject>(1);

            // Droplet and step are single-frame animations that loop, each frame lasting
            // framesToTime(24, 1).
            SpriteAnimation dropletAnimation = new SpriteAnimation(0, 1);
            dropletAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_recovering_droplet", "people/")), Utils.framesToTime(24, 1)));
            dropletAnimation.setLoop(true);

            // Add static data
            staticData.add(dropletAnimation);

            // Add the static data to the map
            setStaticData(TYPE_DROPLET, staticData);
        }

        // Step
        staticData = getStaticData(TYPE_STEP);
        if (staticData == null) {

            // Create static data
            staticData = new FixedSizeArray<BaseObject>(1);

            SpriteAnimation stepAnimation = new SpriteAnimation(0, 1);
            stepAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_step_in_sand", "people/")), Utils.framesToTime(24, 1)));
            stepAnimation.setLoop(true);

            // Add static data
            staticData.add(stepAnimation);

            // Add the static data to the map
            setStaticData(TYPE_STEP, staticData);
        }
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnPeople(float x, float y, int spawnType, OpacityData opacityData) {
        // Common path for every person. It sets position, a 64×64 size, People walking speed and
        // stamina defaults, and attaches render, sprite and animation components plus the generic
        // set. The type method chosen by spawnType then adjusts name, speed, stamina and draw
        // offsets, and adds its state machine and animations. Afterwards the method finalises
        // stamina and speed and adds a droplet sprite, plus a halo for heroes other than Moses.
        GameObject object = mGameObjectPool.allocate();
        object.setType(spawnType);

        // Set opacity data
        if (opacityData != null) {
            // A null opacityData leaves the object's opacity data as it was.
            object.setOpacityData(opacityData);
        }

        // Set the position
        object.getPosition().set(x, y);
        setSize(object, 64, 64);

        // Set the default velocity on the Y axis
        object.getVelocityWalking().x = 0;
        // Defaults that Elder, Dumb, Runner, Abe and Noah overwrite with their own walking speed
        // inside the type methods.
        object.getVelocityWalking().y = People.VELOCITY_NORMAL;
        object.setDurationStep(People.DURATION_STEP);
        object.setDeltaXOnPath(People.DELTA_X_ON_PATH_FINDING);

        // Set stamina values
        object.setStaminaMax(People.STAMINA_MAX);
        object.setStaminaMin(People.STAMINA_MIN);
        object.setStaminaGainSpeed(People.STAMINA_GAIN_SPEED);
        object.setStaminaLossSpeed(People.STAMINA_LOSS_SPEED);

        // Add components
        // Add a render component
        RenderComponent renderComponent = (RenderComponent) allocateComponent(RenderComponent.class);

        // Add a sprite component
        SpriteComponent spriteComponent = (SpriteComponent) allocateComponent(SpriteComponent.class);
        // Sprite size is taken from the 64×64 object size, which no type method changes.
        spriteComponent.setSize((int) object.width, (int) object.height);
        spriteComponent.setRenderComponent(renderComponent);

        // Add an animation component
        PeopleAnimationComponent animationComponent = (PeopleAnimationComponent) allocateComponent(PeopleAnimationComponent.class);
        animationComponent.setSprite(spriteComponent);

        // Add new components to the game object
        object.setState(People.STATE_INIT);
        // Starts in STATE_INIT with STATE_WALKING set as the transition.
        object.setTransition(People.STATE_WALKING);
        object.add(animationComponent);
        object.add(renderComponent);
        object.add(spriteComponent);

        // Add static data
        addStaticData(TYPE_PEOPLE_GENERIC, object, spriteComponent);
        spriteComponent.playAnimation(0);

        // Type specific setup
        switch (spawnType) {
        // Each case passes the body sprite and render component to the type method. Sloth also
        // receives the animation component for its zzz sprite. An unmatched spawnType adds no
        // state machine and no type animations, and skips setDrawOffsetCentered.
        case People.TYPE_MOSES:
            spawnMoses(object, spriteComponent, renderComponent);
            break;
        case People.TYPE_PEON:
            spawnPeon(object, spriteComponent, renderComponent);
            break;
        case People.TYPE_ELDER:
            spawnElder(object, spriteComponent, renderComponent);
            break;
        case People.TYPE_RUNNER:
            spawnRunner(object, spriteComponent, renderComponent);
            break;
        case People.TYPE_SLOTH:
            spawnSloth(object, spriteComponent, renderComponent, animationComponent);
            break;
        case People.TYPE_DRUNK:
            spawnDrunk(object, spriteComponent, renderComponent);
            break;
        case People.TYPE_DUMB:
            spawnDumb(object, spriteComponent, renderComponent);
            break;
        case People.TYPE_JESS:
            spawnJess(object, spriteComponent, renderComponent);
            break;
        case People.TYPE_ELI:
            spawnEli(object, spriteComponent, renderComponent);
            break;
        case People.TYPE_ABE:
            spawnAbe(object, spriteComponent, renderComponent);
            break;
        case People.TYPE_NOAH:
            spawnNoah(object, spriteComponent, renderComponent);
            break;
        case People.TYPE_ADAM:
            spawnAdam(object, spriteComponent, renderComponent);
            break;
        case People.TYPE_EVE:
            spawnEve(object, spriteComponent, renderComponent);
            break;
        default:
            break;
        }

        // Set global stamina and velocity values
        object.setStamina(object.getStaminaMax());
        object.setVelocity(object.getVelocityWalking());
        // Scales the walking speed by a random factor between 0.987 and 1.013 after it was passed
        // to setVelocity, so people of one type do not all share one speed. A walking speed of 100
        // would become something between 98.7 and 101.3.
        object.getVelocityWalking().y *= Utils.random(0.987f, 1.013f);

        // Update draw offsets
        renderComponent.setDrawOffset(object.drawOffsetX, object.drawOffsetY);

        // Add a render component
        RenderComponent dropletRenderComponent = (RenderComponent) allocateComponent(RenderComponent.class);
        dropletRenderComponent.setPriorityOffset(1);
        dropletRenderComponent.setDrawOffset(-16, -16);

        // Add a sprite component
        SpriteComponent dropletSpriteComponent = (SpriteComponent) allocateComponent(SpriteComponent.class);
        dropletSpriteComponent.setSize(32, 32);
        dropletSpriteComponent.setRenderComponent(dropletRenderComponent);

        // Add new components to the game object
        object.add(dropletRenderComponent);
        object.add(dropletSpriteComponent);

        // Add static data
        addStaticData(TYPE_DROPLET, object, dropletSpriteComponent);
        dropletSpriteComponent.playAnimation(0);
        animationComponent.setDropletSprite(dropletSpriteComponent);

        // Add a halo for hero people other than Moses
        if (object.isHero() && object.getType() != People.TYPE_MOSES) {
            // Add a render component
            RenderComponent haloRenderComponent = (RenderComponent) allocateComponent(RenderComponent.class);
            // isHero is set only inside the type methods, so this check has to follow the switch.
            // The halo is 128×128 with offset (-64, -54) in high resolution and 64×64 with (-32,
            // -25) otherwise, at priority offset -1. Its animation comes from TYPE_HERO, which
            // preloadData builds only when missionSystem.bHero is set.
            haloRenderComponent.setPriorityOffset(-1);
            haloRenderComponent.setDrawOffset(mHighRes ? -64 : -32, mHighRes ? -54 : -25);

            // Add a sprite component
            SpriteComponent haloSpriteComponent = (SpriteComponent) allocateComponent(SpriteComponent.class);
            haloSpriteComponent.setSize(mHighRes ? 128 : 64, mHighRes ? 128 : 64);
            haloSpriteComponent.setRenderComponent(haloRenderComponent);

            // Add new components to the game object
            object.add(haloRenderComponent);
            object.add(haloSpriteComponent);

            // Add static data
            addStaticData(TYPE_HERO, object, haloSpriteComponent);
            haloSpriteComponent.playAnimation(0);
            animationComponent.setHaloSprite(haloSpriteComponent);
        }
        return object;
    }

    // ----------------------------------------------------------------------------

    private void preloadPeonData(TextureLibrary textureLibrary, BitmapLoader bitmapLoader) {
        // Five per-type animations numbered 2 walking, 3 drowning less, 4 drowning more, 6
        // recovering and 10 frightened. The other people types reuse these numbers, and with the
        // generic 5, 7 and 8 they make up a person's sprite. Walking frames last 0.2 × 24 / 25 =
        // 0.192 each, the same value Dumb's front walk gives as a literal.
        FixedSizeArray<BaseObject> staticData = getStaticData(TYPE_PEOPLE_PEON);
        if (staticData == null) {

            // Create static data
            staticData = new FixedSizeArray<BaseObject>(5);

            // Walking
            SpriteAnimation walkingAnimation = new SpriteAnimation(2, 2);
            walkingAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_peon_walking_1", "people/")), 0.2f * 24f / 25f));
            walkingAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_peon_walking_2", "people/")), 0.2f * 24f / 25f));
            walkingAnimation.setLoop(true);

            // Drowning less
            SpriteAnimation drowningLessAnimation = new SpriteAnimation(3, 2);
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_peon_drowning_less_1", "people/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_peon_drowning_less_2", "people/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.setLoop(true);

            // Drowning more
            SpriteAnimation drowningMoreAnimation = new SpriteAnimation(4, 2);
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_peon_drowning_more_1", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_peon_drowning_more_2", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.setLoop(true);

            // Recovering
            SpriteAnimation recoveringAnimation = new SpriteAnimation(6, 1);
            recoveringAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_peon_recovering", "people/")), Utils.framesToTime(24, 1)));
            recoveringAnimation.setLoop(false);

            // Frightened
            SpriteAnimation frightenedAnimation = new SpriteAnimation(10, 2);
            frightenedAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_peon_fleeing_1", "people/")), Utils.framesToTime(33, 3)));
            frightenedAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_peon_fleeing_2", "people/")), Utils.framesToTime(33, 3)));
            frightenedAnimation.setLoop(true);

            // Add animation data to static data
            staticData.add(walkingAnimation);
            staticData.add(drowningLessAnimation);
            staticData.add(drowningMoreAnimation);
            staticData.add(recoveringAnimation);
            staticData.add(frightenedAnimation);

            // Add the static data to the map
            setStaticData(TYPE_PEOPLE_PEON, staticData);
        }
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnPeon(GameObject object, SpriteComponent spriteComponent, RenderComponent renderComponent) {
        // Finishes a person already built by spawnPeople. It centres and shifts the draw offsets,
        // adds a PeopleComponent with scream and yippee sounds, and attaches the peon set from
        // preloadPeonData. The render component is not touched here; spawnPeople copies the
        // offsets into it afterwards.
        object.setName("Peon");

        // Update draw offsets
        setDrawOffsetCentered(object);
        addDrawOffset(object, People.OFFSET_X_PEON, People.OFFSET_Y_PEON);

        // Add a state machine component for the people
        PeopleComponent peopleComponent = (PeopleComponent) allocateComponent(PeopleComponent.class);
        // Sounds are loaded on every spawn. All non-hero people types pass
        // SoundSystem.TYPE_PEOPLE_SCREAM for the scream, while the hero types call the
        // one-argument load.
        peopleComponent.setSoundScream(PlayerRegistry.getInstance().soundSystem.load(R.raw.people_scream_i10, SoundSystem.TYPE_PEOPLE_SCREAM));
        peopleComponent.setSoundYippee(PlayerRegistry.getInstance().soundSystem.load(R.raw.people_yipee_01));

        // Add new components to the game object
        object.add(peopleComponent);

        // Add static data
        addStaticData(TYPE_PEOPLE_PEON, object, spriteComponent);
        spriteComponent.playAnimation(0);
        return object;
    }

    // ----------------------------------------------------------------------------

    private void preloadElderData(TextureLibrary textureLibrary, BitmapLoader bitmapLoader) {
        // Same five-animation layout and numbers as the peon. The walking frames use
        // framesToTime(26, 6), while drowning uses (30, 3), recovering (24, 1) and fleeing (33,
        // 3).
        FixedSizeArray<BaseObject> staticData = getStaticData(TYPE_PEOPLE_ELDER);
        if (staticData == null) {

            // Create static data
            staticData = new FixedSizeArray<BaseObject>(5);

            // Walking
            SpriteAnimation walkingAnimation = new SpriteAnimation(2, 2);
            walkingAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_elder_walking_1", "people/")), Utils.framesToTime(26, 6)));
            walkingAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_elder_walking_2", "people/")), Utils.framesToTime(26, 6)));
            walkingAnimation.setLoop(true);

            // Drowning less
            SpriteAnimation drowningLessAnimation = new SpriteAnimation(3, 2);
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_elder_drowning_less_1", "people/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_elder_drowning_less_2", "people/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.setLoop(true);

            // Drowning more
            SpriteAnimation drowningMoreAnimation = new SpriteAnimation(4, 2);
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_elder_drowning_more_1", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_elder_drowning_more_2", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.setLoop(true);

            // Recovering
            SpriteAnimation recoveringAnimation = new SpriteAnimation(6, 1);
            recoveringAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_elder_recovering", "people/")), Utils.framesToTime(24, 1)));
            recoveringAnimation.setLoop(false);

            // Frightened
            SpriteAnimation frightenedAnimation = new SpriteAnimation(10, 2);
            frightenedAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_elder_fleeing_1", "people/")), Utils.framesToTime(33, 3)));
            frightenedAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_elder_fleeing_2", "people/")), Utils.framesToTime(33, 3)));
            frightenedAnimation.setLoop(true);

            // Add animation data to static data
            staticData.add(walkingAnimation);
            staticData.add(drowningLessAnimation);
            staticData.add(drowningMoreAnimation);
            staticData.add(recoveringAnimation);
            staticData.add(frightenedAnimation);

            // Add the static data to the map
            setStaticData(TYPE_PEOPLE_ELDER, staticData);
        }
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnElder(GameObject object, SpriteComponent spriteComponent, RenderComponent renderComponent) {

        // Name
        object.setName("Elder " + object.getId());
        // Elders regain stamina at STAMINA_GAIN_SPEED_ELDER, walk at VELOCITY_NORMAL_ELDER and
        // take 0.35 / 1.5 ≈ 0.233 per step. These overwrite spawnPeople's defaults, while
        // staminaMax keeps the common value.
        object.setStaminaGainSpeed(People.STAMINA_GAIN_SPEED_ELDER);
        object.getVelocityWalking().y = People.VELOCITY_NORMAL_ELDER;
        object.setDeltaXOnPath(People.DELTA_X_ON_PATH_FINDING_ELDER);
        object.setDurationStep(0.35f / 1.5f);

        // Update draw offset
        setDrawOffsetCentered(object);
        addDrawOffset(object, People.OFFSET_X_ELDER, People.OFFSET_Y_ELDER);

        // Add a state machine component for the people
        ElderComponent peopleComponent = (ElderComponent) allocateComponent(ElderComponent.class);
        peopleComponent.setSoundScream(PlayerRegistry.getInstance().soundSystem.load(R.raw.people_scream_i07, SoundSystem.TYPE_PEOPLE_SCREAM));
        peopleComponent.setSoundYippee(PlayerRegistry.getInstance().soundSystem.load(R.raw.people_yipee_02));

        // Add new components to the game object
        object.add(peopleComponent);

        // Add static data
        addStaticData(TYPE_PEOPLE_ELDER, object, spriteComponent);
        spriteComponent.playAnimation(0);
        return object;
    }

    // ----------------------------------------------------------------------------

    private void preloadDrunkData(TextureLibrary textureLibrary, BitmapLoader bitmapLoader) {
        // Same five-animation layout, numbers and frame timings as the elder set, with the drunk
        // textures.
        FixedSizeArray<BaseObject> staticData = getStaticData(TYPE_PEOPLE_DRUNK);
        if (staticData == null) {

            // Create static data
            staticData = new FixedSizeArray<BaseObject>(5);

            // Walking
            SpriteAnimation walkingAnimation = new SpriteAnimation(2, 2);
            walkingAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drunk_walking_1", "people/")), Utils.framesToTime(26, 6)));
            walkingAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drunk_walking_2", "people/")), Utils.framesToTime(26, 6)));
            walkingAnimation.setLoop(true);

            // Drowning less
            SpriteAnimation drowningLessAnimation = new SpriteAnimation(3, 2);
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_drunk_drowning_less_1", "people/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_drunk_drowning_less_2", "people/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.setLoop(true);

            // Drowning more
            SpriteAnimation drowningMoreAnimation = new SpriteAnimation(4, 2);
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_drunk_drowning_more_1", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_drunk_drowning_more_2", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.setLoop(true);

            // Recovering
            SpriteAnimation recoveringAnimation = new SpriteAnimation(6, 1);
            recoveringAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_drunk_recovering", "people/")), Utils.framesToTime(24, 1)));
            recoveringAnimation.setLoop(false);

            // Frightened
            SpriteAnimation frightenedAnimation = new SpriteAnimation(10, 2);
            frightenedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drunk_fleeing_1", "people/")), Utils.framesToTime(33, 3)));
            frightenedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drunk_fleeing_2", "people/")), Utils.framesToTime(33, 3)));
            frightenedAnimation.setLoop(true);

            // Add animation data to static data
            staticData.add(walkingAnimation);
            staticData.add(drowningLessAnimation);
            staticData.add(drowningMoreAnimation);
            staticData.add(recoveringAnimation);
            staticData.add(frightenedAnimation);

            // Add the static data to the map
            setStaticData(TYPE_PEOPLE_DRUNK, staticData);
        }
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnDrunk(GameObject object, SpriteComponent spriteComponent, RenderComponent renderComponent) {

        // Name
        object.setName("Drunk " + object.getId());
        // A drunk keeps the default walking speed but loses stamina at STAMINA_LOSS_SPEED_DRUNK
        // and uses its own deltaX on path finding.
        object.setStaminaLossSpeed(People.STAMINA_LOSS_SPEED_DRUNK);
        object.setDeltaXOnPath(People.DELTA_X_ON_PATH_FINDING_DRUNK);

        // Update draw offset
        setDrawOffsetCentered(object);
        addDrawOffset(object, People.OFFSET_X_DRUNK, People.OFFSET_Y_DRUNK);

        // Add a state machine component for the people
        DrunkComponent peopleComponent = (DrunkComponent) allocateComponent(DrunkComponent.class);
        peopleComponent.setSoundScream(PlayerRegistry.getInstance().soundSystem.load(R.raw.people_scream_i12, SoundSystem.TYPE_PEOPLE_SCREAM));
        peopleComponent.setSoundYippee(PlayerRegistry.getInstance().soundSystem.load(R.raw.people_yipee_02));

        // Add new components to the game object
        object.add(peopleComponent);

        // Add static data
        addStaticData(TYPE_PEOPLE_DRUNK, object, spriteComponent);
        spriteComponent.playAnimation(0);
        return object;
    }

    // ----------------------------------------------------------------------------

    private void preloadDumbData(TextureLibrary textureLibrary, BitmapLoader bitmapLoader) {
        // Nine animations. The front-facing ones reuse numbers 2, 3, 4 and 6, the back-facing ones
        // take 15 to 18, and frightened is 10. The list is filled frightened first, then the rear
        // set, then the front set. The front walk uses a literal 0.192 per frame, the rear walk
        // framesToTime(26, 6).
        FixedSizeArray<BaseObject> staticData = getStaticData(TYPE_PEOPLE_DUMB);
        if (staticData == null) {

            // Create static data
            staticData = new FixedSizeArray<BaseObject>(9);

            // Walking
            SpriteAnimation walkingAnimation = new SpriteAnimation(2, 2);
            walkingAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_dumb_front_walking_1", "people/")), 0.192f));
            walkingAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_dumb_front_walking_2", "people/")), 0.192f));
            walkingAnimation.setLoop(true);

            // Drowning less
            SpriteAnimation drowningLessAnimation = new SpriteAnimation(3, 2);
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_dumb_front_drowning_less_1", "people/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_dumb_front_drowning_less_2", "people/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.setLoop(true);

            // Drowning more
            SpriteAnimation drowningMoreAnimation = new SpriteAnimation(4, 2);
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_dumb_front_drowning_more_1", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_dumb_front_drowning_more_2", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.setLoop(true);

            // Recovering
            SpriteAnimation recoveringAnimation = new SpriteAnimation(6, 1);
            recoveringAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_dumb_front_recovering", "people/")), Utils.framesToTime(24, 1)));
            recoveringAnimation.setLoop(false);

            // Rear Walking
            SpriteAnimation walkingRearAnimation = new SpriteAnimation(15, 2);
            walkingRearAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_dumb_back_walking_1", "people/")), Utils.framesToTime(26, 6)));
            walkingRearAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_dumb_back_walking_2", "people/")), Utils.framesToTime(26, 6)));
            walkingRearAnimation.setLoop(true);

            // Rear Drowning less
            SpriteAnimation drowningLessRearAnimation = new SpriteAnimation(16, 2);
            drowningLessRearAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader
                    .getBitmapId("people_dumb_back_drowning_less_1", "people/")), Utils.framesToTime(30, 3)));
            drowningLessRearAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader
                    .getBitmapId("people_dumb_back_drowning_less_2", "people/")), Utils.framesToTime(30, 3)));
            drowningLessRearAnimation.setLoop(true);

            // Rear Drowning more
            SpriteAnimation drowningMoreRearAnimation = new SpriteAnimation(17, 2);
            drowningMoreRearAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader
                    .getBitmapId("people_dumb_back_drowning_more_1", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreRearAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader
                    .getBitmapId("people_dumb_back_drowning_more_2", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreRearAnimation.setLoop(true);

            // Rear Recovering
            SpriteAnimation recoveringRearAnimation = new SpriteAnimation(18, 1);
            recoveringRearAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_dumb_back_recovering", "people/")), Utils.framesToTime(24, 1)));
            recoveringRearAnimation.setLoop(false);

            // Frightened
            SpriteAnimation frightenedAnimation = new SpriteAnimation(10, 2);
            frightenedAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_dumb_fleeing_1", "people/")), Utils.framesToTime(33, 3)));
            frightenedAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_dumb_fleeing_2", "people/")), Utils.framesToTime(33, 3)));
            frightenedAnimation.setLoop(true);

            // Add animation data to static data
            staticData.add(frightenedAnimation);
            staticData.add(walkingRearAnimation);
            staticData.add(drowningLessRearAnimation);
            staticData.add(drowningMoreRearAnimation);
            staticData.add(recoveringRearAnimation);
            staticData.add(walkingAnimation);
            staticData.add(drowningLessAnimation);
            staticData.add(drowningMoreAnimation);
            staticData.add(recoveringAnimation);

            // Add the static data to the map
            setStaticData(TYPE_PEOPLE_DUMB, staticData);
        }
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnDumb(GameObject object, SpriteComponent spriteComponent, RenderComponent renderComponent) {

        // Name
        object.setName("Dumb " + object.getId());
        // Only the walking speed, draw offsets, state machine and sounds differ from the defaults;
        // stamina values stay as spawnPeople set them.
        object.getVelocityWalking().y = People.VELOCITY_NORMAL_DUMB;

        // Update draw offset
        setDrawOffsetCentered(object);
        addDrawOffset(object, People.OFFSET_X_DUMB, People.OFFSET_Y_DUMB);

        // Add a state machine component for the people
        DumbComponent peopleComponent = (DumbComponent) allocateComponent(DumbComponent.class);
        peopleComponent.setSoundScream(PlayerRegistry.getInstance().soundSystem.load(R.raw.people_scream_i01, SoundSystem.TYPE_PEOPLE_SCREAM));
        peopleComponent.setSoundYippee(PlayerRegistry.getInstance().soundSystem.load(R.raw.people_yipee_01));

        // Add new components to the game object
        object.add(peopleComponent);

        // Add static data
        addStaticData(TYPE_PEOPLE_DUMB, object, spriteComponent);
        spriteComponent.playAnimation(0);
        return object;
    }

    // ----------------------------------------------------------------------------

    private void preloadRunnerData(TextureLibrary textureLibrary, BitmapLoader bitmapLoader) {
        // Frightened reuses the runner walking textures at 0.09 per frame instead of 0.17, so
        // fleeing is the walk cycle played about 0.17 / 0.09 ≈ 1.9 times faster. The list is
        // filled walking, frightened, drowning less, drowning more, recovering.
        FixedSizeArray<BaseObject> staticData = getStaticData(TYPE_PEOPLE_RUNNER);
        if (staticData == null) {

            // Create static data
            staticData = new FixedSizeArray<BaseObject>(5);

            // Walking
            SpriteAnimation walkingAnimation = new SpriteAnimation(2, 2);
            walkingAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_runner_walking_1", "people/")), 0.17f));
            walkingAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_runner_walking_2", "people/")), 0.17f));
            walkingAnimation.setLoop(true);

            // Frightened
            SpriteAnimation frightenedAnimation = new SpriteAnimation(10, 2);
            frightenedAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_runner_walking_1", "people/")), 0.09f));
            frightenedAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_runner_walking_2", "people/")), 0.09f));
            frightenedAnimation.setLoop(true);

            // Drowning less
            SpriteAnimation drowningLessAnimation = new SpriteAnimation(3, 2);
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_runner_drowning_less_1", "people/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_runner_drowning_less_2", "people/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.setLoop(true);

            // Drowning more
            SpriteAnimation drowningMoreAnimation = new SpriteAnimation(4, 2);
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_runner_drowning_more_1", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_runner_drowning_more_2", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.setLoop(true);

            // Recovering
            SpriteAnimation recoveringAnimation = new SpriteAnimation(6, 1);
            recoveringAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_runner_recovering", "people/")), Utils.framesToTime(24, 1)));
            recoveringAnimation.setLoop(false);

            // Add animation data to static data
            staticData.add(walkingAnimation);
            staticData.add(frightenedAnimation);
            staticData.add(drowningLessAnimation);
            staticData.add(drowningMoreAnimation);
            staticData.add(recoveringAnimation);

            // Add the static data to the map
            setStaticData(TYPE_PEOPLE_RUNNER, staticData);
        }
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnRunner(GameObject object, SpriteComponent spriteComponent, RenderComponent renderComponent) {

        // Name
        object.setName("Runner " + object.getId());
        // Runners change deltaX on path finding, step duration and walking speed, all from People
        // runner constants, before the offsets are set.
        object.setDeltaXOnPath(People.DELTA_X_ON_PATH_FINDING_RUNNER);
        object.setDurationStep(People.DURATION_STEP_RUNNER);
        object.getVelocityWalking().y = People.VELOCITY_NORMAL_RUNNER;

        // Update draw offset
        setDrawOffsetCentered(object);
        addDrawOffset(object, People.OFFSET_X_RUNNER, People.OFFSET_Y_RUNNER);

        // Add a state machine component for the people
        RunnerComponent peopleComponent = (RunnerComponent) allocateComponent(RunnerComponent.class);
        peopleComponent.setSoundScream(PlayerRegistry.getInstance().soundSystem.load(R.raw.people_scream_i09, SoundSystem.TYPE_PEOPLE_SCREAM));
        peopleComponent.setSoundYippee(PlayerRegistry.getInstance().soundSystem.load(R.raw.people_yipee_01));

        // Add new components to the game object
        object.add(peopleComponent);

        // Add static data
        addStaticData(TYPE_PEOPLE_RUNNER, object, spriteComponent);
        spriteComponent.playAnimation(0);
        return object;
    }

    // ----------------------------------------------------------------------------

    private void preloadSlothData(TextureLibrary textureLibrary, BitmapLoader bitmapLoader) {
        // Adds a single-frame sleeping animation numbered 9 to the usual five. It also builds a
        // separate sixteen-frame looping zzz set in TYPE_PEOPLE_SLOTH_ZZZ for the sprite drawn
        // above the sleeper.
        FixedSizeArray<BaseObject> staticData = getStaticData(TYPE_PEOPLE_SLOTH);
        if (staticData == null) {

            // Create static data
            staticData = new FixedSizeArray<BaseObject>(6);

            // Walking
            SpriteAnimation walkingAnimation = new SpriteAnimation(2, 2);
            walkingAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_sloth_walking_1", "people/")), 0.2f * 24f / 25f));
            walkingAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_sloth_walking_2", "people/")), 0.2f * 24f / 25f));
            walkingAnimation.setLoop(true);

            // Sleeping
            SpriteAnimation sleepingAnimation = new SpriteAnimation(9, 1);
            sleepingAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_sloth_sleeping", "people/")), Utils.framesToTime(24, 1)));
            sleepingAnimation.setLoop(false);

            // Drowning less
            SpriteAnimation drowningLessAnimation = new SpriteAnimation(3, 2);
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_sloth_drowning_less_1", "people/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_sloth_drowning_less_2", "people/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.setLoop(true);

            // Drowning more
            SpriteAnimation drowningMoreAnimation = new SpriteAnimation(4, 2);
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_sloth_drowning_more_1", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_sloth_drowning_more_2", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.setLoop(true);

            // Recovering
            SpriteAnimation recoveringAnimation = new SpriteAnimation(6, 1);
            recoveringAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_sloth_recovering", "people/")), Utils.framesToTime(24, 1)));
            recoveringAnimation.setLoop(false);

            // Frightened
            SpriteAnimation frightenedAnimation = new SpriteAnimation(10, 2);
            frightenedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_sloth_fleeing_1", "people/")), Utils.framesToTime(33, 3)));
            frightenedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_sloth_fleeing_2", "people/")), Utils.framesToTime(33, 3)));
            frightenedAnimation.setLoop(true);

            // Add animation data to static data
            staticData.add(frightenedAnimation);
            staticData.add(walkingAnimation);
            staticData.add(drowningLessAnimation);
            staticData.add(drowningMoreAnimation);
            staticData.add(recoveringAnimation);
            staticData.add(sleepingAnimation);

            // Add the static data to the map
            setStaticData(TYPE_PEOPLE_SLOTH, staticData);
        }

        // Sloth Zzz
        staticData = getStaticData(TYPE_PEOPLE_SLOTH_ZZZ);
        if (staticData == null) {

            // Create static data
            staticData = new FixedSizeArray<BaseObject>(1);

            // Zzz
            SpriteAnimation animation = new SpriteAnimation(0, 16);
            animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_sloth_zzz_00", "people/")), Utils.framesToTime(30, 3)));
            animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_sloth_zzz_01", "people/")), Utils.framesToTime(30, 3)));
            animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_sloth_zzz_02", "people/")), Utils.framesToTime(30, 3)));
            animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_sloth_zzz_03", "people/")), Utils.framesToTime(30, 3)));
            animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_sloth_zzz_04", "people/")), Utils.framesToTime(30, 3)));
            animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_sloth_zzz_05", "people/")), Utils.framesToTime(30, 3)));
            animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_sloth_zzz_06", "people/")), Utils.framesToTime(30, 3)));
            animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_sloth_zzz_07", "people/")), Utils.framesToTime(30, 3)));
            animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_sloth_zzz_08", "people/")), Utils.framesToTime(30, 3)));
            animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_sloth_zzz_09", "people/")), Utils.framesToTime(30, 3)));
            animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_sloth_zzz_10", "people/")), Utils.framesToTime(30, 3)));
            animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_sloth_zzz_11", "people/")), Utils.framesToTime(30, 3)));
            animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_sloth_zzz_12", "people/")), Utils.framesToTime(30, 3)));
            animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_sloth_zzz_13", "people/")), Utils.framesToTime(30, 3)));
            animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_sloth_zzz_14", "people/")), Utils.framesToTime(30, 3)));
            animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_sloth_zzz_15", "people/")), Utils.framesToTime(30, 3)));
            animation.setLoop(true);

            // Add static data
            staticData.add(animation);

            // Add the static data to the map
            setStaticData(TYPE_PEOPLE_SLOTH_ZZZ, staticData);
        }
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnSloth(GameObject object, SpriteComponent spriteComponent, RenderComponent renderComponent,
            PeopleAnimationComponent animationComponent) {

        // Name
        object.setName("Sloth " + object.getId());

        // Update draw offset
        setDrawOffsetCentered(object);
        // The only type method that takes the animation component, because it must be handed the
        // extra zzz sprite. The body's offsets are centred and shifted as in the other types.
        addDrawOffset(object, People.OFFSET_X_SLOTH, People.OFFSET_Y_SLOTH);

        // Add a state machine component for the people
        SlothComponent peopleComponent = (SlothComponent) allocateComponent(SlothComponent.class);
        peopleComponent.setSoundScream(PlayerRegistry.getInstance().soundSystem.load(R.raw.people_scream_i06, SoundSystem.TYPE_PEOPLE_SCREAM));
        peopleComponent.setSoundYippee(PlayerRegistry.getInstance().soundSystem.load(R.raw.people_yipee_02));

        // Add new components to the game object
        object.add(peopleComponent);

        // Add static data
        addStaticData(TYPE_PEOPLE_SLOTH, object, spriteComponent);
        spriteComponent.playAnimation(0);

        // Add a render component
        RenderComponent zzzRenderComponent = (RenderComponent) allocateComponent(RenderComponent.class);
        // The zzz sprite is 32×32 at priority offset 2, two steps above the body where the droplet
        // uses 1, with draw offset (0, 18) in high resolution and (0, 12) otherwise.
        zzzRenderComponent.setPriorityOffset(2);
        zzzRenderComponent.setDrawOffset(0, mHighRes ? 18 : 12);

        // Add a sprite component
        SpriteComponent zzzSpriteComponent = (SpriteComponent) allocateComponent(SpriteComponent.class);
        zzzSpriteComponent.setSize(32, 32);
        zzzSpriteComponent.setRenderComponent(zzzRenderComponent);

        // Add new components to the game object
        object.add(zzzRenderComponent);
        object.add(zzzSpriteComponent);

        // Add static data
        addStaticData(TYPE_PEOPLE_SLOTH_ZZZ, object, zzzSpriteComponent);
        zzzSpriteComponent.playAnimation(0);
        animationComponent.setZzzSprite(zzzSpriteComponent);
        return object;
    }

    // ----------------------------------------------------------------------------

    private void preloadMosesData(TextureLibrary textureLibrary, BitmapLoader bitmapLoader) {
        // Same five-animation layout and numbers as the other people, but the walking frames use
        // framesToTime(30, 7), the same timing as Eli's.
        FixedSizeArray<BaseObject> staticData = getStaticData(TYPE_PEOPLE_MOSES);
        if (staticData == null) {

            // Create static data
            staticData = new FixedSizeArray<BaseObject>(5);

            // Walking
            SpriteAnimation walkingAnimation = new SpriteAnimation(2, 2);
            walkingAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_moses_walking_1", "people/")), Utils.framesToTime(30, 7)));
            walkingAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_moses_walking_2", "people/")), Utils.framesToTime(30, 7)));
            walkingAnimation.setLoop(true);

            // Drowning less
            SpriteAnimation drowningLessAnimation = new SpriteAnimation(3, 2);
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_moses_drowning_less_1", "people/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_moses_drowning_less_2", "people/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.setLoop(true);

            // Drowning more
            SpriteAnimation drowningMoreAnimation = new SpriteAnimation(4, 2);
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_moses_drowning_more_1", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_moses_drowning_more_2", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.setLoop(true);

            // Recovering
            SpriteAnimation recoveringAnimation = new SpriteAnimation(6, 1);
            recoveringAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_moses_recovering", "people/")), Utils.framesToTime(24, 1)));
            recoveringAnimation.setLoop(false);

            // Frightened
            SpriteAnimation frightenedAnimation = new SpriteAnimation(10, 2);
            frightenedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_moses_fleeing_1", "people/")), Utils.framesToTime(33, 3)));
            frightenedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_moses_fleeing_2", "people/")), Utils.framesToTime(33, 3)));
            frightenedAnimation.setLoop(true);

            // Add animation data to static data
            staticData.add(frightenedAnimation);
            staticData.add(walkingAnimation);
            staticData.add(drowningLessAnimation);
            staticData.add(drowningMoreAnimation);
            staticData.add(recoveringAnimation);

            // Add the static data to the map
            setStaticData(TYPE_PEOPLE_MOSES, staticData);
        }

    }

    // ----------------------------------------------------------------------------

    public GameObject spawnMoses(GameObject object, SpriteComponent spriteComponent, RenderComponent renderComponent) {

        // Name
        object.setName("Moses " + object.getId());
        // Moses is flagged hero and gets People.STAMINA_MAX_MOSES. Unlike the other heroes, he
        // uses PeopleComponent, and spawnPeople gives him no halo.
        object.setHero(true);
        object.setStaminaMax(People.STAMINA_MAX_MOSES);

        // Update draw offset
        setDrawOffsetCentered(object);
        addDrawOffset(object, People.OFFSET_X_MOSES, People.OFFSET_Y_MOSES);

        // Add a state machine component for the people
        PeopleComponent peopleComponent = (PeopleComponent) allocateComponent(PeopleComponent.class);
        peopleComponent.setSoundScream(PlayerRegistry.getInstance().soundSystem.load(R.raw.people_scream_i14, SoundSystem.TYPE_PEOPLE_SCREAM));
        peopleComponent.setSoundYippee(PlayerRegistry.getInstance().soundSystem.load(R.raw.people_yipee_01));

        // Add new components to the game object
        object.add(peopleComponent);

        // Add static data
        addStaticData(TYPE_PEOPLE_MOSES, object, spriteComponent);
        spriteComponent.playAnimation(0);
        return object;
    }

    // ----------------------------------------------------------------------------

    private void preloadJessData(TextureLibrary textureLibrary, BitmapLoader bitmapLoader) {
        // Besides the usual people set, builds four single-frame feather animations numbered 0 to
        // 3 in TYPE_HERO_POWER_FX_JESS. spawnHeroPowerFxElementJess plays one of them by its
        // element argument.
        FixedSizeArray<BaseObject> staticData = getStaticData(TYPE_PEOPLE_JESS);
        if (staticData == null) {

            // Create static data
            staticData = new FixedSizeArray<BaseObject>(5);

            // Walking
            SpriteAnimation walkingAnimation = new SpriteAnimation(2, 2);
            walkingAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_jess_walking_1", "people/")), Utils.framesToTime(26, 6)));
            walkingAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_jess_walking_2", "people/")), Utils.framesToTime(26, 6)));
            walkingAnimation.setLoop(true);

            // Drowning less
            SpriteAnimation drowningLessAnimation = new SpriteAnimation(3, 2);
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_jess_drowning_less_1", "people/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_jess_drowning_less_2", "people/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.setLoop(true);

            // Drowning more
            SpriteAnimation drowningMoreAnimation = new SpriteAnimation(4, 2);
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_jess_drowning_more_1", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_jess_drowning_more_2", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.setLoop(true);

            // Recovering
            SpriteAnimation recoveringAnimation = new SpriteAnimation(6, 1);
            recoveringAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_jess_recovering", "people/")), Utils.framesToTime(24, 1)));
            recoveringAnimation.setLoop(false);

            // Frightened
            SpriteAnimation frightenedAnimation = new SpriteAnimation(10, 2);
            frightenedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_jess_fleeing_1", "people/")), Utils.framesToTime(33, 3)));
            frightenedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_jess_fleeing_2", "people/")), Utils.framesToTime(33, 3)));
            frightenedAnimation.setLoop(true);

            // Add animation data to static data
            staticData.add(frightenedAnimation);
            staticData.add(walkingAnimation);
            staticData.add(drowningLessAnimation);
            staticData.add(drowningMoreAnimation);
            staticData.add(recoveringAnimation);

            // Add the static data to the map
            setStaticData(TYPE_PEOPLE_JESS, staticData);
        }

        // Hero Fx
        FixedSizeArray<BaseObject> staticDataFx = getStaticData(TYPE_HERO_POWER_FX_JESS);
        if (staticDataFx == null) {

            // Create static data
            staticDataFx = new FixedSizeArray<BaseObject>(4);

            // Animation type 1
            SpriteAnimation animationType1 = new SpriteAnimation(0, 1);
            animationType1.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "power_feather_1", "power/")), Utils.framesToTime(24, 1)));
            animationType1.setLoop(false);

            // Animation type 2
            SpriteAnimation animationType2 = new SpriteAnimation(1, 1);
            animationType2.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "power_feather_2", "power/")), Utils.framesToTime(24, 1)));
            animationType2.setLoop(false);

            // Animation type 3
            SpriteAnimation animationType3 = new SpriteAnimation(2, 1);
            animationType3.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "power_feather_3", "power/")), Utils.framesToTime(24, 1)));
            animationType3.setLoop(false);

            // Animation type 4
            SpriteAnimation animationType4 = new SpriteAnimation(3, 1);
            animationType4.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "power_feather_4", "power/")), Utils.framesToTime(24, 1)));
            animationType4.setLoop(false);

            // Add animation data to static data
            staticDataFx.add(animationType1);
            staticDataFx.add(animationType2);
            staticDataFx.add(animationType3);
            staticDataFx.add(animationType4);

            // Add the static data to the map
            setStaticData(TYPE_HERO_POWER_FX_JESS, staticDataFx);
        }
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnJess(GameObject object, SpriteComponent spriteComponent, RenderComponent renderComponent) {

        // Name
        object.setName("Jess " + object.getId());
        // Heroes set the hero flag and their own staminaMax here; spawnPeople later fills stamina
        // to that maximum and adds the halo.
        object.setHero(true);
        object.setStaminaMax(People.STAMINA_MAX_JESS);

        // Update draw offset
        setDrawOffsetCentered(object);
        addDrawOffset(object, People.OFFSET_X_JESS, People.OFFSET_Y_JESS);

        // Add a state machine component for the hero
        HeroComponent peopleComponent = (HeroComponent) allocateComponent(HeroComponent.class);
        peopleComponent.setSoundScream(PlayerRegistry.getInstance().soundSystem.load(R.raw.people_scream_i15));
        peopleComponent.setSoundYippee(PlayerRegistry.getInstance().soundSystem.load(R.raw.people_yipee_01));

        // Add new components to the game object
        object.add(peopleComponent);

        // Add static data
        addStaticData(TYPE_PEOPLE_JESS, object, spriteComponent);
        spriteComponent.playAnimation(0);
        return object;
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnHeroPowerFxElementJess(GameObject object, SpriteComponent spriteComponent,
            RenderComponent renderComponent, int element) {
        // Sets up an effect object already built by spawnHeroPowerEffectElement: a 64×64 size,
        // centred to (-32, -32), with all four feather animations attached. The element argument
        // goes straight to playAnimation, so callers pass one of the feather numbers 0 to 3.
        object.setType(HeroPowerFx.TYPE_JESS);
        object.setName("Jess power fx");
        setSize(object, 64, 64);
        setDrawOffsetCentered(object);
        spriteComponent.setSize((int) object.width, (int) object.height);
        addStaticData(TYPE_HERO_POWER_FX_JESS, object, spriteComponent);
        spriteComponent.playAnimation(element);
        return object;
    }

    // ----------------------------------------------------------------------------

    private void preloadEliData(TextureLibrary textureLibrary, BitmapLoader bitmapLoader) {
        // The people set matches the other heroes. The five sparkle animations take their numbers
        // from HeroPowerFx.ELI_ANIMATIONS entries 0 to 4, so that array needs at least five
        // entries.
        FixedSizeArray<BaseObject> staticData = getStaticData(TYPE_PEOPLE_ELI);
        if (staticData == null) {

            // Create static data
            staticData = new FixedSizeArray<BaseObject>(5);

            // Walking
            SpriteAnimation walkingAnimation = new SpriteAnimation(2, 2);
            walkingAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_eli_walking_1", "people/")), Utils.framesToTime(30, 7)));
            walkingAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_eli_walking_2", "people/")), Utils.framesToTime(30, 7)));
            walkingAnimation.setLoop(true);

            // Drowning less
            SpriteAnimation drowningLessAnimation = new SpriteAnimation(3, 2);
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_eli_drowning_less_1", "people/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_eli_drowning_less_2", "people/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.setLoop(true);

            // Drowning more
            SpriteAnimation drowningMoreAnimation = new SpriteAnimation(4, 2);
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_eli_drowning_more_1", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_eli_drowning_more_2", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.setLoop(true);

            // Recovering
            SpriteAnimation recoveringAnimation = new SpriteAnimation(6, 1);
            recoveringAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_eli_recovering", "people/")), Utils.framesToTime(24, 1)));
            recoveringAnimation.setLoop(false);

            // Frightened
            SpriteAnimation frightenedAnimation = new SpriteAnimation(10, 2);
            frightenedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_eli_fleeing_1", "people/")), Utils.framesToTime(33, 3)));
            frightenedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_eli_fleeing_2", "people/")), Utils.framesToTime(33, 3)));
            frightenedAnimation.setLoop(true);

            // Add animation data to static data
            staticData.add(frightenedAnimation);
            staticData.add(walkingAnimation);
            staticData.add(drowningLessAnimation);
            staticData.add(drowningMoreAnimation);
            staticData.add(recoveringAnimation);

            // Add the static data to the map
            setStaticData(TYPE_PEOPLE_ELI, staticData);
        }

        // Hero Fx
        FixedSizeArray<BaseObject> staticDataFx = getStaticData(TYPE_HERO_POWER_FX_ELI);
        if (staticDataFx == null) {

            // Create static data
            staticDataFx = new FixedSizeArray<BaseObject>(5);

            // Animation type 1
            SpriteAnimation animationType1 = new SpriteAnimation(HeroPowerFx.ELI_ANIMATIONS[0], 1);
            animationType1.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "power_sparkle_1", "power/")), Utils.framesToTime(24, 1)));
            animationType1.setLoop(false);

            // Animation type 2
            SpriteAnimation animationType2 = new SpriteAnimation(HeroPowerFx.ELI_ANIMATIONS[1], 1);
            animationType2.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "power_sparkle_2", "power/")), Utils.framesToTime(24, 1)));
            animationType2.setLoop(false);

            // Animation type 3
            SpriteAnimation animationType3 = new SpriteAnimation(HeroPowerFx.ELI_ANIMATIONS[2], 1);
            animationType3.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "power_sparkle_3", "power/")), Utils.framesToTime(24, 1)));
            animationType3.setLoop(false);

            // Animation type 4
            SpriteAnimation animationType4 = new SpriteAnimation(HeroPowerFx.ELI_ANIMATIONS[3], 1);
            animationType4.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "power_sparkle_4", "power/")), Utils.framesToTime(24, 1)));
            animationType4.setLoop(false);

            // Animation type 5
            SpriteAnimation animationType5 = new SpriteAnimation(HeroPowerFx.ELI_ANIMATIONS[4], 1);
            animationType5.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "power_sparkle_4", "power/")), Utils.framesToTime(24, 1)));
            animationType5.setLoop(false);

            // Add animation data to static data
            staticDataFx.add(animationType1);
            staticDataFx.add(animationType2);
            staticDataFx.add(animationType3);
            staticDataFx.add(animationType4);
            staticDataFx.add(animationType5);

            // Add the static data to the map
            setStaticData(TYPE_HERO_POWER_FX_ELI, staticDataFx);
        }
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnEli(GameObject object, SpriteComponent spriteComponent, RenderComponent renderComponent) {

        // Name
        object.setName("Eli " + object.getId());
        // Eli keeps the default walking speed and gets People.STAMINA_MAX_ELI with a
        // HeroComponent.
        object.setHero(true);
        object.setStaminaMax(People.STAMINA_MAX_ELI);

        // Update draw offset
        setDrawOffsetCentered(object);
        addDrawOffset(object, People.OFFSET_X_ELI, People.OFFSET_Y_ELI);

        // Add a state machine component for the hero
        HeroComponent peopleComponent = (HeroComponent) allocateComponent(HeroComponent.class);
        peopleComponent.setSoundScream(PlayerRegistry.getInstance().soundSystem.load(R.raw.people_scream_wilhelm));
        peopleComponent.setSoundYippee(PlayerRegistry.getInstance().soundSystem.load(R.raw.people_yipee_01));

        // Add new components to the game object
        object.add(peopleComponent);

        // Add static data
        addStaticData(TYPE_PEOPLE_ELI, object, spriteComponent);
        spriteComponent.playAnimation(0);
        return object;
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnHeroPowerFxElementEli(GameObject object, SpriteComponent spriteComponent,
            RenderComponent renderComponent) {
        // Takes no element argument: it attaches all five sparkle animations and always plays
        // animation 0.
        object.setType(HeroPowerFx.TYPE_ELI);
        object.setName("Eli power fx");
        setSize(object, 64, 64);
        setDrawOffsetCentered(object);
        spriteComponent.setSize((int) object.width, (int) object.height);
        addStaticData(TYPE_HERO_POWER_FX_ELI, object, spriteComponent);
        spriteComponent.playAnimation(0);
        return object;
    }

    // ----------------------------------------------------------------------------

    private void preloadAbeData(TextureLibrary textureLibrary, BitmapLoader bitmapLoader) {
        // Besides the people set, fills three slots, TYPE_HERO_POWER_FX_ABE[0..2], with the same
        // ten-frame compass animation. Each variant uses a different frame time.
        FixedSizeArray<BaseObject> staticData = getStaticData(TYPE_PEOPLE_ABE);
        if (staticData == null) {

            // Create static data
            staticData = new FixedSizeArray<BaseObject>(5);

            // Walking
            SpriteAnimation walkingAnimation = new SpriteAnimation(2, 2);
            walkingAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_abe_walking_1", "people/")), Utils.framesToTime(26, 6)));
            walkingAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_abe_walking_2", "people/")), Utils.framesToTime(26, 6)));
            walkingAnimation.setLoop(true);

            // Drowning less
            SpriteAnimation drowningLessAnimation = new SpriteAnimation(3, 2);
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_abe_drowning_less_1", "people/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_abe_drowning_less_2", "people/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.setLoop(true);

            // Drowning more
            SpriteAnimation drowningMoreAnimation = new SpriteAnimation(4, 2);
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_abe_drowning_more_1", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_abe_drowning_more_2", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.setLoop(true);

            // Recovering
            SpriteAnimation recoveringAnimation = new SpriteAnimation(6, 1);
            recoveringAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_abe_recovering", "people/")), Utils.framesToTime(24, 1)));
            recoveringAnimation.setLoop(false);

            // Frightened
            SpriteAnimation frightenedAnimation = new SpriteAnimation(10, 2);
            frightenedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_abe_fleeing_1", "people/")), Utils.framesToTime(33, 3)));
            frightenedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_abe_fleeing_2", "people/")), Utils.framesToTime(33, 3)));
            frightenedAnimation.setLoop(true);

            // Add animation data to static data
            staticData.add(frightenedAnimation);
            staticData.add(walkingAnimation);
            staticData.add(drowningLessAnimation);
            staticData.add(drowningMoreAnimation);
            staticData.add(recoveringAnimation);

            // Add the static data to the map
            setStaticData(TYPE_PEOPLE_ABE, staticData);
        }

        // Hero fx
        for (int x = 0; x <= 2; x++) {
            // Hero power fx
            int framesToCreate = x + 1;
            // framesToCreate is 1, 2 and 3 for slots 51, 52 and 53, and each frame of that variant
            // lasts framesToTime(30, framesToCreate). Each slot is built only when it is empty.
            FixedSizeArray<BaseObject> staticDataFx = getStaticData(TYPE_HERO_POWER_FX_ABE[x]);
            if (staticDataFx == null) {

                // Create static data
                staticDataFx = new FixedSizeArray<BaseObject>(1);

                // Animation
                SpriteAnimation animation = new SpriteAnimation(0, 10);
                animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                        "power_compass_0", "power/")), Utils.framesToTime(30, framesToCreate)));
                animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                        "power_compass_1", "power/")), Utils.framesToTime(30, framesToCreate)));
                animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                        "power_compass_2", "power/")), Utils.framesToTime(30, framesToCreate)));
                animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                        "power_compass_3", "power/")), Utils.framesToTime(30, framesToCreate)));
                animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                        "power_compass_4", "power/")), Utils.framesToTime(30, framesToCreate)));
                animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                        "power_compass_5", "power/")), Utils.framesToTime(30, framesToCreate)));
                animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                        "power_compass_6", "power/")), Utils.framesToTime(30, framesToCreate)));
                animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                        "power_compass_7", "power/")), Utils.framesToTime(30, framesToCreate)));
                animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                        "power_compass_8", "power/")), Utils.framesToTime(30, framesToCreate)));
                animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                        "power_compass_9", "power/")), Utils.framesToTime(30, framesToCreate)));
                animation.setLoop(true);
                // Applied to the shared animation at preload time, so the random starting point is
                // chosen once per load and is the same for every sprite given this variant.
                animation.cycle(Utils.random(0, 9));

                // Add animation data to static data
                staticDataFx.add(animation);

                // Add the static data to the map
                setStaticData(TYPE_HERO_POWER_FX_ABE[x], staticDataFx);
            }
        }
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnAbe(GameObject object, SpriteComponent spriteComponent, RenderComponent renderComponent) {

        // Name
        object.setName("Abe " + object.getId());
        // Abe also walks at People.VELOCITY_NORMAL_ABE, one of the hero types that overrides the
        // default speed.
        object.setHero(true);
        object.setStaminaMax(People.STAMINA_MAX_ABE);
        object.getVelocityWalking().y = People.VELOCITY_NORMAL_ABE;

        // Update draw offset
        setDrawOffsetCentered(object);
        addDrawOffset(object, People.OFFSET_X_ABE, People.OFFSET_Y_ABE);

        // Add a state machine component for the hero
        HeroComponent peopleComponent = (HeroComponent) allocateComponent(HeroComponent.class);
        peopleComponent.setSoundScream(PlayerRegistry.getInstance().soundSystem.load(R.raw.people_scream_s09));
        peopleComponent.setSoundYippee(PlayerRegistry.getInstance().soundSystem.load(R.raw.people_yipee_02));

        // Add new components to the game object
        object.add(peopleComponent);

        // Add static data
        addStaticData(TYPE_PEOPLE_ABE, object, spriteComponent);
        spriteComponent.playAnimation(0);
        return object;
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnHeroPowerFxElementAbe(GameObject object, SpriteComponent spriteComponent,
            RenderComponent renderComponent) {
        object.setType(HeroPowerFx.TYPE_ABE);
        object.setName("abe power fx");
        setSize(object, 64, 64);
        setDrawOffsetCentered(object);
        spriteComponent.setSize((int) object.width, (int) object.height);
        // Picks one of the three compass variants and attaches only that slot. The random value
        // indexes TYPE_HERO_POWER_FX_ABE, which has three entries.
        int randomType = Utils.random(0, 2);
        int framesToCreate = randomType + 1;
        addStaticData(TYPE_HERO_POWER_FX_ABE[randomType], object, spriteComponent);
        spriteComponent.playAnimation(0);
        // Ten frames times framesToCreate over 30: randomType 0 gives 0.333, 1 gives 0.667 and 2
        // gives 1.0. The result is passed to setRandomAnimationTime.
        float duration = framesToCreate * 10f / 30f;
        spriteComponent.setRandomAnimationTime(duration);
        return object;
    }

    // ----------------------------------------------------------------------------

    private void preloadNoahData(TextureLibrary textureLibrary, BitmapLoader bitmapLoader) {
        // Besides the people set, builds three sets used by spawnNoahArk. The ark set numbers its
        // animations 1 floating off, 2 floating on, 3 landed off, 4 landed on and 5 unloading. The
        // glow is a single frame numbered 10, and the dove has flying 6 and flying with branch 7.
        FixedSizeArray<BaseObject> staticData = getStaticData(TYPE_PEOPLE_NOAH);
        if (staticData == null) {

            // Create static data
            staticData = new FixedSizeArray<BaseObject>(5);

            // Walking
            SpriteAnimation walkingAnimation = new SpriteAnimation(2, 2);
            walkingAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_noah_walking_1", "people/")), Utils.framesToTime(26, 6)));
            walkingAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_noah_walking_2", "people/")), Utils.framesToTime(26, 6)));
            walkingAnimation.setLoop(true);

            // Drowning less
            SpriteAnimation drowningLessAnimation = new SpriteAnimation(3, 2);
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_noah_drowning_less_1", "people/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_noah_drowning_less_2", "people/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.setLoop(true);

            // Drowning more
            SpriteAnimation drowningMoreAnimation = new SpriteAnimation(4, 2);
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_noah_drowning_more_1", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_noah_drowning_more_2", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.setLoop(true);

            // Recovering
            SpriteAnimation recoveringAnimation = new SpriteAnimation(6, 1);
            recoveringAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_noah_recovering", "people/")), Utils.framesToTime(24, 1)));
            recoveringAnimation.setLoop(false);

            // Frightened
            SpriteAnimation frightenedAnimation = new SpriteAnimation(10, 2);
            frightenedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_noah_fleeing_1", "people/")), Utils.framesToTime(33, 3)));
            frightenedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_noah_fleeing_2", "people/")), Utils.framesToTime(33, 3)));
            frightenedAnimation.setLoop(true);

            // Add animation data to static data
            staticData.add(frightenedAnimation);
            staticData.add(walkingAnimation);
            staticData.add(drowningLessAnimation);
            staticData.add(drowningMoreAnimation);
            staticData.add(recoveringAnimation);

            // Add the static data to the map
            setStaticData(TYPE_PEOPLE_NOAH, staticData);
        }

        // Noah's ark
        FixedSizeArray<BaseObject> staticDataLand = getStaticData(TYPE_ARK);
        if (staticDataLand == null) {

            // Create static data
            staticDataLand = new FixedSizeArray<BaseObject>(5);

            // Floating ON (e.g. in water)
            SpriteAnimation floatingOnAnimation = new SpriteAnimation(2, 2);
            floatingOnAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "noahs_ark_floating_on_1", "noah/")), Utils.framesToTime(30, 4)));
            floatingOnAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "noahs_ark_floating_on_2", "noah/")), Utils.framesToTime(30, 4)));
            floatingOnAnimation.setLoop(true);

            // Floating OFF (e.g. not in water)
            SpriteAnimation floatingOffAnimation = new SpriteAnimation(1, 2);
            floatingOffAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "noahs_ark_floating_off_1", "noah/")), Utils.framesToTime(30, 4)));
            floatingOffAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "noahs_ark_floating_off_2", "noah/")), Utils.framesToTime(30, 4)));
            floatingOffAnimation.setLoop(true);

            // Landed ON
            SpriteAnimation landedOnAnimation = new SpriteAnimation(4, 1);
            landedOnAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "noahs_ark_grounded_on", "noah/")), Utils.framesToTime(30, 1)));
            landedOnAnimation.setLoop(false);

            // Landed OFF
            SpriteAnimation landedOffAnimation = new SpriteAnimation(3, 1);
            landedOffAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "noahs_ark_grounded_off", "noah/")), Utils.framesToTime(30, 1)));
            landedOffAnimation.setLoop(false);

            // UNLOADING
            SpriteAnimation unloadingAnimation = new SpriteAnimation(5, 1);
            unloadingAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "noahs_ark_unloading", "noah/")), Utils.framesToTime(30, 1)));
            unloadingAnimation.setLoop(false);

            // Add animation data to static data
            staticDataLand.add(floatingOnAnimation);
            staticDataLand.add(floatingOffAnimation);
            staticDataLand.add(landedOnAnimation);
            staticDataLand.add(landedOffAnimation);
            staticDataLand.add(unloadingAnimation);

            // Add the static data to the map
            setStaticData(TYPE_ARK, staticDataLand);
        }

        // Noah's light
        FixedSizeArray<BaseObject> staticDataLight = getStaticData(TYPE_NOAH_ARK_GLOW);
        if (staticDataLight == null) {

            // Create static data
            staticDataLight = new FixedSizeArray<BaseObject>(1);

            // Glow
            SpriteAnimation animation = new SpriteAnimation(10, 1);
            animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId("noahs_ark_fx",
                    "noah/")), Utils.framesToTime(30, 3)));
            animation.setLoop(false);

            // Add static data
            staticDataLight.add(animation);

            // Add the static data to the map
            setStaticData(TYPE_NOAH_ARK_GLOW, staticDataLight);
        }

        // Dove
        FixedSizeArray<BaseObject> staticDataDove = getStaticData(TYPE_NOAH_ARK_DOVE);
        if (staticDataDove == null) {

            // Create static data
            staticDataDove = new FixedSizeArray<BaseObject>(2);

            // Flying
            SpriteAnimation animation = new SpriteAnimation(6, 2);
            animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId("noahs_dove_1",
                    "noah/")), Utils.framesToTime(30, 3)));
            animation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId("noahs_dove_2",
                    "noah/")), Utils.framesToTime(30, 3)));
            animation.setLoop(true);

            // Flying with branch
            SpriteAnimation animationBranch = new SpriteAnimation(7, 2);
            animationBranch.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "noahs_dove_branch_1", "noah/")), Utils.framesToTime(30, 3)));
            animationBranch.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "noahs_dove_branch_2", "noah/")), Utils.framesToTime(30, 3)));
            animationBranch.setLoop(true);

            // Add static data
            staticDataDove.add(animation);
            staticDataDove.add(animationBranch);

            // Add the static data to the map
            setStaticData(TYPE_NOAH_ARK_DOVE, staticDataDove);
        }
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnNoah(GameObject object, SpriteComponent spriteComponent, RenderComponent renderComponent) {

        // Name
        object.setName("Noah " + object.getId());
        // Noah walks at People.VELOCITY_NORMAL_NOAH with People.STAMINA_MAX_NOAH.
        object.setHero(true);
        object.setStaminaMax(People.STAMINA_MAX_NOAH);
        object.getVelocityWalking().y = People.VELOCITY_NORMAL_NOAH;

        // Update draw offset
        setDrawOffsetCentered(object);
        addDrawOffset(object, People.OFFSET_X_NOAH, People.OFFSET_Y_NOAH);

        // Add a state machine component for the hero
        HeroComponent peopleComponent = (HeroComponent) allocateComponent(HeroComponent.class);
        peopleComponent.setSoundScream(PlayerRegistry.getInstance().soundSystem.load(R.raw.people_scream_s08));
        peopleComponent.setSoundYippee(PlayerRegistry.getInstance().soundSystem.load(R.raw.people_yipee_02));

        // Add new components to the game object
        object.add(peopleComponent);

        // Add static data
        addStaticData(TYPE_PEOPLE_NOAH, object, spriteComponent);
        spriteComponent.playAnimation(0);
        return object;
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnNoahArk() {
        // Needs the TYPE_ARK, TYPE_NOAH_ARK_GLOW and TYPE_NOAH_ARK_DOVE sets, which only
        // preloadNoahData builds. The ark is placed at the centre of the sea area: seaWidth 480,
        // seaTop 100 and seaBottom 700 would put it at (240, 400). It is 128×256 in high
        // resolution and 128×128 otherwise, centred and then shifted by the Ark offsets.
        WaveObjectManager waveObjectManager = sSystemRegistry.waveObjectManager;

        // Allocate the object
        GameObject object = mGameObjectPool.allocate();
        object.setName("Noah's Ark");

        // Place the ark
        object.getPosition().set(waveObjectManager.seaWidth / 2f, (waveObjectManager.seaTop + waveObjectManager.seaBottom) / 2f);
        setSize(object, 128, 256, 128, 128);
        setDrawOffsetCentered(object);
        addDrawOffset(object, Ark.OFFSET_X, Ark.OFFSET_Y);
        object.setState(Ark.STATE_INIT);

        // Add a render component
        RenderComponent render = (RenderComponent) allocateComponent(RenderComponent.class);
        // Uses relative z ordering with priority offset 50, and takes the object's final draw
        // offsets.
        render.setDrawOffset(object.drawOffsetX, object.drawOffsetY);
        render.setAbsoluteZOrder(false);
        render.setPriorityOffset(50);

        // Add a sprite component
        ScalableSpriteComponent sprite = (ScalableSpriteComponent) allocateComponent(ScalableSpriteComponent.class);
        sprite.setSize((int) object.width, (int) object.height);
        sprite.setRenderComponent(render);

        // Add an animation component
        ArkAnimationComponent animation = (ArkAnimationComponent) allocateComponent(ArkAnimationComponent.class);
        animation.setSprite(sprite);
        animation.setHighRes(mHighRes);

        // Add an state machine for the ark
        ArkComponent arkComponent = (ArkComponent) allocateComponent(ArkComponent.class);
        // The ark's active time is whatever the hero power object manager reports as the duration
        // of Noah's power.
        arkComponent.setDurationActive(sSystemRegistry.heroPowerObjectManager.getPowerDuration(People.TYPE_NOAH));

        // Add new components to the game object
        object.add(arkComponent);
        object.add(animation);
        object.add(render);
        object.add(sprite);

        // Add static data
        addStaticData(TYPE_ARK, object, sprite);
        sprite.playAnimation(0);

        // Ark glow
        RenderComponent renderGlow = (RenderComponent) allocateComponent(RenderComponent.class);
        // The glow is a ScalableSpriteComponent at absolute z 56002: 256×256 with offset (-128,
        // -128) in high resolution, 128×128 with (-64, -64) otherwise, the offset being half the
        // size in both cases.
        renderGlow.setAbsoluteZOrder(true);
        renderGlow.setZOrder(56002);
        renderGlow.setDrawOffset(mHighRes ? -128 : -64, mHighRes ? -128 : -64);

        // Add a sprite component
        ScalableSpriteComponent spriteGlow = (ScalableSpriteComponent) allocateComponent(ScalableSpriteComponent.class);
        spriteGlow.setSize(mHighRes ? 256 : 128, mHighRes ? 256 : 128);
        spriteGlow.setRenderComponent(renderGlow);

        // Add new components to the game object
        object.add(renderGlow);
        object.add(spriteGlow);

        // Add static data
        addStaticData(TYPE_NOAH_ARK_GLOW, object, spriteGlow);
        animation.setGlowSprite(spriteGlow);
        spriteGlow.playAnimation(0);

        // Dove
        // Add a render component
        RenderComponent doveRenderComponent = (RenderComponent) allocateComponent(RenderComponent.class);
        // The dove is a 32×32 sprite at absolute z 56001, with draw offset (-16, -16), half its
        // size.
        doveRenderComponent.setAbsoluteZOrder(true);
        doveRenderComponent.setZOrder(56001);
        doveRenderComponent.setDrawOffset(-16, -16);

        // Add a sprite component
        SpriteComponent doveSpriteComponent = (SpriteComponent) allocateComponent(SpriteComponent.class);
        doveSpriteComponent.setSize(32, 32);
        doveSpriteComponent.setRenderComponent(doveRenderComponent);

        // Add new components to the game object
        object.add(doveRenderComponent);
        object.add(doveSpriteComponent);

        // Add static data
        addStaticData(TYPE_NOAH_ARK_DOVE, object, doveSpriteComponent);
        doveSpriteComponent.playAnimation(0);
        // The animation component gets the ark's state machine and both extra sprites only after
        // all of them have been allocated and had their animations attached.
        animation.setArkComponent(arkComponent);
        animation.setDoveSprite(doveSpriteComponent);
        return object;
    }

    // ----------------------------------------------------------------------------

    private void preloadLoversData(TextureLibrary textureLibrary, BitmapLoader bitmapLoader) {
        // Adam and Eve each get six animations, the usual five plus a single-frame crying
        // animation numbered 11, filled crying first. A shared set of five single-frame heart
        // animations numbered 0 to 4 goes into TYPE_HERO_POWER_FX_LOVERS.
        FixedSizeArray<BaseObject> staticDataAdam = getStaticData(TYPE_PEOPLE_ADAM);
        if (staticDataAdam == null) {

            // Create static data
            staticDataAdam = new FixedSizeArray<BaseObject>(6);

            // Walking
            SpriteAnimation walkingAnimation = new SpriteAnimation(2, 2);
            walkingAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_adam_walking_1", "people/")), Utils.framesToTime(26, 6)));
            walkingAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_adam_walking_2", "people/")), Utils.framesToTime(26, 6)));
            walkingAnimation.setLoop(true);

            // Drowning less
            SpriteAnimation drowningLessAnimation = new SpriteAnimation(3, 2);
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_adam_drowning_less_1", "people/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_adam_drowning_less_2", "people/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.setLoop(true);

            // Drowning more
            SpriteAnimation drowningMoreAnimation = new SpriteAnimation(4, 2);
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_adam_drowning_more_1", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_adam_drowning_more_2", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.setLoop(true);

            // Recovering
            SpriteAnimation recoveringAnimation = new SpriteAnimation(6, 1);
            recoveringAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_adam_recovering", "people/")), Utils.framesToTime(24, 1)));
            recoveringAnimation.setLoop(false);

            // Frightened
            SpriteAnimation frightenedAnimation = new SpriteAnimation(10, 2);
            frightenedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_adam_fleeing_1", "people/")), Utils.framesToTime(33, 3)));
            frightenedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_adam_fleeing_2", "people/")), Utils.framesToTime(33, 3)));
            frightenedAnimation.setLoop(true);

            // Crying
            SpriteAnimation cryingAnimation = new SpriteAnimation(11, 1);
            cryingAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_adam_crying", "people/")), Utils.framesToTime(30, 3)));
            cryingAnimation.setLoop(false);

            // Add animation data to static data
            staticDataAdam.add(cryingAnimation);
            staticDataAdam.add(frightenedAnimation);
            staticDataAdam.add(walkingAnimation);
            staticDataAdam.add(drowningLessAnimation);
            staticDataAdam.add(drowningMoreAnimation);
            staticDataAdam.add(recoveringAnimation);

            // Add the static data to the map
            setStaticData(TYPE_PEOPLE_ADAM, staticDataAdam);
        }

        // Eve
        FixedSizeArray<BaseObject> staticDataEve = getStaticData(TYPE_PEOPLE_EVE);
        if (staticDataEve == null) {

            // Create static data
            staticDataEve = new FixedSizeArray<BaseObject>(6);

            // Walking
            SpriteAnimation walkingAnimation = new SpriteAnimation(2, 2);
            walkingAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_eve_walking_1", "people/")), Utils.framesToTime(26, 6)));
            walkingAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_eve_walking_2", "people/")), Utils.framesToTime(26, 6)));
            walkingAnimation.setLoop(true);

            // Drowning less
            SpriteAnimation drowningLessAnimation = new SpriteAnimation(3, 2);
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_eve_drowning_less_1", "people/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_eve_drowning_less_2", "people/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.setLoop(true);

            // Drowning more
            SpriteAnimation drowningMoreAnimation = new SpriteAnimation(4, 2);
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_eve_drowning_more_1", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_eve_drowning_more_2", "people/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.setLoop(true);

            // Recovering
            SpriteAnimation recoveringAnimation = new SpriteAnimation(6, 1);
            recoveringAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_eve_recovering", "people/")), Utils.framesToTime(24, 1)));
            recoveringAnimation.setLoop(false);

            // Frightened
            SpriteAnimation frightenedAnimation = new SpriteAnimation(10, 2);
            frightenedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_eve_fleeing_1", "people/")), Utils.framesToTime(33, 3)));
            frightenedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_eve_fleeing_2", "people/")), Utils.framesToTime(33, 3)));
            frightenedAnimation.setLoop(true);

            // Crying
            SpriteAnimation cryingAnimation = new SpriteAnimation(11, 1);
            cryingAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_eve_crying", "people/")), Utils.framesToTime(30, 3)));
            cryingAnimation.setLoop(false);

            // Add animation data to static data
            staticDataEve.add(cryingAnimation);
            staticDataEve.add(frightenedAnimation);
            staticDataEve.add(walkingAnimation);
            staticDataEve.add(drowningLessAnimation);
            staticDataEve.add(drowningMoreAnimation);
            staticDataEve.add(recoveringAnimation);

            // Add the static data to the map
            setStaticData(TYPE_PEOPLE_EVE, staticDataEve);
        }

        // Hero Fx
        FixedSizeArray<BaseObject> staticDataFx = getStaticData(TYPE_HERO_POWER_FX_LOVERS);
        if (staticDataFx == null) {

            // Create static data
            staticDataFx = new FixedSizeArray<BaseObject>(5);

            // Animation type 1
            SpriteAnimation animationType1 = new SpriteAnimation(0, 1);
            animationType1.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "power_heart_1", "power/")), Utils.framesToTime(24, 1)));
            animationType1.setLoop(false);

            // Animation type 2
            SpriteAnimation animationType2 = new SpriteAnimation(1, 1);
            animationType2.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "power_heart_2", "power/")), Utils.framesToTime(24, 1)));
            animationType2.setLoop(false);

            // Animation type 3
            SpriteAnimation animationType3 = new SpriteAnimation(2, 1);
            animationType3.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "power_heart_3", "power/")), Utils.framesToTime(24, 1)));
            animationType3.setLoop(false);

            // Animation type 4
            SpriteAnimation animationType4 = new SpriteAnimation(3, 1);
            animationType4.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "power_heart_4", "power/")), Utils.framesToTime(24, 1)));
            animationType4.setLoop(false);

            // Animation type 5
            SpriteAnimation animationType5 = new SpriteAnimation(4, 1);
            animationType5.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "power_heart_5", "power/")), Utils.framesToTime(24, 1)));
            animationType5.setLoop(false);

            // Add animation data to static data
            staticDataFx.add(animationType1);
            staticDataFx.add(animationType2);
            staticDataFx.add(animationType3);
            staticDataFx.add(animationType4);
            staticDataFx.add(animationType5);

            // Add the static data to the map
            setStaticData(TYPE_HERO_POWER_FX_LOVERS, staticDataFx);
        }
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnAdam(GameObject object, SpriteComponent spriteComponent, RenderComponent renderComponent) {

        // Name
        object.setName("Adam " + object.getId());
        // The draw shift (1, 13) is given inline rather than through People constants; below high
        // resolution it is scaled by mPosScale like the others.
        object.setHero(true);
        object.setStaminaMax(People.STAMINA_MAX_ADAM);

        // Update draw offset
        setDrawOffsetCentered(object);
        addDrawOffset(object, 1, 13);

        // Add a state machine component for the hero
        HeroComponent peopleComponent = (HeroComponent) allocateComponent(HeroComponent.class);
        peopleComponent.setSoundScream(PlayerRegistry.getInstance().soundSystem.load(R.raw.people_scream_c07));
        peopleComponent.setSoundYippee(PlayerRegistry.getInstance().soundSystem.load(R.raw.people_yipee_02));

        // Add new components to the game object
        object.add(peopleComponent);

        // Add static data
        addStaticData(TYPE_PEOPLE_ADAM, object, spriteComponent);
        spriteComponent.playAnimation(0);
        return object;
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnEve(GameObject object, SpriteComponent spriteComponent, RenderComponent renderComponent) {

        // Name
        object.setName("Eve " + object.getId());
        // Same layout as Adam, with Eve's stamina maximum, sounds and animation set.
        object.setHero(true);
        object.setStaminaMax(People.STAMINA_MAX_EVE);

        // Update draw offset
        setDrawOffsetCentered(object);
        addDrawOffset(object, 1, 13);

        // Add a state machine component for the hero
        HeroComponent peopleComponent = (HeroComponent) allocateComponent(HeroComponent.class);
        peopleComponent.setSoundScream(PlayerRegistry.getInstance().soundSystem.load(R.raw.people_scream_c01));
        peopleComponent.setSoundYippee(PlayerRegistry.getInstance().soundSystem.load(R.raw.people_yipee_01));

        // Add new components to the game object
        object.add(peopleComponent);

        // Add static data
        addStaticData(TYPE_PEOPLE_EVE, object, spriteComponent);
        spriteComponent.playAnimation(0);
        return object;
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnHeroPowerFxElementLovers(GameObject object, SpriteComponent spriteComponent,
            RenderComponent renderComponent, int element) {
        // The type is People.TYPE_LOVERS, the same constant spawnHeroPowerEffectElement switches
        // on. element picks one of the five hearts numbered 0 to 4.
        object.setType(People.TYPE_LOVERS);
        object.setName("Lovers power fx");
        setSize(object, 64, 64);
        setDrawOffsetCentered(object);
        spriteComponent.setSize((int) object.width, (int) object.height);
        addStaticData(TYPE_HERO_POWER_FX_LOVERS, object, spriteComponent);
        spriteComponent.playAnimation(element);
        return object;
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnHeroPowerEffectElement(float x, float y, byte direction, int heroType, int element,
            float elapsedSinceActivate) {
        // Creates one floating element of a hero's power effect. Both offsets are 0, so position
        // and target start at (x, y); the object gets state 1 and z priority 80000. The per-hero
        // method sizes the ScalableSpriteComponent and attaches that hero's animations. A
        // HeroPowerEffectComponent is then given a random sine period, the sprite, the time
        // elapsed since activation and the power duration, and is initialised last.
        GameObject object = mGameObjectPool.allocate();

        // Set the position
        float offsetX = 0;
        float offsetY = 0;
        object.getPosition().set(x + offsetX, y + offsetY);
        object.getTargetPosition().set(x, y);
        object.direction = direction;
        object.setState(1);
        object.setZOrderPriority(80000);

        // Add components
        // Add a render component
        RenderComponent renderComponent = (RenderComponent) allocateComponent(RenderComponent.class);

        // Add a sprite component
        ScalableSpriteComponent spriteComponent = (ScalableSpriteComponent) allocateComponent(ScalableSpriteComponent.class);
        spriteComponent.setRenderComponent(renderComponent);

        // heroType values other than the four cases skip sizing and animation setup. That leaves
        // the sprite with no animations and the object's offsets unchanged.
        switch (heroType) {
        case HeroPowerFx.TYPE_JESS:
            spawnHeroPowerFxElementJess(object, spriteComponent, renderComponent, element);
            break;
        case HeroPowerFx.TYPE_ELI:
            spawnHeroPowerFxElementEli(object, spriteComponent, renderComponent);
            break;
        case HeroPowerFx.TYPE_ABE:
            spawnHeroPowerFxElementAbe(object, spriteComponent, renderComponent);
            break;
        case People.TYPE_LOVERS:
            spawnHeroPowerFxElementLovers(object, spriteComponent, renderComponent, element);
            break;
        default:
            break;
        }

        // Update draw offsets
        renderComponent.setDrawOffset(object.drawOffsetX, object.drawOffsetY);
        renderComponent.setAbsoluteZOrder(true);
        renderComponent.setZOrder(80000);

        // Add a power fx component
        HeroPowerEffectComponent powerFxComponent = (HeroPowerEffectComponent) allocateComponent(HeroPowerEffectComponent.class);
        powerFxComponent.setSinusPeriod(Utils.random(HeroPowerFx.PERIOD_MIN_SINUS_HERO_POWER_ELEMENT, HeroPowerFx.PERIOD_MAX_SINUS_HERO_POWER_ELEMENT));
        powerFxComponent.setFxElementSprite(spriteComponent);
        powerFxComponent.setElapsed(elapsedSinceActivate);
        powerFxComponent.setDurationPower(sSystemRegistry.heroPowerObjectManager.getPowerDuration(heroType));
        // init runs after every setter above, so it sees the period, sprite, elapsed time and
        // duration.
        powerFxComponent.init();

        // Add new components to the game object
        object.add(powerFxComponent);
        object.add(renderComponent);
        object.add(spriteComponent);
        return object;
    }

    // ----------------------------------------------------------------------------

    private void preloadHeroData(TextureLibrary textureLibrary, BitmapLoader bitmapLoader) {
        // An eight-frame looping halo whose textures run 00, 01, 02, 03, 04, 03, 02, 01. The loop
        // therefore rises and falls smoothly without repeating the end textures, each frame
        // lasting framesToTime(24, 3).
        FixedSizeArray<BaseObject> staticData = getStaticData(TYPE_HERO);
        if (staticData == null) {

            // Create static data
            staticData = new FixedSizeArray<BaseObject>(1);

            SpriteAnimation glowAnimation = new SpriteAnimation(0, 8);
            glowAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_halo_00", "people/")), Utils.framesToTime(24, 3)));
            glowAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_halo_01", "people/")), Utils.framesToTime(24, 3)));
            glowAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_halo_02", "people/")), Utils.framesToTime(24, 3)));
            glowAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_halo_03", "people/")), Utils.framesToTime(24, 3)));
            glowAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_halo_04", "people/")), Utils.framesToTime(24, 3)));
            glowAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_halo_03", "people/")), Utils.framesToTime(24, 3)));
            glowAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_halo_02", "people/")), Utils.framesToTime(24, 3)));
            glowAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "people_halo_01", "people/")), Utils.framesToTime(24, 3)));
            glowAnimation.setLoop(true);

            // Add animation data to static data
            staticData.add(glowAnimation);

            // Add the static data to the map
            setStaticData(TYPE_HERO, staticData);
        }
    }

    // ----------------------------------------------------------------------------

    private void preloadMummyData(TextureLibrary textureLibrary, BitmapLoader bitmapLoader) {
        // A mummy does not get TYPE_PEOPLE_GENERIC, so its nine animations include its own drowned
        // (5) and splash (7). Drowning less (3) and more (4) use the same two textures.
        // Electrified is numbered 10 and fighting 8, the latter flagged looping and random. Burned
        // (9) has seven frames of 0.33, five of 0.10 and 0.24, about 1.07 in total.
        FixedSizeArray<BaseObject> staticData = getStaticData(TYPE_ENEMY_MUMMY);
        if (staticData == null) {

            // Create static data
            staticData = new FixedSizeArray<BaseObject>(9);

            // Drowned
            SpriteAnimation drownedAnimation = new SpriteAnimation(5, 8);
            drownedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drowned_bubble_1", "people/")), Utils.framesToTime(30, 3)));
            drownedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drowned_bubble_2", "people/")), Utils.framesToTime(30, 3)));
            drownedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drowned_bubble_3", "people/")), Utils.framesToTime(30, 3)));
            drownedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drowned_bubble_4", "people/")), Utils.framesToTime(30, 3)));
            drownedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drowned_bubble_5", "people/")), Utils.framesToTime(30, 3)));
            drownedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drowned_bubble_6", "people/")), Utils.framesToTime(30, 3)));
            drownedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drowned_bubble_7", "people/")), Utils.framesToTime(30, 3)));
            drownedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drowned_bubble_8", "people/")), Utils.framesToTime(30, 3)));
            drownedAnimation.setLoop(false);

            // Splash
            SpriteAnimation splashAnimation = new SpriteAnimation(7, 1);
            splashAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_splash", "people/")), Utils.framesToTime(30, 1)));
            splashAnimation.setLoop(false);

            // Walking
            SpriteAnimation walkingAnimation = new SpriteAnimation(2, 2);
            walkingAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_mummy_walking_1", "devil/")), Utils.framesToTime(30, 3)));
            walkingAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_mummy_walking_2", "devil/")), Utils.framesToTime(30, 3)));
            walkingAnimation.setLoop(true);

            // Drowning less
            SpriteAnimation drowningLessAnimation = new SpriteAnimation(3, 2);
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_mummy_drowning_1", "devil/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_mummy_drowning_2", "devil/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.setLoop(true);

            // Drowning more
            SpriteAnimation drowningMoreAnimation = new SpriteAnimation(4, 2);
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_mummy_drowning_1", "devil/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_mummy_drowning_2", "devil/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.setLoop(true);

            // Recovering
            SpriteAnimation recoveringAnimation = new SpriteAnimation(6, 1);
            recoveringAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_mummy_recovering", "devil/")), Utils.framesToTime(30, 1)));
            recoveringAnimation.setLoop(false);

            // Electrified
            SpriteAnimation electrifiedAnimation = new SpriteAnimation(10, 2);
            electrifiedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "devil_mummy_shocked_1", "devil/")), Utils.framesToTime(30, 3)));
            electrifiedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "devil_mummy_shocked_2", "devil/")), Utils.framesToTime(30, 3)));
            electrifiedAnimation.setLoop(true);

            // Burned
            SpriteAnimation burnedAnimation = new SpriteAnimation(9, 7);
            burnedAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_charred_00", "devil/")), 0.33f));
            burnedAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_charred_01", "devil/")), 0.10f));
            burnedAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_charred_02", "devil/")), 0.10f));
            burnedAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_charred_03", "devil/")), 0.10f));
            burnedAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_charred_04", "devil/")), 0.10f));
            burnedAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_charred_05", "devil/")), 0.10f));
            burnedAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_charred_06", "devil/")), 0.24f));
            burnedAnimation.setLoop(false);

            // Fighting
            SpriteAnimation fightingAnimation = new SpriteAnimation(8, 4);
            fightingAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_hunter_fight_0", "devil/")), Utils.framesToTime(30, 3)));
            fightingAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_hunter_fight_1", "devil/")), Utils.framesToTime(30, 3)));
            fightingAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_hunter_fight_2", "devil/")), Utils.framesToTime(30, 3)));
            fightingAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_hunter_fight_3", "devil/")), Utils.framesToTime(30, 3)));
            fightingAnimation.setLoop(true);
            fightingAnimation.setRandom(true);

            // Add animation data to static data
            staticData.add(walkingAnimation);
            staticData.add(drowningLessAnimation);
            staticData.add(drowningMoreAnimation);
            staticData.add(recoveringAnimation);
            staticData.add(fightingAnimation);
            staticData.add(drownedAnimation);
            staticData.add(splashAnimation);
            staticData.add(electrifiedAnimation);
            staticData.add(burnedAnimation);

            // Add the static data to the map
            setStaticData(TYPE_ENEMY_MUMMY, staticData);
        }
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnMummy(float x, float y, int spawnType, float timeStarted) {
        // Sets its own speed model instead of the people defaults: walking and current speed start
        // at EnemyMummy.VELOCITY_MIN on y, the target speed is VELOCITY_MAX, and x is zero for all
        // three.
        GameObject object = mGameObjectPool.allocate();
        object.setType(spawnType);
        object.setState(EnemyMummy.STATE_INIT);

        // Set the position
        object.getPosition().set(x, y);
        setSize(object, 64, 64);
        setDrawOffsetCentered(object);
        addDrawOffset(object, EnemyMummy.OFFSET_X, EnemyMummy.OFFSET_Y);

        // Set the default velocity on the Y axis
        object.getVelocityWalking().x = 0;
        object.getVelocityWalking().y = EnemyMummy.VELOCITY_MIN;
        object.getVelocity().x = 0;
        object.getVelocity().y = EnemyMummy.VELOCITY_MIN;
        object.getTargetVelocity().x = 0;
        object.getTargetVelocity().y = EnemyMummy.VELOCITY_MAX;
        object.setDurationStep(EnemyMummy.DURATION_STEP);
        object.setDeltaXOnPath(EnemyMummy.DELTA_X_ON_PATH_FINDING);

        // Set stamina values
        object.setStaminaMax(EnemyMummy.STAMINA_MAX);
        object.setStaminaMin(EnemyMummy.STAMINA_MIN);
        object.setStaminaGainSpeed(EnemyMummy.STAMINA_GAIN_SPEED);
        object.setStaminaLossSpeed(EnemyMummy.STAMINA_LOSS_SPEED);

        // Add components
        // Add a render component
        RenderComponent renderComponent = (RenderComponent) allocateComponent(RenderComponent.class);
        // Taken after setDrawOffsetCentered and addDrawOffset above, so it holds the final
        // offsets.
        renderComponent.setDrawOffset(object.drawOffsetX, object.drawOffsetY);

        // Add a sprite component
        SpriteComponent spriteComponent = (SpriteComponent) allocateComponent(SpriteComponent.class);
        spriteComponent.setSize((int) object.width, (int) object.height);
        spriteComponent.setRenderComponent(renderComponent);

        // Add an animation component
        EnemyMummyAnimationComponent animationComponent = (EnemyMummyAnimationComponent) allocateComponent(EnemyMummyAnimationComponent.class);
        animationComponent.setSprite(spriteComponent);

        // Add mummy component
        EnemyMummyComponent enemyComponent = (EnemyMummyComponent) allocateComponent(EnemyMummyComponent.class);

        // Add new components to the game object
        object.add(enemyComponent);
        object.add(animationComponent);
        object.add(renderComponent);
        object.add(spriteComponent);

        // Add static data
        addStaticData(TYPE_ENEMY_MUMMY, object, spriteComponent);
        spriteComponent.playAnimation(0);
        return object;
    }

    // ----------------------------------------------------------------------------

    private void preloadWizardData(TextureLibrary textureLibrary, BitmapLoader bitmapLoader) {
        // Ten animations sharing the drowned, splash and charred textures with the mummy set. It
        // has no fighting animation, and adds waiting (11) and shooting (12).
        FixedSizeArray<BaseObject> staticData = getStaticData(TYPE_ENEMY_WIZARD);
        if (staticData == null) {

            // Create static data
            staticData = new FixedSizeArray<BaseObject>(10);

            // Drowned
            SpriteAnimation drownedAnimation = new SpriteAnimation(5, 8);
            drownedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drowned_bubble_1", "people/")), Utils.framesToTime(30, 3)));
            drownedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drowned_bubble_2", "people/")), Utils.framesToTime(30, 3)));
            drownedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drowned_bubble_3", "people/")), Utils.framesToTime(30, 3)));
            drownedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drowned_bubble_4", "people/")), Utils.framesToTime(30, 3)));
            drownedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drowned_bubble_5", "people/")), Utils.framesToTime(30, 3)));
            drownedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drowned_bubble_6", "people/")), Utils.framesToTime(30, 3)));
            drownedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drowned_bubble_7", "people/")), Utils.framesToTime(30, 3)));
            drownedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_drowned_bubble_8", "people/")), Utils.framesToTime(30, 3)));
            drownedAnimation.setLoop(false);

            // Splash
            SpriteAnimation splashAnimation = new SpriteAnimation(7, 1);
            splashAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "people_splash", "people/")), Utils.framesToTime(30, 1)));
            splashAnimation.setLoop(false);

            // Walking
            SpriteAnimation walkingAnimation = new SpriteAnimation(2, 2);
            walkingAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_wizard_walking_1", "devil/")), Utils.framesToTime(30, 3)));
            walkingAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_wizard_walking_2", "devil/")), Utils.framesToTime(30, 3)));
            walkingAnimation.setLoop(true);

            // Drowning less
            SpriteAnimation drowningLessAnimation = new SpriteAnimation(3, 2);
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_wizard_drowning_1", "devil/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_wizard_drowning_2", "devil/")), Utils.framesToTime(30, 3)));
            drowningLessAnimation.setLoop(true);

            // Drowning more
            SpriteAnimation drowningMoreAnimation = new SpriteAnimation(4, 2);
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_wizard_drowning_1", "devil/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_wizard_drowning_2", "devil/")), Utils.framesToTime(30, 3)));
            drowningMoreAnimation.setLoop(true);

            // Recovering
            SpriteAnimation recoveringAnimation = new SpriteAnimation(6, 1);
            recoveringAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_wizard_recovering", "devil/")), Utils.framesToTime(30, 1)));
            recoveringAnimation.setLoop(false);

            // Electrified
            SpriteAnimation electrifiedAnimation = new SpriteAnimation(10, 2);
            electrifiedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "devil_wizard_shocked_1", "devil/")), Utils.framesToTime(30, 3)));
            electrifiedAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "devil_wizard_shocked_2", "devil/")), Utils.framesToTime(30, 3)));
            electrifiedAnimation.setLoop(true);

            // Burned
            SpriteAnimation burnedAnimation = new SpriteAnimation(9, 7);
            burnedAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_charred_00", "devil/")), 0.33f));
            burnedAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_charred_01", "devil/")), 0.10f));
            burnedAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_charred_02", "devil/")), 0.10f));
            burnedAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_charred_03", "devil/")), 0.10f));
            burnedAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_charred_04", "devil/")), 0.10f));
            burnedAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_charred_05", "devil/")), 0.10f));
            burnedAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_charred_06", "devil/")), 0.24f));
            burnedAnimation.setLoop(false);

            // Waiting
            SpriteAnimation waitingAnimation = new SpriteAnimation(11, 1);
            waitingAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "devil_wizard_waiting", "devil/")), Utils.framesToTime(30, 1)));
            waitingAnimation.setLoop(false);

            // Shooting
            SpriteAnimation shootingAnimation = new SpriteAnimation(12, 1);
            shootingAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_wizard_firing", "devil/")), Utils.framesToTime(30, 1)));
            shootingAnimation.setLoop(false);

            // Add animation data to static data
            staticData.add(walkingAnimation);
            staticData.add(drowningLessAnimation);
            staticData.add(drowningMoreAnimation);
            staticData.add(recoveringAnimation);
            staticData.add(drownedAnimation);
            staticData.add(splashAnimation);
            staticData.add(electrifiedAnimation);
            staticData.add(burnedAnimation);
            staticData.add(waitingAnimation);
            staticData.add(shootingAnimation);

            // Add the static data to the map
            setStaticData(TYPE_ENEMY_WIZARD, staticData);
        }
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnWizard(float x, float y, int spawnType, float timeStarted) {
        // Same speed and stamina model as the mummy, with EnemyWizard constants. It also has a
        // fire sprite that needs TYPE_ENEMY_BOAT_FIRE, loaded by preloadMissileData when bBoat or
        // bWizard is set.
        GameObject object = mGameObjectPool.allocate();
        object.setType(spawnType);
        object.setState(EnemyWizard.STATE_INIT);

        // Set the position
        object.getPosition().set(x, y);
        setSize(object, 64, 64);
        setDrawOffsetCentered(object);
        addDrawOffset(object, EnemyWizard.OFFSET_X, EnemyWizard.OFFSET_Y);

        // Set the default velocity on the Y axis
        object.getVelocityWalking().x = 0;
        object.getVelocityWalking().y = EnemyWizard.VELOCITY_MIN;
        object.getVelocity().x = 0;
        object.getVelocity().y = EnemyWizard.VELOCITY_MIN;
        object.getTargetVelocity().x = 0;
        object.getTargetVelocity().y = EnemyWizard.VELOCITY_MAX;
        object.setDurationStep(EnemyWizard.DURATION_STEP);
        object.setDeltaXOnPath(EnemyWizard.DELTA_X_ON_PATH_FINDING);

        // Set stamina values
        object.setStaminaMax(EnemyWizard.STAMINA_MAX);
        object.setStaminaMin(EnemyWizard.STAMINA_MIN);
        object.setStaminaGainSpeed(EnemyWizard.STAMINA_GAIN_SPEED);
        object.setStaminaLossSpeed(EnemyWizard.STAMINA_LOSS_SPEED);

        // Add components
        // Add a render component
        RenderComponent renderComponent = (RenderComponent) allocateComponent(RenderComponent.class);
        renderComponent.setDrawOffset(object.drawOffsetX, object.drawOffsetY);

        // Add a sprite component
        SpriteComponent spriteComponent = (SpriteComponent) allocateComponent(SpriteComponent.class);
        spriteComponent.setSize((int) object.width, (int) object.height);
        spriteComponent.setRenderComponent(renderComponent);

        // Add an animation component
        EnemyWizardAnimationComponent animationComponent = (EnemyWizardAnimationComponent) allocateComponent(EnemyWizardAnimationComponent.class);
        animationComponent.setSprite(spriteComponent);

        // Add wizard component
        EnemyWizardComponent enemyComponent = (EnemyWizardComponent) allocateComponent(EnemyWizardComponent.class);

        // Add new components to the game object
        object.add(enemyComponent);
        object.add(animationComponent);
        object.add(renderComponent);
        object.add(spriteComponent);

        // Add static data
        addStaticData(TYPE_ENEMY_WIZARD, object, spriteComponent);
        spriteComponent.playAnimation(0);

        // Next goes the fire
        // Add a render component
        RenderComponent fireRenderComponent = (RenderComponent) allocateComponent(RenderComponent.class);
        // The fire sprite is 32×32 at absolute z 55000 with draw offset (-16, 17), playing the
        // missile birth set. The wizard's animation component is given it as its fire sprite.
        fireRenderComponent.setAbsoluteZOrder(true);
        fireRenderComponent.setZOrder(55000);
        fireRenderComponent.setDrawOffset(-16, 17);

        // Add a sprite component
        SpriteComponent fireSpriteComponent = (SpriteComponent) allocateComponent(SpriteComponent.class);
        fireSpriteComponent.setSize(32, 32);
        fireSpriteComponent.setRenderComponent(fireRenderComponent);

        // Add new components to the game object
        object.add(fireRenderComponent);
        object.add(fireSpriteComponent);

        // Add static data
        addStaticData(TYPE_ENEMY_BOAT_FIRE, object, fireSpriteComponent);
        fireSpriteComponent.playAnimation(0);
        animationComponent.setFireSprite(fireSpriteComponent);
        return object;
    }

    // ----------------------------------------------------------------------------

    private void preloadBoatData(TextureLibrary textureLibrary, BitmapLoader bitmapLoader) {
        // Two single-frame idle animations, left numbered 2 and right numbered 15, added left
        // first.
        FixedSizeArray<BaseObject> staticData = getStaticData(TYPE_ENEMY_BOAT);
        if (staticData == null) {

            // Create static data
            staticData = new FixedSizeArray<BaseObject>(2);

            // Idle right
            SpriteAnimation immobileRight = new SpriteAnimation(15, 1);
            immobileRight.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_boat_right_idle", "devil/")), Utils.framesToTime(30, 1)));
            immobileRight.setLoop(false);

            // Idle left
            SpriteAnimation immobileLeft = new SpriteAnimation(2, 1);
            immobileLeft.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_boat_left_idle", "devil/")), Utils.framesToTime(30, 1)));
            immobileLeft.setLoop(false);

            // Add animation data to static data
            staticData.add(immobileLeft);
            staticData.add(immobileRight);

            // Add the static data to the map
            setStaticData(TYPE_ENEMY_BOAT, staticData);
        }
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnEnemyBoat() {
        // Starts at (-200, -200), 128×128, centred, with relative priority offset 25. Both its
        // render components are set to interpolated.
        GameObject object = mGameObjectPool.allocate();
        object.setType(Enemy.TYPE_BOAT);
        object.setName("Enemy Boat");

        // Set the position
        object.getPosition().set(-200, -200);
        setSize(object, 128, 128);
        setDrawOffsetCentered(object);
        object.setState(EnemyBoat.STATE_INIT);

        // Add components
        // Add a render component
        RenderComponent renderComponent = (RenderComponent) allocateComponent(RenderComponent.class);
        renderComponent.setDrawOffset(object.drawOffsetX, object.drawOffsetY);
        renderComponent.setAbsoluteZOrder(false);
        renderComponent.setPriorityOffset(25);
        renderComponent.setInterpolated(true);

        // Add a sprite component
        SpriteComponent spriteComponent = (SpriteComponent) allocateComponent(SpriteComponent.class);
        spriteComponent.setSize((int) object.width, (int) object.height);
        spriteComponent.setRenderComponent(renderComponent);

        // Add an animation component
        EnemyBoatAnimationComponent animationComponent = (EnemyBoatAnimationComponent) allocateComponent(EnemyBoatAnimationComponent.class);
        animationComponent.setSprite(spriteComponent);

        // Add enemy components to the game object
        EnemyBoatComponent enemyComponent = (EnemyBoatComponent) allocateComponent(EnemyBoatComponent.class);
        object.add(enemyComponent);
        object.add(animationComponent);
        object.add(renderComponent);
        object.add(spriteComponent);

        // Add static data
        addStaticData(TYPE_ENEMY_BOAT, object, spriteComponent);
        spriteComponent.playAnimation(0);

        // Next goes the fire
        // Add a render component
        RenderComponent fireRenderComponent = (RenderComponent) allocateComponent(RenderComponent.class);
        // The fire render component is at absolute z 55000, interpolated, with no draw offset set
        // here. The animation component gets mHighRes along with the fire sprite.
        fireRenderComponent.setAbsoluteZOrder(true);
        fireRenderComponent.setZOrder(55000);
        fireRenderComponent.setInterpolated(true);

        // Add a sprite component
        SpriteComponent fireSpriteComponent = (SpriteComponent) allocateComponent(SpriteComponent.class);
        fireSpriteComponent.setSize(32, 32);
        fireSpriteComponent.setRenderComponent(fireRenderComponent);

        // Add new components to the game object
        object.add(fireRenderComponent);
        object.add(fireSpriteComponent);

        // Add static data
        addStaticData(TYPE_ENEMY_BOAT_FIRE, object, fireSpriteComponent);
        fireSpriteComponent.playAnimation(0);
        animationComponent.setHighRes(mHighRes);
        animationComponent.setFireSprite(fireSpriteComponent);
        return object;
    }

    // ----------------------------------------------------------------------------

    private void preloadMissileData(TextureLibrary textureLibrary, BitmapLoader bitmapLoader) {
        // Init
        FixedSizeArray<BaseObject> staticData = getStaticData(TYPE_ENEMY_BOAT_FIRE);
        // Builds three sets. The birth set has ten frames numbered 30 and is played by boat and
        // wizard fire sprites. The flight set is a single frame numbered 0 that reuses the last
        // birth texture. The explosion has three frames numbered 2.
        if (staticData == null) {

            // Create static data
            staticData = new FixedSizeArray<BaseObject>(1);

            // Born
            SpriteAnimation bornAnimation = new SpriteAnimation(30, 10);
            bornAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_boat_missile_init_1", "devil/")), Utils.framesToTime(30, 3)));
            bornAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_boat_missile_init_2", "devil/")), Utils.framesToTime(30, 3)));
            bornAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_boat_missile_init_3", "devil/")), Utils.framesToTime(30, 3)));
            bornAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_boat_missile_init_4", "devil/")), Utils.framesToTime(30, 3)));
            bornAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_boat_missile_init_5", "devil/")), Utils.framesToTime(30, 3)));
            bornAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_boat_missile_init_6", "devil/")), Utils.framesToTime(30, 3)));
            bornAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_boat_missile_init_7", "devil/")), Utils.framesToTime(30, 3)));
            bornAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_boat_missile_init_8", "devil/")), Utils.framesToTime(30, 3)));
            bornAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_boat_missile_init_9", "devil/")), Utils.framesToTime(30, 3)));
            bornAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_boat_missile_init_10", "devil/")), Utils.framesToTime(30, 3)));
            bornAnimation.setLoop(false);

            // Add animation data to static data
            staticData.add(bornAnimation);

            // Add the static data to the map
            setStaticData(TYPE_ENEMY_BOAT_FIRE, staticData);
        }

        // Flying
        staticData = getStaticData(TYPE_ENEMY_BOAT_MISSILE);
        if (staticData == null) {

            // Create static data
            staticData = new FixedSizeArray<BaseObject>(1);

            // Flying
            SpriteAnimation flyAnimation = new SpriteAnimation(0, 1);
            flyAnimation
                    .addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                            "devil_boat_missile_init_10", "devil/")), Utils.framesToTime(30, 5)));
            flyAnimation.setLoop(false);

            // Add animation data to static data
            staticData.add(flyAnimation);

            // Add the static data to the map
            setStaticData(TYPE_ENEMY_BOAT_MISSILE, staticData);
        }

        // Explosion
        staticData = getStaticData(TYPE_ENEMY_BOAT_MISSILE_EXPLOSION);
        if (staticData == null) {

            // Create static data
            staticData = new FixedSizeArray<BaseObject>(1);

            // Blowing
            SpriteAnimation explosionAnimation = new SpriteAnimation(2, 3);
            explosionAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_boat_missile_blow_0", "devil/")), Utils.framesToTime(30, 3)));
            explosionAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_boat_missile_blow_1", "devil/")), Utils.framesToTime(30, 3)));
            explosionAnimation.addFrame(new AnimationFrame(textureLibrary.allocateTexture(bitmapLoader.getBitmapId(
                    "devil_boat_missile_blow_2", "devil/")), Utils.framesToTime(30, 3)));
            explosionAnimation.setLoop(false);

            // Add animation data to static data
            staticData.add(explosionAnimation);

            // Add the static data to the map
            setStaticData(TYPE_ENEMY_BOAT_MISSILE_EXPLOSION, staticData);
        }
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnMissile(float x, float y, GameObject target) {
        // target must not be null: its current position is copied into the missile component as
        // the last known target point, and the object keeps the target reference too. Both z
        // priority and render z are 55000.
        GameObject object = mGameObjectPool.allocate();
        object.setType(Enemy.TYPE_BOAT_MISSILE);
        object.setTarget(target);
        object.setName("Missile");

        // Set the position
        object.getPosition().x = x;
        object.getPosition().y = y;
        setSize(object, 32, 32);
        setDrawOffsetCentered(object);
        object.setState(EnemyBoat.STATE_MISSILE_FLYING);
        object.setZOrderPriority(55000);

        // Add components
        // Add a render component
        RenderComponent renderComponent = (RenderComponent) allocateComponent(RenderComponent.class);
        renderComponent.setDrawOffset(object.drawOffsetX, object.drawOffsetY);
        renderComponent.setAbsoluteZOrder(true);
        renderComponent.setZOrder(55000);

        // Add a sprite component
        SpriteComponent spriteComponent = (SpriteComponent) allocateComponent(SpriteComponent.class);
        spriteComponent.setSize((int) object.width, (int) object.height);
        spriteComponent.setRenderComponent(renderComponent);

        // Add an animation component
        MissileAnimationComponent animationComponent = (MissileAnimationComponent) allocateComponent(MissileAnimationComponent.class);
        animationComponent.setSprite(spriteComponent);

        // Add missile component
        MissileComponent missileComponent = (MissileComponent) allocateComponent(MissileComponent.class);
        missileComponent.setLastTargetX(target.getPosition().x);
        missileComponent.setLastTargetY(target.getPosition().y);
        // Add new components to the game object
        object.add(missileComponent);
        object.add(animationComponent);
        object.add(renderComponent);
        object.add(spriteComponent);

        // Add static data
        addStaticData(TYPE_ENEMY_BOAT_MISSILE, object, spriteComponent);
        spriteComponent.playAnimation(0);
        return object;
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnExplosion(GameObject missile) {
        // Placed at the missile's current position with z priority one above the missile's, and
        // drawn at absolute z 55010, ten above the missile's render z. The explosion is 64×64 and
        // centred.
        GameObject object = mGameObjectPool.allocate();
        object.setType(Enemy.TYPE_BOAT_MISSILE_EXPLOSION);
        object.setName("Missile Explosion");

        // Set the position
        object.getPosition().x = missile.getPosition().x;
        object.getPosition().y = missile.getPosition().y;
        setSize(object, 64, 64);
        setDrawOffsetCentered(object);
        object.setZOrderPriority(missile.getZOrderPriority() + 1);

        // Add components
        // Add a render component
        RenderComponent renderComponent = (RenderComponent) allocateComponent(RenderComponent.class);
        renderComponent.setDrawOffset(object.drawOffsetX, object.drawOffsetY);
        renderComponent.setAbsoluteZOrder(true);
        renderComponent.setZOrder(55010);

        // Add a sprite component
        SpriteComponent spriteComponent = (SpriteComponent) allocateComponent(SpriteComponent.class);
        spriteComponent.setSize((int) object.width, (int) object.height);
        spriteComponent.setRenderComponent(renderComponent);

        // Add new components to the game object
        object.add(renderComponent);
        object.add(spriteComponent);

        // Add static data
        addStaticData(TYPE_ENEMY_BOAT_MISSILE_EXPLOSION, object, spriteComponent);
        spriteComponent.playAnimation(0);
        return object;
    }

    // ----------------------------------------------------------------------------

    public GameObject spawnStep(GameObject people, boolean left) {
        GameObject object = mGameObjectPool.allocate();
        object.setType(People.TYPE_PEOPLE_STEP);
        object.setName("people step");

        // Set the position
        object.getPosition().x = people.getPosition().x + (left ? -4 : 4);
        // The footprint sits 4 units left or right of the person at the same y; this 4 is not
        // scaled by resolution.
        object.getPosition().y = people.getPosition().y;
        setSize(object, 8, 8);
        setDrawOffsetCentered(object);

        // Add components
        // Add a render component
        RenderComponent renderComponent = (RenderComponent) allocateComponent(RenderComponent.class);
        // The x offset is centred (-4 for an 8×8 object), but y uses a fixed -10 instead of -4, at
        // priority offset -3. The short-lived component gives the step a lifetime of 1.2.
        // TYPE_STEP must have been built by preloadPeopleData.
        renderComponent.setDrawOffset(object.drawOffsetX, -10);
        renderComponent.setPriorityOffset(-3);

        // Add a sprite component
        SpriteComponent spriteComponent = (SpriteComponent) allocateComponent(SpriteComponent.class);
        spriteComponent.setSize((int) object.width, (int) object.height);
        spriteComponent.setRenderComponent(renderComponent);

        // Add step animation component
        StepAnimationComponent stepComponent = (StepAnimationComponent) allocateComponent(StepAnimationComponent.class);
        stepComponent.setSprite(spriteComponent);

        // Add short lived object component
        ShortLivedObjectComponent livedObjectComponent = (ShortLivedObjectComponent) allocateComponent(ShortLivedObjectComponent.class);
        livedObjectComponent.setLifeTime(1.2f);

        // Add new components to the game object
        object.add(renderComponent);
        object.add(spriteComponent);
        object.add(stepComponent);
        object.add(livedObjectComponent);

        // Add static data
        addStaticData(TYPE_STEP, object, spriteComponent);
        spriteComponent.playAnimation(0);
        return object;
    }

    // ----------------------------------------------------------------------------

    public void setSize(GameObject object, float highResWidth, float highResHeight, float midResWidth, float midResHeight) {
        // Picks one of two explicit sizes by resolution, with no scaling.
        if (mHighRes) {
            object.width = highResWidth;
            object.height = highResHeight;
        } else {
            object.width = midResWidth;
            object.height = midResHeight;
        }
    }

    // ----------------------------------------------------------------------------

    public void setSize(GameObject object, float width, float height) {
        // Same size in every resolution.
        object.width = width;
        object.height = height;
    }

    // ----------------------------------------------------------------------------

    public void addDrawOffset(GameObject object, float highResX, float highResY, float midResX, float midResY) {
        // Adds explicit per-resolution offsets to whatever offsets the object already has, with no
        // mPosScale scaling.
        if (mHighRes) {
            object.drawOffsetX += highResX;
            object.drawOffsetY += highResY;
        } else {
            object.drawOffsetX += midResX;
            object.drawOffsetY += midResY;
        }
    }

    // ----------------------------------------------------------------------------

    public void addDrawOffset(GameObject object, float x, float y) {
        // Adds to the existing offsets, so it must follow setDrawOffsetCentered. Below high
        // resolution the values are multiplied by mPosScale: with 2/3, (1, 13) becomes about
        // (0.667, 8.667).
        if (mHighRes) {
            object.drawOffsetX += x;
            object.drawOffsetY += y;
        } else {
            object.drawOffsetX += mPosScale * x;
            object.drawOffsetY += mPosScale * y;
        }
    }

    // ----------------------------------------------------------------------------

    public void setDrawOffsetCentered(GameObject object) {
        // Assigns rather than adds, overwriting any earlier offsets: 64×64 gives (-32, -32) and
        // 128×256 gives (-64, -128).
        object.drawOffsetX = -object.width / 2;
        object.drawOffsetY = -object.height / 2;
    }

    // ----------------------------------------------------------------------------

    public boolean isHighRes() {
        return mHighRes;
    }

    // ----------------------------------------------------------------------------

    public void setHighRes(boolean highRes) {
        // Read when each object is spawned; objects already built keep the sizes and offsets they
        // were given.
        mHighRes = highRes;
    }

    // ----------------------------------------------------------------------------

    public float getPosScale() {
        return mPosScale;
    }

    // ----------------------------------------------------------------------------

    public void setPosScale(float posScale) {
        // Affects only offsets added by later two-argument addDrawOffset calls below high
        // resolution.
        mPosScale = posScale;
    }

    // ============================================================================

    public class GameObjectPool extends TObjectPool<GameObject> {
        // ----------------------------------------------------------------------------

        public GameObjectPool() {
        }

        // ----------------------------------------------------------------------------

        public GameObjectPool(int size) {
            // Passes the capacity to TObjectPool; MAX_GAME_OBJECTS (600) is used by the factory.
            super(size);
        }

        // ----------------------------------------------------------------------------

        @Override
        protected void fill() {
            // Creates one GameObject per slot and places it in the available list.
            for (int x = 0; x < getSize(); x++) {
                getAvailable().add(new GameObject());
            }
        }

        // ----------------------------------------------------------------------------

        @Override
        public void release(Object object) {
            ((GameObject) object).reset();
            // Resets the object before handing it back, so the next allocate returns an object
            // without the previous one's state.
            super.release(object);
        }

    }

    // ============================================================================

    private static final class ComponentPoolComparator implements Comparator<GameComponentPool> {
        // ----------------------------------------------------------------------------

        /**
         * Orders component pools by the hash code of their object class; null
         * pools are sorted last.
         */
        @Override
        public int compare(GameComponentPool o1, GameComponentPool o2) {
            // Two pools compare equal when their object classes have the same hash code. That is
            // how the search dummy, carrying only a class, matches the real pool in find.
            int result = 0;
            if (o1 == null && o2 != null) {
                result = 1;
            } else if (o1 != null && o2 == null) {
                result = -1;
            } else if (o1 != null && o2 != null) {
                result = o1.objectClass.hashCode() - o2.objectClass.hashCode();
            }
            return result;
        }
    }
}
