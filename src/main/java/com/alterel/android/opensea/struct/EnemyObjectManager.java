/*
 * Manages the live enemy objects and spawns three kinds of enemy, mummies, wizards and boats, each
 * on its own timer. Each update first runs the enabled spawners, then commits pending changes,
 * then updates every enemy from last to first with this manager as parent. A spawner adds up
 * elapsed time. Once that time passes the current period, it places an enemy relative to the first
 * wave and to a person still before the sea, adds it, and draws a new period by interpolating
 * between a start and an end period over a configured real-time window. Destroyed enemies are
 * queued and handed to the object factory at the next commit.
 */
package com.alterel.android.opensea.struct;

import com.alterel.android.opensea.def.Enemy;
import com.alterel.android.opensea.def.EnemyBoat;
import com.alterel.android.opensea.def.EnemyMummy;
import com.alterel.android.opensea.def.EnemyWizard;
import com.alterel.android.opensea.def.Wave;
import com.alterel.android.opensea.util.Lerp;
import com.alterel.android.opensea.util.Utils;

public class EnemyObjectManager extends ObjectManager {

    /**
     * Capacity passed both to the base manager and to the death queue.
     */
    private static final int                                 MAX_ENEMY_OBJECTS = 128;

    /**
     * Static, so ids keep rising across instances and across reset; add gives the next value to
     * each enemy.
     */
    private static int                                       mId               = 0;

    // Enemies spawning
    private boolean                                          mEnableMummy= false;
    /**
     * The mummy period moves from mPeriodStartMummy to mPeriodEndMummy as real time goes from
     * mTimeStartMummy to mTimeEndMummy. mElapsedMummy counts time since the last spawn and
     * mTimerMummy is the current wait.
     */
    private float                                            mPeriodStartMummy = 0.0f;
    private float                                            mPeriodEndMummy   = 0.0f;
    private float                                            mTimeStartMummy   = 0.0f;
    private float                                            mTimeEndMummy     = 0.0f;
    private float                                            mElapsedMummy     = 0.0f;
    private float                                            mTimerMummy = 0.0f;
    private boolean                                          mRandomPositionMummy = false;
    
    /**
     * Same scheme as the mummy fields, for boats.
     */
    private boolean                                          mEnableDevilBoat    = false;
    private float                                            mPeriodStartDevilBoat = 0.0f;
    private float                                            mPeriodEndDevilBoat   = 0.0f;
    private float                                            mTimeStartDevilBoat   = 0.0f;
    private float                                            mTimeEndDevilBoat     = 0.0f;
    private float                                            mElapsedDevilBoat   = 0.0f;
    private float                                            mTimerDevilBoat = 0.0f;
    private boolean                                          mRandomPositionBoat = false;
    
    /**
     * Same scheme again, for wizards.
     */
    private boolean                                          mEnableWizard= false;
    private float                                            mPeriodStartWizard = 0.0f;
    private float                                            mPeriodEndWizard   = 0.0f;
    private float                                            mTimeStartWizard   = 0.0f;
    private float                                            mTimeEndWizard     = 0.0f;
    private float                                            mElapsedWizard     = 0.0f;
    private float                                            mTimerWizard = 0.0f;
    private boolean                                          mRandomPositionWizard = false;

    /**
     * When true, spawners still add up elapsed time but place nothing, so a spawn can fire on the
     * first frame after re-enabling.
     */
    private boolean                                          mDisableEnemiesSpawning = false;

    /**
     * Index of the wave chosen for the latest boat, or -1. Update sets it back to -1 at the end of
     * each frame, so it is only set while that frame's enemies update.
     */
    private int                                              mWaveIdPicked     = -1;
    private int                                              mCounter          = 0;

    /**
     * Enemies removed by destroy or destroyAll wait here until commitUpdates hands them to the
     * factory.
     */
    private FixedSizeArray<GameObject>                       mMarkedForDeathObjects;

    /**
     * True only while update walks the enemies; destroyAll asserts it is false.
     */
    private boolean                                          mVisitingGraph;

