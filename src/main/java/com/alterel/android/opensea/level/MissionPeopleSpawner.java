/*
 * Releases scheduled people into the game as time passes. maySpawnPeople adds each frame's elapsed
 * time to a running total and walks the mission system's peopleScheduler from the front. It spawns
 * every entry whose startTime has passed, stops at the first one still in the future, then removes
 * the spawned entries. This only works if the scheduler is sorted by ascending startTime. Each
 * spawned person gets its own copy of the mission's OpacityData.
 */
package com.alterel.android.opensea.level;

import com.alterel.android.opensea.def.People;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.FixedSizeArray;
import com.alterel.android.opensea.struct.GameObject;
import com.alterel.android.opensea.struct.GameObjectFactory;
import com.alterel.android.opensea.struct.PeopleObjectManager;
import com.alterel.android.opensea.struct.PlayerRegistry;

public class MissionPeopleSpawner implements PeopleSpawner 
{
    private float mTotalElapsed;
    private OpacityData mOpacity;
    private boolean mInvisibility;

    public MissionPeopleSpawner(OpacityData opacity)
    {
        // Clears the clock so that schedule times count from this spawner's creation or its last
        // reset.
        reset();
        mOpacity = opacity;
    } 

    public void reset()
    {
        mTotalElapsed = 0.0f;
        mInvisibility = false;
    }
    
    @Override
    public void maySpawnPeople(float elapsed)
    {
        PeopleObjectManager peopleManager = BaseObject.sSystemRegistry.peopleObjectManager;
        GameObjectFactory goFactory = BaseObject.sSystemRegistry.gameObjectFactory;
        FixedSizeArray<SpawningPeopleData> peopleScheduler = BaseObject.sSystemRegistry.missionSystem.peopleScheduler;
        
        mTotalElapsed += elapsed;
        
        int i = 0;
        int count = peopleScheduler.getCount();
        // Whether entries remain is judged from the count taken before this frame's spawns are
        // removed.
        peopleManager.setExistingPeopleToStart(count > 0);
        int nbSpawns = 0;
        
        for ( ; i < count; ++i )
        {
           SpawningPeopleData psd = peopleScheduler.get(i);
           
           if (mTotalElapsed > psd.startTime)
           {
               // Spawn just below the bottom of the game area
               float newY = PlayerRegistry.getInstance().gameHeight + People.Y_OFFSET_SPAWNING;
               ++nbSpawns;
               // A lovers entry yields two people linked as partners, Adam at x and Eve at x2, yet
               // counts as one spawn because it is a single scheduler entry.
               if (psd.type == People.TYPE_LOVERS)
               {
                   GameObject adam = goFactory.spawnPeople(psd.x, newY, People.TYPE_ADAM, new OpacityData(mOpacity));
                   GameObject eve = goFactory.spawnPeople(psd.x2, newY, People.TYPE_EVE, new OpacityData(mOpacity));
                   adam.setPartner(eve);
                   eve.setPartner(adam);
                   
                   peopleManager.add(adam);
                   peopleManager.add(eve);
               }
               else
               {
                   GameObject people = goFactory.spawnPeople(psd.x, newY, psd.type, new OpacityData(mOpacity));
                   people.setAngleInit(psd.angleInit);
                   peopleManager.add(people);
               }
           }
           else
           {
               break;
           }
        }
     
        for ( i = 0; i < nbSpawns; ++i )
        {
            // The spawned entries are exactly the first nbSpawns ones, so removing index 0 that
            // many times drops just them; three due entries mean three removals.
            peopleScheduler.remove(0);
        }
        
    }
}
