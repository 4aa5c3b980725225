/*
 * Tracks seven upgrade categories, each at a level of one plus the number of completed upgrade
 * missions in its list. The levels and the two unlock flags are persisted in the "OPEN_SEA_PREFS"
 * preferences. The constructor reads the saved values and creates empty lists;
 * PlayerRegistry.fetchAll then fills the lists with mission states by type and calls checkLevels.
 * checkUpgrade completes a mission, replays the unlocks through the shared PlayerRegistry, then
 * recomputes and saves the levels.
 */
package com.alterel.android.opensea.struct;

import android.content.Context;
import android.content.SharedPreferences;

import com.alterel.android.opensea.level.MissionData;
import com.alterel.android.opensea.level.MissionState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Handle the level / status of the upgrades
 * The data is serialized into the SharedPreferences
 *
 */
public class UpgradeManager extends Object {
	
	// Current level of the shot
	public int upgradeLightningLevel;
	public int upgradeSwipeAllLevel;
	public int upgradeArkLevel;	
	public int upgradeLoveLevel;
	public int upgradePathLevel;
	public int upgradeWalkOnWaterLevel;
	public int upgradeWrathLevel;
	
	// Contains if the player has unlock the shot
	public boolean hasLightning;
	/**
	 * Like hasLightning, set true by checkLevels once its level reaches 2 and never set false
	 * there; only reset clears it.
	 */
	public boolean hasSwipeAll;
	
	private Context mContext;
	/**
	 * Keyed by the seven category names used by checkLevels; the lists hold the same MissionState
	 * objects as the registry's inventory.
	 */
	public HashMap<String, ArrayList<MissionState>> list;
	public MissionData missionData;
	public MissionState missionState;
	
	/**
     * Constructor.
     */
    public UpgradeManager(android.content.Context context) {
    	// The context must be set before init, which opens the preferences through it.
    	this.mContext = context;
    	this.init();
    }      
    
    public void reset(){
    	// Restores defaults in memory only; nothing is stored until save is called.
    	this.hasLightning = false;
    	this.hasSwipeAll = false;
    	this.upgradeArkLevel = 1;
    	this.upgradeLoveLevel = 1;
    	this.upgradeLightningLevel = 1;
    	this.upgradeSwipeAllLevel = 1;
    	this.upgradePathLevel = 1;
    	this.upgradeWalkOnWaterLevel = 1;
    	this.upgradeWrathLevel = 1;
    }
    
    public void init(){
    	// Replaces the map with fresh empty lists, so calling init again drops any states added by
    	// PlayerRegistry.fetchAll.
    	this.list = new HashMap<String, ArrayList<MissionState>>();
    	this.list.put("UpgLightning", new ArrayList<MissionState>());
    	this.list.put("UpgArk", new ArrayList<MissionState>());
    	this.list.put("UpgSwipeAll", new ArrayList<MissionState>());
    	this.list.put("UpgLove", new ArrayList<MissionState>());
    	this.list.put("UpgPath", new ArrayList<MissionState>());
    	this.list.put("UpgWoW", new ArrayList<MissionState>());
    	this.list.put("UpgWrath", new ArrayList<MissionState>());
    	SharedPreferences mPrefs = mContext.getSharedPreferences("OPEN_SEA_PREFS", Context.MODE_PRIVATE);
    	// Absent keys default to false and level 1; the key spellings must match those used in
    	// save.
    	this.hasLightning = mPrefs.getBoolean("HAS_LIGHNING", false);
    	this.hasSwipeAll = mPrefs.getBoolean("HAS_SWIPE_ALL", false);
    	this.upgradeLightningLevel = mPrefs.getInt("UPGRADE_LIGHNING_LEVEL", 1);
    	this.upgradeSwipeAllLevel = mPrefs.getInt("UPGRADE_SWIPE_ALL_LEVEL", 1);
    	this.upgradeArkLevel = mPrefs.getInt("UPGRADE_ARK_LEVEL", 1);
    	this.upgradeLoveLevel = mPrefs.getInt("UPGRADE_LOVE_LEVEL", 1);
    	this.upgradePathLevel = mPrefs.getInt("UPGRADE_PATH_LEVEL", 1);
    	this.upgradeWalkOnWaterLevel = mPrefs.getInt("UPGRADE_WALK_ON_WATER_LEVEL", 1);
    	this.upgradeWrathLevel = mPrefs.getInt("UPGRADE_WRATH_LEVEL", 1);
    }
    
