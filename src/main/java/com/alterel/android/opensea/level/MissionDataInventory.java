/*
 * Holds the parsed MissionData in a SparseArray keyed by mission id, filled through add and read
 * through get. It is Serializable, and FILE_NAME names its data file.
 */
package com.alterel.android.opensea.level;

import com.alterel.android.opensea.util.SparseArray;

import java.io.Serializable;

public class MissionDataInventory implements Serializable
{
    public static final String FILE_NAME = "missions_data.dat";
    private static final long serialVersionUID = -785280705433009524L;
    
    private SparseArray<MissionData> mMissionDataMap;
    
    public void add(MissionData missionData)
    {
        // The key is taken from missionData.id at call time, so the id must already be set.
        mMissionDataMap.put(missionData.id, missionData);
    }
    
    public MissionData get(int missionId)
    {
        return mMissionDataMap.get(missionId);
    }  
    
    public MissionDataInventory()
    {  
        mMissionDataMap = new SparseArray<MissionData>();
    }

    
    public SparseArray<MissionData> getMissionDataMap()
    {
        return mMissionDataMap;
    }

    public void setMissionDataMap(SparseArray<MissionData> mMissionDataMap)
    {
        this.mMissionDataMap = mMissionDataMap;
    }    
}