    /**
     * reset runs after the death queue exists, so every spawner starts disabled with zeroed
     * timers.
     */
    public EnemyObjectManager() {
        super(MAX_ENEMY_OBJECTS);

        mMarkedForDeathObjects = new FixedSizeArray<GameObject>(MAX_ENEMY_OBJECTS);
        mVisitingGraph = false;

        reset();
    }
    
    public void init(int nbEnemy, int nbEnemyToSave, int score) {
    }

    /**
     * The base commit runs first. Then each queued enemy goes to factory.destroy and the queue is
     * cleared. If no factory is registered, the queue is kept for a later commit.
     */
    @Override
    public void commitUpdates() {
        super.commitUpdates();

        GameObjectFactory factory = sSystemRegistry.gameObjectFactory;
        int objectsToKillCount = mMarkedForDeathObjects.getCount();
        if (factory != null && objectsToKillCount > 0) {
            Object[] deathArray = mMarkedForDeathObjects.getArray();
            for (int x = 0; x < objectsToKillCount; x++) {
                factory.destroy((GameObject) deathArray[x]);
            }
            mMarkedForDeathObjects.clear();
        }
    }

    /**
     * Clears spawn settings only. Enemies in the list and the death queue are left as they are,
     * and spawning stays off until the enable flags are set again.
     */
    @Override
    public void reset() {
        mCounter = 0;
        mWaveIdPicked = -1;
        mDisableEnemiesSpawning = false;
        
        mEnableMummy= false;
        mTimerMummy = 0.0f;
        mElapsedMummy = 0.0f;
        mPeriodStartMummy = 0.0f;
        mPeriodEndMummy = 0.0f;
        mTimeStartMummy = 0.0f;
        mTimeEndMummy = 0.0f;
        mRandomPositionMummy = false;
        
        mEnableDevilBoat= false;
        mTimerDevilBoat = 0.0f;
        mElapsedDevilBoat = 0.0f;
        mPeriodStartDevilBoat = 0.0f;
        mPeriodEndDevilBoat = 0.0f;
        mTimeStartDevilBoat = 0.0f;
        mTimeEndDevilBoat = 0.0f;
        mRandomPositionBoat = false;
        
        mEnableWizard= false;
        mTimerWizard = 0.0f;
        mElapsedWizard = 0.0f;
        mPeriodStartWizard = 0.0f;
        mPeriodEndWizard = 0.0f;
        mTimeStartWizard = 0.0f;
        mTimeEndWizard = 0.0f;
        mRandomPositionWizard = false;
    }

    @Override
    public void update(float timeDelta, BaseObject parent) {

        // Spawn enemies
        if (mEnableDevilBoat)
            maySpawnDevilBoat(timeDelta, parent);
        if (mEnableMummy)
            maySpawnMummy(timeDelta, parent);
        if (mEnableWizard)
            maySpawnWizard(timeDelta, parent);
        
        // Runs after the spawners, so their queued changes are committed and the death queue
        // drained before the walk below.
        commitUpdates();
        mVisitingGraph = true;

        FixedSizeArray<BaseObject> objects = getObjects();
        int count = objects.getCount();
        GameObject enemyObject;

        if (count > 0) {
            Object[] objectArray = objects.getArray();
            // Walks from last to first, passing this manager as the parent of each enemy.
            for (int i = count - 1; i >= 0; --i) {
                enemyObject = (GameObject) objectArray[i];
                enemyObject.update(timeDelta, this);
            }
        }

        mVisitingGraph = false;
        // Clears the boat's wave choice so it only holds for the frame in which the boat spawned.
        mWaveIdPicked = -1;
    }
    