    /**
     * Serializes the data
     */
    public void save(){
    	SharedPreferences prefs = mContext.getSharedPreferences("OPEN_SEA_PREFS", Context.MODE_PRIVATE);    	
		SharedPreferences.Editor e = prefs.edit();
		e.putBoolean("HAS_LIGHNING", this.hasLightning);
		e.putBoolean("HAS_SWIPE_ALL", this.hasSwipeAll);
		e.putInt("UPGRADE_LIGHNING_LEVEL", this.upgradeLightningLevel);
		e.putInt("UPGRADE_SWIPE_ALL_LEVEL", this.upgradeSwipeAllLevel);
		e.putInt("UPGRADE_ARK_LEVEL", this.upgradeArkLevel);
		e.putInt("UPGRADE_LOVE_LEVEL", this.upgradeLoveLevel);
		e.putInt("UPGRADE_PATH_LEVEL", this.upgradePathLevel);
		e.putInt("UPGRADE_WALK_ON_WATER_LEVEL", this.upgradeWalkOnWaterLevel);
		e.putInt("UPGRADE_WRATH_LEVEL", this.upgradeWrathLevel); 
		e.commit();
    }
    
    /**
     * Marks the upgrade mission as completed and unlocks what follows it
     * 
     * @param missionId the id of the mission to be completed
     */
    public void checkUpgrade(int missionId){    	
    	PlayerRegistry.getInstance().missionDataInventory.get(missionId);
    	// The mission must have a state in the inventory, otherwise getState throws. Only a
    	// mission not yet done is processed, so repeated calls for the same id leave everything
    	// unchanged.
    	MissionState ms = PlayerRegistry.getInstance().missionStateInventory.get(missionId);
    	if(ms.getState() != MissionState.STATE_DONE){
    		ms.setState(MissionState.STATE_DONE);
    		// Flags the id for the world map updater before the following branches are unlocked.
    		PlayerRegistry.getInstance().worldMapUpdater.newItemUnlocked = true;
    		PlayerRegistry.getInstance().worldMapUpdater.ItemUnlockedId = missionId;
    		PlayerRegistry.getInstance().gameManager.unlockNextBranches(missionId, false);
    		PlayerRegistry.getInstance().storeMissionStateInventory();
    		// Runs after the state is set to done so the new mission is counted. Example: with one
    		// done UpgArk mission, completing a second raises upgradeArkLevel from 2 to 3.
    		this.checkLevels();
    		this.save();
    	}
        
    }
    
    /**
     * Re-calculate the levels and the completed upgrades
     */
    public void checkLevels(){
    	getUpgradeLevel("UpgLightning");
    	getUpgradeLevel("UpgSwipeAll");
    	getUpgradeLevel("UpgArk");
    	getUpgradeLevel("UpgLove");
    	getUpgradeLevel("UpgPath");
    	getUpgradeLevel("UpgWoW");
    	getUpgradeLevel("UpgWrath");
    	
    	this.upgradeLightningLevel = this.getUpgradeLevel("UpgLightning");
    	this.upgradeSwipeAllLevel = this.getUpgradeLevel("UpgSwipeAll");
    	this.upgradeArkLevel = this.getUpgradeLevel("UpgArk");
    	this.upgradeLoveLevel = this.getUpgradeLevel("UpgLove");
    	this.upgradePathLevel = this.getUpgradeLevel("UpgPath");
    	this.upgradeWalkOnWaterLevel = this.getUpgradeLevel("UpgWoW");
    	this.upgradeWrathLevel = this.getUpgradeLevel("UpgWrath");
    	
    	// The flags only ever become true here; a level below 2 leaves them as they were.
    	if(this.upgradeLightningLevel >= 2){
    		this.hasLightning = true;
    	}
    	
    	if(this.upgradeSwipeAllLevel >= 2){
    		this.hasSwipeAll = true;
    	}    	
    }
    
    /**
     * Counts the completed upgrades of a category, starting at level 1
     * 
     * @param category
     * @return the upgrade level
     */
    public int getUpgradeLevel(String category){
    	// Starts at 1, so a category with no done missions is level 1. The category must be one of
    	// the seven map keys, because an unknown key yields a null list and the iteration throws.
    	int count = 1;
    	ArrayList<MissionState> missions = this.list.get(category);
    	for (Iterator<MissionState> iterator = missions.iterator(); iterator.hasNext();) {
			MissionState missionState = iterator.next();
			// state 3: upgrade mission completed
			if(missionState.getState() == MissionState.STATE_DONE){
				count++;
			}
		}
    	return count;
    }

}
