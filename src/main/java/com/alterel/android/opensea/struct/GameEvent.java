/*
 * A mutable record holding an event type, one of the three codes below, and a people type, which
 * are set at construction and can be changed through setters.
 */
package com.alterel.android.opensea.struct;

public class GameEvent {
    public static final int PEOPLE_DEATH = 1;
    public static final int PEOPLE_SAFE = 2;
    public static final int TREASURE_FOUND = 3;

    private int mType;
    private int mPeopleType;

    public GameEvent(int type, int peopleType) {
        mType = type;
        mPeopleType = peopleType;
    }

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public int getPeopleType() {
        return mPeopleType;
    }

    public void setPeopleType(int mPeopleType) {
        this.mPeopleType = mPeopleType;
    }
}
