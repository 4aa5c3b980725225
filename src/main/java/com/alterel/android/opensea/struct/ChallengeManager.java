/*
 * Tracks three challenge modes by mission id, with an enabled flag and a high score for each and a
 * list of challenge mission ids. Enabling a challenge marks its mission done in the player
 * registry, records it as the item just unlocked for the world map, unlocks the following
 * branches, stores the mission states and then saves. Scores are read and written through a switch
 * on the challenge id.
 */
package com.alterel.android.opensea.struct;

import android.content.Context;

import com.alterel.android.opensea.level.MissionState;
import com.alterel.android.opensea.level.MissionStateInventory;

import java.util.ArrayList;

public class ChallengeManager {
    
	private Context mContext;
	
	public static final int CHALLENGE_SAVE_THEM_ALL       = 701;
	public static final int CHALLENGE_MUMMIES_INVASION    = 702;
	public static final int CHALLENGE_TIME_TRIAL          = 703;
	
	public boolean mummiesInvasionEnabled;
    public boolean timeTrialEnabled;
    public boolean saveThemAllEnabled;
    
    public int mummiesInvasionHighscore;
    public int timeTrialHighscore;
    public int saveThemAllHighscore;
    
    public ArrayList<Integer> challengeList;
    
    /**
     * The challenge list is created before init runs, so it exists when init is called.
     */
    public ChallengeManager(Context context) {
    	mContext = context;
    	
    	challengeList = new ArrayList<Integer>();
    	
    	init();
    }
    
    public void init() {
	
    }
    
    public void reset() {

    }
	
    public void save() {
		
    }
    
    /**
     * The mission id must have an entry in the mission state inventory. The state is changed
     * before the branches are unlocked and the inventory is stored afterwards, so the stored copy
     * holds the done state.
     */
    public void enableChallenge(int missionId) {
        MissionState missionState;
        
        PlayerRegistry.getInstance().missionDataInventory.get(missionId);
        missionState = PlayerRegistry.getInstance().missionStateInventory.get(missionId);
        missionState.setState(MissionState.STATE_DONE);
        PlayerRegistry.getInstance().worldMapUpdater.newItemUnlocked = true;
        PlayerRegistry.getInstance().worldMapUpdater.ItemUnlockedId = missionId;
        PlayerRegistry.getInstance().gameManager.unlockNextBranches(missionId, false);
        PlayerRegistry.getInstance().storeMissionStateInventory();
        save();
    }
    
    
    /**
     * Stops at the first listed mission whose state is anything but locked; with an empty list the
     * result is false.
     */
    public boolean atLeastOneChallengeEnabled() {
        boolean atLeastOneChallengeEnabled = false;
        MissionState ms;
        MissionStateInventory msi = PlayerRegistry.getInstance().missionStateInventory;
        
        for (int missionId : challengeList) {
            ms = msi.get(missionId);
            if (ms.getState() != MissionState.STATE_LOCKED) {
                atLeastOneChallengeEnabled = true;
                break;
            }
        }
        
        return atLeastOneChallengeEnabled;
    }
    
    /**
     * An id that matches no case gives 0, so getHighscore(700) returns 0.
     */
    public int getHighscore(int challengeId) {
        int s = 0;
        switch (challengeId) {
            case CHALLENGE_MUMMIES_INVASION:
                s = mummiesInvasionHighscore;
                break;
            case CHALLENGE_TIME_TRIAL:
                s = timeTrialHighscore;
                break;
            case CHALLENGE_SAVE_THEM_ALL:
                s = saveThemAllHighscore;
                break;
        }
        return s;
    }
    
    /**
     * Overwrites the stored score without comparing it to the old one. An id that matches no case
     * changes nothing, but save still runs.
     */
    public void setNewHighscore(int challengeId, int score) {
        switch (challengeId) {
            case CHALLENGE_MUMMIES_INVASION:
                mummiesInvasionHighscore = score;
                break;
            case CHALLENGE_TIME_TRIAL:
                timeTrialHighscore = score;
                break;
            case CHALLENGE_SAVE_THEM_ALL:
                saveThemAllHighscore = score;
                break;
        }
        save();
    }
}
