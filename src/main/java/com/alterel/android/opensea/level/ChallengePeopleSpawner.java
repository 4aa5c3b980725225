/*
 * Spawns random hero-type people one at a time at random X positions just above the top of the
 * screen. Before the first spawn it waits for a configurable delay. maySpawnPeople is meant to be
 * called every frame with the elapsed time. It reads the shared people manager and object factory
 * from the system registry, and two counters carry over between calls.
 */
package com.alterel.android.opensea.level;

import com.alterel.android.opensea.def.People;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.GameObject;
import com.alterel.android.opensea.struct.GameObjectFactory;
import com.alterel.android.opensea.struct.PeopleObjectManager;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.util.Utils;

public class ChallengePeopleSpawner implements PeopleSpawner
{
	private float mMinPeriod;
	private float mMaxPeriod;
	private float mPeriod;
	private float mTotalElapsed = 0;
	private float mElapsedFromLastSpawning = 0;
	private float mDelayBeforeSpawning;
	private boolean mInvisibility;
	
	/**
	 * This also clears the spawn delay, so call setDelayBeforeSpawning after reset, not before.
	 */
	public void reset()
	{
		mTotalElapsed = 0;
		mElapsedFromLastSpawning = 0;
		mMinPeriod = 0;
		mMaxPeriod = 0;
		mPeriod = 0;
		mDelayBeforeSpawning = 0;
		mInvisibility = false;
	}

	@Override
	public void maySpawnPeople(float delta)
	{
		PeopleObjectManager peopleManager = BaseObject.sSystemRegistry.peopleObjectManager;
		GameObjectFactory goFactory = BaseObject.sSystemRegistry.gameObjectFactory;
	
		// Total time grows even during the delay, while the spawn counter starts only once the
		// delay is over.
		mTotalElapsed += delta;
		
		if (mTotalElapsed < mDelayBeforeSpawning)
			return;			
			
		mElapsedFromLastSpawning += delta;
		
		// Once the counter passes 1 it resets to 0 and any overshoot is lost. Example: with delta
		// 0.3 the counter goes 0.3, 0.6, 0.9, 1.2, so one person spawns every fourth call, every
		// 1.2 units.
		if (mElapsedFromLastSpawning > 1)
		{
			mElapsedFromLastSpawning = 0;
			
			float gameHeight = PlayerRegistry.getInstance().gameHeight;
			float gameWidth = PlayerRegistry.getInstance().gameWidth;
			float startY = gameHeight + People.Y_OFFSET_SPAWNING;
			
			// People.X_LIMIT is kept clear on both sides of the screen.
			float startX = Utils.random(People.X_LIMIT, gameWidth - People.X_LIMIT);
			
			final int id = Utils.random(People.TYPE_MOSES,People.TYPE_NOAH);
			
			GameObject people = goFactory.spawnPeople(startX, startY, id, null);
			peopleManager.add(people);
		}
	}
	
	
	public void setDelayBeforeSpawning(float delay)
	{
		mDelayBeforeSpawning = delay;
	}
}
