/*
 * Stand-in for the store's purchase record (see IabHelper): only the SKU bought.
 */
package uk.co.normedex.android.autolockscreen.billing;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