    /**
     * Once elapsed time exceeds mTimerMummy, picks an x position and spawns a mummy at the field
     * height plus Y_OFFSET_SPAWNING. Needs a wave at index 0 in the wave manager.
     */
    private void maySpawnMummy(float timeDelta, BaseObject parent) {
        float gamePlayFieldWidth = PlayerRegistry.getInstance().gameWidth;
        float gamePlayFieldHeight = PlayerRegistry.getInstance().gameHeight;
        WaveObjectManager waveManager = sSystemRegistry.waveObjectManager;
        GameObjectFactory factory = sSystemRegistry.gameObjectFactory;
        PeopleObjectManager peopleManager = sSystemRegistry.peopleObjectManager;

        mElapsedMummy += timeDelta;
        
        if (!mDisableEnemiesSpawning) {
            // Spawn a new enemy once the timer has elapsed.
            if (mElapsedMummy > mTimerMummy) {
                GameObject wave;
                wave = (GameObject) waveManager.get(0);
                float randomPos = 0;
                float maxDist = EnemyMummy.DISTANCE_MAX_FROM_PEOPLE;
                float minDist = EnemyMummy.DISTANCE_MIN_FROM_PEOPLE;
                
                // Unless random placement is set, the position depends on the first wave and on a
                // person whose wave id is BEFORE_SEA.
                if (!mRandomPositionMummy) {
                    GameObject people = peopleManager.findPeopleByWaveId(Wave.BEFORE_SEA);
                    // With a split wave, the allowed range is the gap around the wave's x,
                    // narrowed by WIDTH_BORDER at each side; x 240, gap 200 and border 20 give 160
                    // to 320.
                    if (wave.isSplit()) {
                        float minPosX = wave.getPosition().x - (wave.getGapSize() / 2.0f);
                        float maxPosX = wave.getPosition().x + (wave.getGapSize() / 2.0f);
                        minPosX += Wave.WIDTH_BORDER;
                        maxPosX -= Wave.WIDTH_BORDER;
                        if (people != null) {
                            randomPos = people.getPosition().x;
                            // A person left of the wave centre gets the mummy at least minDist to
                            // their right, drawn inside the gap when that fits. If that would come
                            // within 32 of the right edge, the mummy goes minDist to their left
                            // instead.
                            if (randomPos < wave.getPosition().x) {
                                if (randomPos + minDist < gamePlayFieldWidth - 32)
                                    if (randomPos + minDist < maxPosX)
                                        randomPos = Utils.random(Math.max(randomPos + minDist, minPosX), maxPosX);
                                    else
                                        randomPos = randomPos + minDist;
                                else
                                    randomPos = randomPos - minDist;
                            } else {
                                // A person at or right of the wave centre gets the mirrored
                                // placement, with 32 from the left edge as the limit.
                                if (randomPos - minDist > 32)
                                    if (randomPos - minDist > minPosX)
                                        randomPos = Utils.random(minPosX, Math.min(randomPos - minDist, maxPosX));
                                    else 
                                        randomPos = randomPos - minDist;
                                else
                                    randomPos = randomPos + minDist; 
                            }
                        } else {
                            // With no person found, the mummy can go anywhere in the gap that is
                            // also at least 32 from each edge.
                            randomPos = Utils.random(Math.max(32,  minPosX), Math.min(gamePlayFieldWidth - 32, maxPosX));
                        }
                    } else {
                        // With an unsplit wave, the mummy goes between minDist and maxDist from
                        // the person, toward the middle of the field. With width 480 and a person
                        // at 300, it is drawn from 300 - maxDist to 300 - minDist. With no person,
                        // it goes within minDist of the centre.
                        if (people != null) {
                            randomPos = people.getPosition().x;
                            if (randomPos > gamePlayFieldWidth / 2)
                                randomPos = Utils.random(randomPos - maxDist, randomPos - minDist);
                            else
                                randomPos = Utils.random(randomPos + minDist, randomPos + maxDist);
                        } else 
                            randomPos = Utils.random(gamePlayFieldWidth / 2 - minDist, gamePlayFieldWidth / 2 + minDist);
                    }  
                } else {
                    // Random placement ignores waves and people.
                    randomPos = Utils.random(32, gamePlayFieldWidth - 32);
                }
                
                // Every path is clamped to 32 from each side; with width 480, an x of 470 becomes
                // 448.
                randomPos = Utils.clamp(randomPos, 32, gamePlayFieldWidth - 32);
                
                GameObject mummy = factory.spawnMummy(randomPos, gamePlayFieldHeight + EnemyMummy.Y_OFFSET_SPAWNING, Enemy.TYPE_MUMMY, 0.0f);
                add(mummy);
                // Zeroes the elapsed time and draws the next wait.
                resetTimer(Enemy.TYPE_MUMMY);
            }
        }
    }
    
