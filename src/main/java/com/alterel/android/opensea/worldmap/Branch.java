/*
 * Describes one path of the world map as an entry pastille, an ordered list of steps and the ids
 * of the branches that follow it, so branches refer to each other by id rather than by reference.
 * Extending XmlPopulater lets an XML attribute such as id fill mId through the "m" prefix rule.
 */
package com.alterel.android.opensea.worldmap;

import com.alterel.android.opensea.util.XmlPopulater;

import java.util.ArrayList;
import java.util.List;

public class Branch extends XmlPopulater {
	
	/** an ID associated to the branch */
	private int mId;
	
	/** the branch entry Pastille */
	private Pastille mPastille;
	
	/** the steps forming the branch */
	private List<Step> mStepList = new ArrayList<Step>();
	
	/** the ids of the branches following this one */
	private List<Integer> mNextBranchIdList = new ArrayList<Integer>();
	
	public Branch() {
		
	}
	
	public Branch(int id) {
		mId = id;
	}

	public void addStep(Step step) {
		mStepList.add(step);
	}
	
	public void addNextBranchId(int nextBranchId) {
		mNextBranchIdList.add(nextBranchId);
	}
	
	
	// ---------------------------------------------------------------------------------
	// ACCESSORS
	// ---------------------------------------------------------------------------------
	public int getId() {
		return mId;
	}

	public void setId(int id) {
		mId = id;
	}

	public Pastille getPastille() {
		return mPastille;
	}

	public void setPastille(Pastille pastille) {
		mPastille = pastille;
	}

	/**
	 * Returns the live list, so a caller that adds to it changes this branch.
	 */
	public List<Step> getStepList() {
		return mStepList;
	}

	public void setStepList(List<Step> stepList) {
		mStepList = stepList;
	}

	public List<Integer> getNextBranchList() {
		return mNextBranchIdList;
	}

	public void setNextBranchList(List<Integer> nextBranchIds) {
		mNextBranchIdList = nextBranchIds;
	}
	
	
}
