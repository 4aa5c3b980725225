package com.alterel.android.opensea.inapp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the store's billing library (no store can be reached here): the purchases the store
 * reports for this user.
 */
public class Inventory {

	private final List<Purchase> mPurchases = new ArrayList<Purchase>();

	public void addPurchase(Purchase purchase) {
		mPurchases.add(purchase);
	}

	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(mPurchases);
	}
}