    /**
     * Uses the same placement rules as the mummy, with three differences: the edge margin is 50,
     * the wave and person placement always runs because the random-position flag is not read here,
     * and the final x is not clamped.
     */
    private void maySpawnWizard(float timeDelta, BaseObject parent) {
        float gamePlayFieldWidth = PlayerRegistry.getInstance().gameWidth;
        float gamePlayFieldHeight = PlayerRegistry.getInstance().gameHeight;
        WaveObjectManager waveManager = sSystemRegistry.waveObjectManager;
        GameObjectFactory factory = sSystemRegistry.gameObjectFactory;
        PeopleObjectManager peopleManager = sSystemRegistry.peopleObjectManager;

        mElapsedWizard += timeDelta;
        
        if (!mDisableEnemiesSpawning) {
            if (mElapsedWizard > mTimeEndWizard) {
                
            }
            
            // Spawn a new enemy once the timer has elapsed.
            if (mElapsedWizard > mTimerWizard) {
                GameObject wave;
                wave = (GameObject) waveManager.get(0);
                float randomPos = 0;
                float maxDist = EnemyWizard.DISTANCE_MAX_FROM_PEOPLE;
                float minDist = EnemyWizard.DISTANCE_MIN_FROM_PEOPLE;
                GameObject people = peopleManager.findPeopleByWaveId(Wave.BEFORE_SEA);
                
                // The split-wave branch matches the mummy's, with 50 in place of 32.
                if (wave.isSplit()) {
                    float minPosX = wave.getPosition().x - (wave.getGapSize() / 2.0f);
                    float maxPosX = wave.getPosition().x + (wave.getGapSize() / 2.0f);
                    minPosX += Wave.WIDTH_BORDER;
                    maxPosX -= Wave.WIDTH_BORDER;
                    if (people != null) {
                        randomPos = people.getPosition().x;
                        if (randomPos < wave.getPosition().x) {
                            if (randomPos + minDist < gamePlayFieldWidth - 50)
                                if (randomPos + minDist < maxPosX)
                                    randomPos = Utils.random(Math.max(randomPos + minDist, minPosX), maxPosX);
                                else
                                    randomPos = randomPos + minDist;
                            else
                                randomPos = randomPos - minDist;
                        } else {
                            if (randomPos - minDist > 50)
                                if (randomPos - minDist > minPosX)
                                    randomPos = Utils.random(minPosX, Math.min(randomPos - minDist, maxPosX));
                                else 
                                    randomPos = randomPos - minDist;
                            else
                                randomPos = randomPos + minDist; 
                        }
                    } else {
                        // With no person found, the range is the gap limited to 50 from each field
                        // edge.
                        randomPos = Utils.random(Math.max(50,  minPosX), Math.min(gamePlayFieldWidth - 50, maxPosX));
                    }
                } else {
                    // With an unsplit wave, the wizard goes between minDist and maxDist from the
                    // person, toward the middle, or within minDist of the centre when no one is
                    // found.
                    if (people != null) {
                        randomPos = people.getPosition().x;
                        if (randomPos > gamePlayFieldWidth / 2)
                            randomPos = Utils.random(randomPos - maxDist, randomPos - minDist);
                        else
                            randomPos = Utils.random(randomPos + minDist, randomPos + maxDist);
                    } else 
                        randomPos = Utils.random(gamePlayFieldWidth / 2 - minDist, gamePlayFieldWidth / 2 + minDist);
                }
                
                GameObject wizard = factory.spawnWizard(randomPos, gamePlayFieldHeight + EnemyWizard.Y_OFFSET_SPAWNING, Enemy.TYPE_WIZARD, 0.0f);
                add(wizard);
                // Zeroes the wizard's elapsed time and draws its next wait.
                resetTimer(Enemy.TYPE_WIZARD);
            }
        }
    }

