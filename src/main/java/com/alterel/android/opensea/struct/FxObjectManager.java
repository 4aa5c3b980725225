/*
 * Tracks up to 100 effect objects in a base graph sized for 200, giving each a sequential id from
 * a static counter that all instances share. Destroying an object takes it out of the graph at
 * once, but it is only handed to the game object factory at the next commitUpdates, which first
 * lets the base class apply its pending changes. update commits pending work and then updates
 * objects from last to first, with this manager as their parent.
 */
package com.alterel.android.opensea.struct;

public class FxObjectManager extends ObjectManager {
    /**
     * Limit on live objects that add accepts; the base graph is built with twice this capacity.
     */
    private static final int NB_TOTAL_ELEMENTS = 100;
    /**
     * Static, so ids keep rising across every instance, and across destroyAll and reset, neither
     * of which touches it.
     */
    private static int mId = 0;
    private int mCounter;
    private int mCounterAdded;
    private int mCounterRemoved;
    /**
     * Objects waiting to be passed to the factory; its capacity equals the live-object limit.
     */
    private FixedSizeArray<GameObject> mMarkedForDeathObjects = new FixedSizeArray<GameObject>(NB_TOTAL_ELEMENTS);
    private boolean mVisitingGraph = false;

    public FxObjectManager() {
        super(2*NB_TOTAL_ELEMENTS);
        reset();
    }

    @Override
    public void commitUpdates() {
        super.commitUpdates();

        GameObjectFactory factory = sSystemRegistry.gameObjectFactory;

        // If no factory is registered, the queue is kept as it is and tried again on the next
        // commit.
        int objectsToKillCount = mMarkedForDeathObjects.getCount();
        if (factory != null && objectsToKillCount > 0) {
            Object []deathArray = mMarkedForDeathObjects.getArray();
            for (int x = 0; x < objectsToKillCount; x++) {
                factory.destroy((GameObject)deathArray[x]);
            }
            mMarkedForDeathObjects.clear();
        }
    }

    public void reset() {
        mCounter = 0;
        mCounterAdded = 0;
        mCounterRemoved = 0;
    }

    public void update(float timeDelta, BaseObject parent) {

        commitUpdates();
        // True only while objects are being updated; destroyAll asserts that it is false.
        mVisitingGraph = true;

        FixedSizeArray<BaseObject> objects = getObjects();
        int count = objects.getCount();

        // Objects are updated in reverse order.
        if (count > 0) {
            Object []objectArray = objects.getArray();

            for (int i = count - 1; i >= 0; i--) {
                GameObject element;
                element = (GameObject)objectArray[i];
                element.update(timeDelta, this);
            }
        }

        mVisitingGraph = false;
    }

    public void add(BaseObject object) {
        // Once 100 objects are counted, further objects are dropped without notice: they get no id
        // and are not added to the graph.
        if( mCounter < NB_TOTAL_ELEMENTS ) {
            ((GameObject)object).setId(mId++);
            mCounter++;
            mCounterAdded++;
            super.add(object);
        }
    }

    public void remove(BaseObject object) {
        super.remove(object);
        mCounter--;
        mCounterRemoved++;
    }

    public void destroy(GameObject object) {
        mMarkedForDeathObjects.add(object);
        remove(object);
    }

    public void destroyAll() {
        assert !mVisitingGraph;
        commitUpdates();

        FixedSizeArray<BaseObject> objects = getObjects();
        int count = objects.getCount();

        // Walks backwards so that removing index i never shifts an entry that has not been visited
        // yet.
        for (int i = count - 1; i >= 0; i--) {
            mMarkedForDeathObjects.add((GameObject)objects.get(i));
            // Removed from the graph directly, without going through remove()
            objects.remove(i);
        }

        // The counters are zeroed here because objects.remove bypasses remove() and its
        // bookkeeping.
        reset();
    }

    public int getCounter() {
        return mCounter;
    }
}
