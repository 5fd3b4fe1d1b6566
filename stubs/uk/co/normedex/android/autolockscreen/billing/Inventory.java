/*
 * Stand-in for the store's inventory (see IabHelper): the SKUs owned when it was queried.
 */
package uk.co.normedex.android.autolockscreen.billing;

import java.util.Set;

public class Inventory {
    private final Set<String> skus;

    Inventory(Set<String> skus) {
        this.skus = skus;
    }

    public boolean hasPurchase(String sku) {
        return skus.contains(sku);
    }
}