    /**
     * When the boat timer passes, picks a random wave from the upmost one still holding people
     * down to the last wave. A boat spawns on that wave if none has sailed it yet and its gap
     * leaves room at one side. The timer is reset either way.
     */
    private void maySpawnDevilBoat(float timeDelta, BaseObject parent) {

        mElapsedDevilBoat += timeDelta;
        if (!mDisableEnemiesSpawning) {
            // Spawn a new enemy once the timer has elapsed.
            if (mElapsedDevilBoat > mTimerDevilBoat) {
                
                Object[] waveObjects = sSystemRegistry.waveObjectManager.getObjects().getArray();
                int nbWaves = sSystemRegistry.waveObjectManager.nbWaves;
                int minWaveId = searchUpmostPeople();
                GameObject wave;

                // Picks only when the lowest wave id does not exceed the wave count. Utils.random
                // gets minWaveId and nbWaves - 1 as bounds, so minWaveId 2 and 5 waves give bounds
                // 2 and 4.
                if (minWaveId <= sSystemRegistry.waveObjectManager.nbWaves) {
                    mWaveIdPicked = Utils.random(minWaveId, nbWaves - 1);
                    
                    wave = (GameObject)waveObjects[mWaveIdPicked];
                    // Needs the gap's left end to be more than X_BORDER_LIMIT_FOR_BOAT from the
                    // left, or its right end more than that from the right edge. With width 480
                    // and limit 40, x 100 and gap 160 give ends 20 and 180, and 180 < 440 passes.
                    if ((wave.getPosition().x - wave.getGapSize() / 2.0f > EnemyBoat.X_BORDER_LIMIT_FOR_BOAT || wave.getPosition().x + wave.getGapSize() / 2.0f < PlayerRegistry.getInstance().gameWidth - EnemyBoat.X_BORDER_LIMIT_FOR_BOAT) && !wave.isSailed()) {
                        GameObject boat = sSystemRegistry.gameObjectFactory.spawnEnemyBoat();
                        add(boat);
                        // Marks the wave, so a later pick of it spawns no second boat.
                        wave.setSailed(true);
                    } else {
                        // When no boat spawns, the pick is cleared to -1.
                        if (wave.isSailed())
                            mWaveIdPicked = -1;
                        else
                            mWaveIdPicked = -1;
                    }
                }
                // Runs even when no boat spawned, so a skipped turn waits a whole new period.
                resetTimer(Enemy.TYPE_BOAT);
            }
        }
    }
    
    /**
     * Zeroes the elapsed counter for the given type. It then sets the next wait from Lerp.lerp,
     * using the start and end periods, the window length (end time minus start time) and the real
     * time since the window start. Periods 5 and 2 with a window from 0 to 60 at real time 30 pass
     * 5, 2, 60 and 30. Any other type changes nothing.
     */
    public void resetTimer(int enemyType) {
        float time = sSystemRegistry.timeSystem.getRealTime();
        
        if (enemyType == Enemy.TYPE_BOAT) {
            mElapsedDevilBoat = 0.0f;
            mTimerDevilBoat = Lerp.lerp(mPeriodStartDevilBoat , mPeriodEndDevilBoat, mTimeEndDevilBoat - mTimeStartDevilBoat, time - mTimeStartDevilBoat);
            } else if (enemyType == Enemy.TYPE_MUMMY) {
            mElapsedMummy = 0.0f;
            mTimerMummy = Lerp.lerp(mPeriodStartMummy , mPeriodEndMummy, mTimeEndMummy - mTimeStartMummy, time - mTimeStartMummy);
        } else if (enemyType == Enemy.TYPE_WIZARD) {
            mElapsedWizard = 0.0f;
            mTimerWizard = Lerp.lerp(mPeriodStartWizard , mPeriodEndWizard, mTimeEndWizard - mTimeStartWizard, time - mTimeStartWizard);
        }
     }

