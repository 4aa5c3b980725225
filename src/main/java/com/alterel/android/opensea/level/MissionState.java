/*
 * Records one mission's saved progress: its id, score, highscore, state code, type string, and
 * reachable and purchased flags. It is Serializable and is changed only through plain getters and
 * setters. The constructor starts the highscore at 0 and derives reachability from the starting
 * state.
 */
package com.alterel.android.opensea.level;

import java.io.Serializable;

public class MissionState implements Serializable
{
    public static final int NB_MAX_MISSIONS = 100;
    private static final long serialVersionUID = 8930991100757797408L;
    
    //PRIMARY_KEY
    private int mMissionId; 
    private int mScore;
    private int mHighscore;

    /**
     * Codes are stored as plain ints in mState, and nothing here checks that a value given to
     * setState is one of them.
     */
    public static final int
    		// the mission is not accessible yet / not playable
    		STATE_LOCKED = 1
            // the mission is accessible
            , STATE_UNLOCKED = 2
            // the mission is already done
			, STATE_DONE = 3
			, STATE_1_STAR = 4
			, STATE_2_STARS = 5
			, STATE_3_STARS = 6
            // out of reach
            , STATE_OUT_OF_REACH = 7;
			
    private int mState;
    
    private String mType;
    
    private boolean mReachable;
    private boolean mPurchased;

    public MissionState(int missionId, int score, int state, String type)
    {
        mMissionId = missionId;
        mScore = score;
        mState = state;
        mType = type;
        mHighscore = 0;
        // Only STATE_LOCKED starts unreachable; any other state, such as STATE_UNLOCKED, starts
        // reachable. setState does not update this flag later.
        mReachable = (mState == STATE_LOCKED) ? false : true;
    }

    public int getMissionId()
    {
        return mMissionId;
    }

    public void setMissionId(int mMissionId)
    {
        this.mMissionId = mMissionId;
    }

    public int getScore()
    {
        return mScore;
    }

    public void setScore(int mScore)
    {
        this.mScore = mScore;
    }

    public int getState()
    {
        return mState;
    }

    public void setState(int mState)
    {
        this.mState = mState;
    }

    public String getType() {
		return mType;
	}

	public void setType(String mType) {
		this.mType = mType;
	}

	public int getHighscore() {
		return mHighscore;
	}

	public void setHighscore(int highscore) {
		this.mHighscore = highscore;
	}

	public boolean isReachable() {
		return mReachable;
	}

	public void setReachable(boolean reachable) {
		this.mReachable = reachable;
	}
	
	public boolean isPurchased()
	{
		return mPurchased;
	}
	
	public void setPurchased(boolean value)
	{
		mPurchased = value;
	}
}
