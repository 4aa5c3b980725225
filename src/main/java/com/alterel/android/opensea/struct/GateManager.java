/*
 * Tracks the player's star total and unlocks gate missions, reading and writing mission states
 * through the PlayerRegistry singleton. countStars rebuilds the total from every mission state's
 * star rating and persists it in the OPEN_SEA_PREFS preferences, which init reads back on
 * construction. updateGates unlocks each locked, reachable gate whose star requirement is met or
 * which has been bought; purchaseGate and checkPurchases map store item names to mission ids and
 * mark those gates as bought. openGate and openPromisedLand mark missions done, flag the world map
 * for an update and store the mission states.
 */
package com.alterel.android.opensea.struct;

import android.content.Context;
import android.content.SharedPreferences;

import com.alterel.android.opensea.inapp.Inventory;
import com.alterel.android.opensea.inapp.Purchase;
import com.alterel.android.opensea.level.MissionData;
import com.alterel.android.opensea.level.MissionState;
import com.alterel.android.opensea.util.SparseArray;

public class GateManager {

	private Context mContext;
	
	
	public int nbStars;
	
	public GateManager(Context context)
	{
		mContext = context;
		init();
	}
	
	public void reset()
	{
		// Zeroes only the in-memory total; the stored preference keeps its old value until save
		// runs.
		nbStars = 0;
	}
	
	public void init()
	{
		SharedPreferences settings = mContext.getSharedPreferences("OPEN_SEA_PREFS", 0);
		// Falls back to 0 when no star count has been stored yet.
		nbStars = settings.getInt("NB_STARS", 0);
	}
	
	public void purchaseGate(String itemName)
	{
		// Marks the mission named by the item as bought and sets its state code to 2 directly,
		// without going through updateGates.
		int gateId = getMissionIdFromItemName(itemName);
		SparseArray<MissionState> missionStates = PlayerRegistry.getInstance().missionStateInventory.getMissionStateMap();
		MissionState ms = missionStates.get(gateId);
		ms.setPurchased(true);
		ms.setState(2);
		PlayerRegistry.getInstance().storeMissionStateInventory();
	}
	
	/**
	 * Check if there are reachable gates to unlock.
	 */
	public void updateGates(boolean save)
	{
		SparseArray<MissionState> missionStates = PlayerRegistry.getInstance().missionStateInventory.getMissionStateMap();
		SparseArray<MissionData> missionDatas = PlayerRegistry.getInstance().missionDataInventory.getMissionDataMap();
		boolean atLeastOneGateUpdated = false;
					
		// The total is computed once before the loop and goes through the registry's manager;
		// countStars also rewrites nbStars and saves it.
		int nbStarsCollected = PlayerRegistry.getInstance().gateManager.countStars();
						
		int nbMissions = missionDatas.size();
		for(int i=0;i<nbMissions;i++)
		{
			int missionId = missionDatas.keyAt(i);
			MissionData md = missionDatas.get(missionId);
			MissionState ms = missionStates.get(missionId);
			if(md.bGate)
			{
				if(ms.getState()==MissionState.STATE_LOCKED
						&& ms.isReachable())
				{
					// A gate opens when it is locked and reachable, and either enough stars are
					// collected or it was bought. Example: 12 stars collected against a
					// requirement of 10 unlocks it.
					if((nbStarsCollected >= md.nbStarsToOpen)||ms.isPurchased())
					{
						ms.setState(MissionState.STATE_UNLOCKED);
						// Queues the mission id so the world map refreshes that item.
						PlayerRegistry.getInstance().worldMapUpdater.itemIdListToUpdate.put(missionId, missionId);
						atLeastOneGateUpdated = true;
					}	
				}
			}
		}
		// Stores mission states only when asked and when at least one gate changed.
		if(save && atLeastOneGateUpdated)
		{
			PlayerRegistry.getInstance().storeMissionStateInventory();
		}
	}
	
