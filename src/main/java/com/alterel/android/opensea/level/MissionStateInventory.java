/*
 * Keeps one MissionState per world map mission, keyed by mission id. init creates locked states
 * for every branch of a WorldMapTree and unlocks the first mission. update adds states only for
 * branches that have none yet. importData copies progress from a flat int array holding four
 * values per mission. The class is Serializable, so the saved-people total and the achievement
 * flag are stored along with the states.
 */
package com.alterel.android.opensea.level;

import com.alterel.android.opensea.util.SparseArray;
import com.alterel.android.opensea.worldmap.Branch;
import com.alterel.android.opensea.worldmap.WorldMapTree;

import java.io.Serializable;

public class MissionStateInventory implements Serializable
{
    public int nbTotalSaved = 0;
    public boolean missionThousandPeopleSavedAchived = false;
    
	public static final String FILE_NAME = "mission_states.dat";
	private static final long serialVersionUID = -2834158293186322512L;
	public static final int PADLOCK_ID = 99;
	public static final int MISSION_AFTER_PADLOCK_ID = 502;
	
    private SparseArray<MissionState> mMissionStateMap;
    private int mFirstMissionId = 1;
    
    public MissionStateInventory()
    {
        mMissionStateMap = new SparseArray<MissionState>();
    }
    
    public void init(WorldMapTree tree)
    {
    	SparseArray<Branch> treeMap = tree.getTree();
    	int nbBranches = treeMap.size();
    	for (int i = 0; i < nbBranches; i++)
    	{
    		int missionId = treeMap.keyAt(i);
    		Branch b = treeMap.valueAt(i);
    		String sType = b.getPastille().getType();
    		MissionState ms = new MissionState(missionId, 0, MissionState.STATE_LOCKED, sType);
    		this.add(ms);
    	}
    	// The tree must contain mFirstMissionId, which is 1, since its state is fetched here
    	// without a check.
    	this.get(mFirstMissionId).setState(MissionState.STATE_UNLOCKED);
    }
    
    public void update(WorldMapTree tree)
    {
    	SparseArray<Branch> treeMap = tree.getTree();
    	int nbBranches = treeMap.size();
    	for (int i = 0; i < nbBranches; i++)
    	{
    		int missionId = treeMap.keyAt(i);
    		// Existing states are left alone, so saved progress survives when the tree gains new
    		// missions.
    		if (this.get(missionId) == null)
    		{
        		Branch b = treeMap.valueAt(i);
        		String sType = b.getPastille().getType();
        		MissionState ms = new MissionState(missionId, 0, MissionState.STATE_LOCKED, sType);
        		this.add(ms);
    		}
    	}
    }
    
    /**
     * Reads records of four ints: mission id, state, highscore and reachable, where 1 means true.
     * For example, {5, 3, 1200, 1} sets mission 5 to STATE_DONE with highscore 1200 and reachable.
     * Ids of 0 are skipped and the MISSION_AFTER_PADLOCK_ID record is ignored. A PADLOCK_ID record
     * with no matching state whose state is not locked unlocks MISSION_AFTER_PADLOCK_ID instead.
     * The array length must be a multiple of four, and the result is always true.
     */
    public boolean importData(int[] tabData)
    {
    	int i = 0;
    	int length = tabData.length;
    	
    	for (i=0; i<length ; i+=4)
    	{
    		// If at id is NOT empty
			if (tabData[i] != 0)
			{
	    		MissionState ms = this.get(tabData[i]);
	    		
	    		// If id exists in game (current mission)
	    		if (ms!=null)
	    		{
		    		if (tabData[i] != MISSION_AFTER_PADLOCK_ID)
		    		{
			    		ms.setState(tabData[i+1]);
			    		ms.setHighscore(tabData[i+2]);
			    		ms.setReachable(tabData[i+3] == 1 ? true : false);
		    		}
	    		}
	    		else
	    		{
		    		if (tabData[i] == PADLOCK_ID)
		    		{
		    			if (tabData[i+1] != MissionState.STATE_LOCKED)
		    			{
			    			this.get(MISSION_AFTER_PADLOCK_ID).setState(MissionState.STATE_UNLOCKED);
		    			}
		    		}
	    		}
	    	        
			}
    	}
    	
    	return true;
    }
    
    public void add(MissionState missionIhm)
    {
    	// The key comes from the state's own id, so the id should not be changed after the state
    	// is added.
    	mMissionStateMap.put(missionIhm.getMissionId(), missionIhm);
    }
    
    public MissionState get(int missionId)
    {
        return mMissionStateMap.get(missionId);
    }

	public SparseArray<MissionState> getMissionStateMap() {
		return mMissionStateMap;
	}

	public void setMissionStateMap(SparseArray<MissionState> mMissionStateMap) {
		this.mMissionStateMap = mMissionStateMap;
	}
}
