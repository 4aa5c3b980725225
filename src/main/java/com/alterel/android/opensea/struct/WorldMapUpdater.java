package com.alterel.android.opensea.struct;

import com.alterel.android.opensea.util.SparseIntArray;

/**
 * Identifies if a new item (mission, upg, gate, ...) is unlocked
 *
 */
public class WorldMapUpdater {	
	
	// Id of the newly unlocked item
	public int ItemUnlockedId;
	
	public boolean newItemUnlocked;
	
	public SparseIntArray itemIdListToUpdate;
	
	/**
     * Constructor.
     *
     */
    public WorldMapUpdater() {
    	init();
    }     
    
    public void reset(){
    	// -1 means no item is unlocked yet.
    	this.ItemUnlockedId    = -1;
    	this.newItemUnlocked   = false;
    	this.itemIdListToUpdate = new SparseIntArray();
    }
    
    public void init(){
    	this.reset();
    }	
	

}
