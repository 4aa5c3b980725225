package com.alterel.android.opensea.inapp;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the store's billing service (no store can be reached here). It answers every
 * purchase as not paid, and reports as bought only what a test has recorded on it; the app records
 * nothing.
 */
public class IabHelper {

	/**
	 * Told whether the purchase of an item was paid.
	 */
	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(boolean paid, Purchase purchase);
	}

	private static final List<String> sRecordedSkus = new CopyOnWriteArrayList<String>();

	public IabHelper(Context context, String base64PublicKey) {
	}

	/**
	 * @return true: the service answers, so billing is supported
	 */
	public boolean startSetup() {
		return true;
	}

	/**
	 * @return the purchases the store holds for this user
	 */
	public Inventory queryInventory() {
		Inventory inventory = new Inventory();
		for (String sku : sRecordedSkus) {
			inventory.addPurchase(new Purchase(sku));
		}
		return inventory;
	}

	/**
	 * Every purchase is answered as not paid.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, OnIabPurchaseFinishedListener listener) {
		// This answers before returning, while the store answers later, after its own purchase
		// screen.
		listener.onIabPurchaseFinished(false, null);
	}

	/**
	 * Tests only: the store records that the user bought this item.
	 */
	public static void recordPurchase(String sku) {
		sRecordedSkus.add(sku);
	}

	/**
	 * Tests only: the store forgets the purchases recorded on it.
	 */
	public static void forgetPurchases() {
		sRecordedSkus.clear();
	}
}