    /**
     * Returns 0 when any person is still to start, before the sea or holds wave id BEFORE_SEA.
     * Otherwise it returns the lowest wave id any person holds, or AFTER_SEA when none is lower,
     * which includes the case of no people.
     */
    private int searchUpmostPeople() {
        PeopleObjectManager peopleManager = sSystemRegistry.peopleObjectManager;
        int minWaveId = Wave.AFTER_SEA;

        // While people are still waiting to start or before the sea, any wave can be picked.
        if (peopleManager.isExistingPeopleToStart() || peopleManager.isExistingPeopleBeforeSea())
            minWaveId = 0;
        else {
            Object[] peoples = peopleManager.getObjects().getArray();
            int count = peopleManager.getCount();
            GameObject people;

            if (count > 0) {
                for (int i = count - 1; i >= 0; --i) {
                    people = (GameObject) peoples[i];
                    int peoplewid = people.getWaveId();
                    // Stops at the first BEFORE_SEA person, since 0 is already the lowest possible
                    // start.
                    if (peoplewid == Wave.BEFORE_SEA) {
                        minWaveId = 0;
                        break;
                    } else if (peoplewid < minWaveId)
                        minWaveId = peoplewid;
                }
            }
        }

        return minWaveId;
    }
    
    

    /**
     * Gives every added enemy the next static id before the base add; the object must be a
     * GameObject.
     */
    @Override
    public void add(BaseObject object) {
        ((GameObject) object).setId(mId++);
        super.add(object);
    }

    @Override
    public void remove(BaseObject object) {
        super.remove(object);
    }

    /**
     * Queues the enemy for the factory and removes it from the manager; the factory only receives
     * it at the next commitUpdates.
     */
    public void destroy(GameObject object) {
        mMarkedForDeathObjects.add(object);
        remove(object);
    }

    /**
     * Commits first so pending changes are settled. It then moves every enemy into the death queue
     * and clears the spawn settings through reset. The factory only gets the enemies at the next
     * commitUpdates.
     */
    public void destroyAll() {
        // Assumes that this is not called from within a graph traversal.
        assert (!mVisitingGraph);

        commitUpdates();

        FixedSizeArray<BaseObject> objects = getObjects();
        int count = objects.getCount();

        // Going from the end keeps the remaining indices valid while removing.
        for (int i = count - 1; i >= 0; --i) {
            mMarkedForDeathObjects.add((GameObject) objects.get(i));
            objects.remove(i);
        }

        reset();
    }

    /**
     * Stops or resumes spawning and sets the same disabled flag on every current enemy; enemies
     * spawned later are not affected by this call.
     */
    public void disableEnemies(boolean value) {
        mDisableEnemiesSpawning = value;

        Object[] objects = getObjects().getArray();
        for (int i = getCount() - 1; i >= 0; i--) {
            GameObject o = (GameObject) objects[i];
            o.setDisabled(value);
        }
    }

    /**
     * Set only during the frame a boat spawned, or by setWaveIdPicked; otherwise -1.
     */
    public int getWaveIdPicked() {
        return mWaveIdPicked;
    }

    public void setWaveIdPicked(int mWavePicked) {
        this.mWaveIdPicked = mWavePicked;
    }

    public float getTimerDevilBoat() {
        return mTimerDevilBoat;
    }

    /**
     * The value is replaced at the next boat spawn by resetTimer.
     */
    public void setTimerDevilBoat(float mTimerDevilBoat) {
        this.mTimerDevilBoat = mTimerDevilBoat;
    }

    public float getTimerMummy() {
        return mTimerMummy;
    }

    public void setTimerMummy(float mTimerMummy) {
        this.mTimerMummy = mTimerMummy;
    }
    
    public float getTimerWizard() {
        return mTimerWizard;
    }

    public void setTimerWizard(float mTimerWizard) {
        this.mTimerWizard = mTimerWizard;
    }

    public boolean isEnableDevilBoat() {
        return mEnableDevilBoat;
    }

    /**
     * Turns the boat spawner on or off at the start of each update; the elapsed counter and timer
     * keep their values.
     */
    public void setEnableDevilBoat(boolean mEnableDevilBoat) {
        this.mEnableDevilBoat = mEnableDevilBoat;
    }

    public float getElapsedDevilBoat() {
        return mElapsedDevilBoat;
    }

    /**
     * A value above the boat timer makes the next update with boats enabled spawn one.
     */
    public void setElapsedDevilBoat(float mElapsedDevilBoat) {
        this.mElapsedDevilBoat = mElapsedDevilBoat;
    }
    
    public boolean isEnableMummy() {
        return mEnableMummy;
    }

