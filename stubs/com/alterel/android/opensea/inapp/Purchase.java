package com.alterel.android.opensea.inapp;

/**
 * Stand-in for the store's billing library (no store can be reached here): a purchase of one item.
 */
public class Purchase {

	private final String mSku;

	public Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}
}