	/**
	 * Check purchases and
	 * update corresponding gates
	 * @param inventory
	 */
	public void checkPurchases(Inventory inventory)
	{
		boolean atLeastOneUpdate = false;
		// For each purchase, its SKU is mapped to a mission id and the bought flag is set if it
		// was missing, then updateGates(true) runs, once per purchase. An empty inventory changes
		// nothing.
		for (Purchase purchase : inventory.getAllPurchases())
		{
			String sku = purchase.getSku();
			int gateId = getMissionIdFromItemName(sku);
			MissionState ms = PlayerRegistry.getInstance().missionStateInventory.get(gateId);
			if(!ms.isPurchased())
			{
				ms.setPurchased(true);
				atLeastOneUpdate = true;
				
			}
			// The flag is never cleared, so every purchase after the first newly marked one stores
			// the inventory again.
			if(atLeastOneUpdate)
			{
				PlayerRegistry.getInstance().storeMissionStateInventory();
			}
			updateGates(true);
		}
	}


	/**
	 * Takes the text after the first underscore and parses it as the id. Example: "gate_12" gives
	 * 12. With no underscore it returns -1, and a non-numeric second part makes parseInt throw
	 * NumberFormatException.
	 */
	private int getMissionIdFromItemName(String itemName) {
		int gateId = -1;
		String[] tab = itemName.split("_");
		if(tab.length>1)
		{
			gateId = Integer.parseInt(tab[1]);
		}
		return gateId;
	}

	public void save()
	{
		SharedPreferences settings = mContext.getSharedPreferences("OPEN_SEA_PREFS", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("NB_STARS", nbStars);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	public boolean checkUnlockGate(int nbStarsToUnlock) 
	{
		// Recounts every time, so this also saves the current total as a side effect.
		int nbStarsCollected = countStars();
		return (nbStarsCollected >= nbStarsToUnlock); 
	}

	public int countStars()
	{
		SparseArray<MissionState> missionStates = PlayerRegistry.getInstance().missionStateInventory.getMissionStateMap();
		int nbMissions = missionStates.size();
		// Rebuilt from scratch on each call: one-, two- and three-star states add 1, 2 and 3, and
		// any other state adds nothing. Example: one 1-star and one 3-star mission give 4.
		nbStars = 0;
		for(int i=0;i<nbMissions;i++)
		{
			int state = missionStates.valueAt(i).getState();
			if(state == MissionState.STATE_1_STAR)
			{
				nbStars++;
			}
			else if(state == MissionState.STATE_2_STARS)
			{
				nbStars+=2;
			}
			else if(state == MissionState.STATE_3_STARS)
			{
				nbStars+=3;
			}
		}
		save();
		return nbStars;
		
	}

	public void openGate(int missionId) {
		// Marks the gate done and flags the world map before the next branches are unlocked;
		// mission states are stored and the star total saved afterwards.
		PlayerRegistry.getInstance().missionStateInventory.get(missionId).setState(MissionState.STATE_DONE);
		PlayerRegistry.getInstance().worldMapUpdater.newItemUnlocked = true;
		PlayerRegistry.getInstance().worldMapUpdater.ItemUnlockedId = missionId;
		PlayerRegistry.getInstance().gameManager.unlockNextBranches(missionId,false);
		PlayerRegistry.getInstance().storeMissionStateInventory();
		save();
		
	}

	public void openPromisedLand(int missionId) 
	{
		// Marks both this mission and the mission named by its challengeId as done. Unlike
		// openGate, it does not call unlockNextBranches or save the star total.
		MissionState ms = PlayerRegistry.getInstance().missionStateInventory.get(missionId);
		ms.setState(MissionState.STATE_DONE);
		MissionData md = PlayerRegistry.getInstance().missionDataInventory.get(missionId);
		int challendUnlockedId = md.challengeId;
		MissionState msChallenge = PlayerRegistry.getInstance().missionStateInventory.get(challendUnlockedId);
		msChallenge.setState(MissionState.STATE_DONE);
		
		PlayerRegistry.getInstance().worldMapUpdater.newItemUnlocked = true;
		PlayerRegistry.getInstance().worldMapUpdater.ItemUnlockedId = missionId;
		PlayerRegistry.getInstance().storeMissionStateInventory();
	}

}