    public void setEnableMummy(boolean mEnableMummy) {
        this.mEnableMummy = mEnableMummy;
    }
    
    public boolean isEnableWizard() {
        return mEnableWizard;
    }

    public void setEnableWizard(boolean mEnableWizard) {
        this.mEnableWizard = mEnableWizard;
    }

    public boolean isDisableEnemiesSpawning() {
        return mDisableEnemiesSpawning;
    }

    /**
     * Sets the same flag as disableEnemies, but existing enemies keep their own disabled state.
     */
    public void setDisableEnemiesSpawning(boolean mDisableEnemiesSpawning) {
        this.mDisableEnemiesSpawning = mDisableEnemiesSpawning;
    }

    public float getPeriodStartMummy() {
        return mPeriodStartMummy;
    }

    /**
     * Period and window setters take effect at the next resetTimer, since the current wait was
     * drawn earlier.
     */
    public void setPeriodStartMummy(float mPeriodStartMummy) {
        this.mPeriodStartMummy = mPeriodStartMummy;
    }

    public float getPeriodEndMummy() {
        return mPeriodEndMummy;
    }

    public void setPeriodEndMummy(float mPeriodEndMummy) {
        this.mPeriodEndMummy = mPeriodEndMummy;
    }

    public float getTimeStartMummy() {
        return mTimeStartMummy;
    }

    public void setTimeStartMummy(float mTimeStartMummy) {
        this.mTimeStartMummy = mTimeStartMummy;
    }

    public float getTimeEndMummy() {
        return mTimeEndMummy;
    }

    public void setTimeEndMummy(float mTimeEndMummy) {
        this.mTimeEndMummy = mTimeEndMummy;
    }

    public float getPeriodStartDevilBoat() {
        return mPeriodStartDevilBoat;
    }

    public void setPeriodStartDevilBoat(float mPeriodStartDevilBoat) {
        this.mPeriodStartDevilBoat = mPeriodStartDevilBoat;
    }

    public float getPeriodEndDevilBoat() {
        return mPeriodEndDevilBoat;
    }

    public void setPeriodEndDevilBoat(float mPeriodEndDevilBoat) {
        this.mPeriodEndDevilBoat = mPeriodEndDevilBoat;
    }

    public float getTimeStartDevilBoat() {
        return mTimeStartDevilBoat;
    }

    public void setTimeStartDevilBoat(float mTimeStartDevilBoat) {
        this.mTimeStartDevilBoat = mTimeStartDevilBoat;
    }

    public float getTimeEndDevilBoat() {
        return mTimeEndDevilBoat;
    }

    public void setTimeEndDevilBoat(float mTimeEndDevilBoat) {
        this.mTimeEndDevilBoat = mTimeEndDevilBoat;
    }
    
    public float getPeriodStartWizard() {
        return mPeriodStartWizard;
    }

    public void setPeriodStartWizard(float mPeriodStartWizard) {
        this.mPeriodStartWizard = mPeriodStartWizard;
    }

    public float getPeriodEndWizard() {
        return mPeriodEndWizard;
    }

    public void setPeriodEndWizard(float mPeriodEndWizard) {
        this.mPeriodEndWizard = mPeriodEndWizard;
    }

    public float getTimeStartWizard() {
        return mTimeStartWizard;
    }

    public void setTimeStartWizard(float mTimeStartWizard) {
        this.mTimeStartWizard = mTimeStartWizard;
    }

    public float getTimeEndWizard() {
        return mTimeEndWizard;
    }

    public void setTimeEndWizard(float mTimeEndWizard) {
        this.mTimeEndWizard = mTimeEndWizard;
    }

    /**
     * Read by maySpawnMummy at each spawn; true drops the wave and person placement for a random
     * x.
     */
    public void setRandomPositionMummy(boolean mRandomPositionMummy) {
        this.mRandomPositionMummy = mRandomPositionMummy;
    }

    public void setRandomPositionBoat(boolean mRandomPositionBoat) {
        this.mRandomPositionBoat = mRandomPositionBoat;
    }

    public void setRandomPositionWizard(boolean mRandomPositionWizard) {
        this.mRandomPositionWizard = mRandomPositionWizard;
    }
    
   

}
