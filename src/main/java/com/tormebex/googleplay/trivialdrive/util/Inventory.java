/*
 * Collects purchases by SKU through the package-private addPurchase and hands them out one SKU at
 * a time or as a list.
 */
package com.tormebex.googleplay.trivialdrive.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The verified purchases the user owns, by SKU.
 */
public class Inventory {
	/**
	 * Insertion-ordered, so getAllPurchases lists SKUs in the order they were first added, and a
	 * second purchase of the same SKU replaces the first in place.
	 */
	private Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

	/**
	 * The purchase of that SKU, or null when it is not owned.
	 */
	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(mPurchaseMap.values());
	}

	void addPurchase(Purchase p) {
		mPurchaseMap.put(p.getSku(), p);
	}
}
