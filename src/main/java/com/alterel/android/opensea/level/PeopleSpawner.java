/*
 * Spawning strategy called with elapsed time dt; MissionSystem installs the mission or challenge
 * version.
 */
package com.alterel.android.opensea.level;

public interface PeopleSpawner {
	public void maySpawnPeople(float dt);
}
