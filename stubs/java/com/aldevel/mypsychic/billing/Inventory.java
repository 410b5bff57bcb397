// Stand-in for the Play in-app billing helper's Inventory (the store's billing service is not reachable here): only the members this app calls.
package com.aldevel.mypsychic.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the store knows for this user, by product id. The billing stand-in only ever
 * answers with an empty one.
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    Inventory() {
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
