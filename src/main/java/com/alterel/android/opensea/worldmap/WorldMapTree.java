package com.alterel.android.opensea.worldmap;

import com.alterel.android.opensea.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class WorldMapTree {
	/**
	 * Branch tree. All branches are listed, with an index corresponding to each of their id
	 */
	private SparseArray<Branch> mTree;
	
	/**
	 * Array of clouds
	 */
	private List<Cloud> mClouds;
	
	public WorldMapTree() {
		mTree = new SparseArray<Branch>();
		mClouds = new ArrayList<Cloud>();
	}
	
	/**
	 * Add a new branch to the tree array
	 * @param branch To add
	 */
	public void add(Branch branch) {
		// Keyed by branch id, so a second branch with the same id replaces the first.
		mTree.put(branch.getId(), branch);
	}
	
	public Branch get(int id) {
		// Returns null when no branch has this id.
		return mTree.get(id);
	}
	
	/**
	 * Get SparseArray of the tree
	 * @return SparseArray of Branch
	 */
	public SparseArray<Branch> getTree() {
		// Returns the live array, not a copy; changes made by the caller affect this tree.
		return mTree;
	}
	
	/**
	 * Set the tree
	 * @param tree SparseArray of Branch
	 */
	public void setTree(SparseArray<Branch> tree) {
		mTree = tree;
	}
	
	/**
	 * Add a cloud
	 * @param cloud Cloud to add
	 */
	public void addCloud(Cloud cloud) {
		mClouds.add(cloud);
	}
	
	/**
	 * Get clouds
	 * @return List<Cloud>
	 */
	public List<Cloud> getClouds() {
		// Returns the live list; callers can add or remove clouds directly.
		return mClouds;
	}
	
	/**
	 * Set clouds
	 * @param clouds List<Cloud>
	 */
	public void setClouds(List<Cloud> clouds) {
		mClouds = clouds;
	}
	
	/**
	 * @return Size of tree
	 */
	public int getSize() {
		// Counts distinct branch ids, not branch tags read, and excludes clouds.
		return mTree.size();
	}
}
