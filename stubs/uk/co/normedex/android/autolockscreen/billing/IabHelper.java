/*
 * Stand-in for the store's in-app billing helper: there is no store here, so it answers unpaid.
 * Setup succeeds, inventories hold no purchase and a purchase flow fails, unless a test has called
 * markPurchased for that SKU; then the flow succeeds and later inventories hold it. It checks no
 * licensing key. Results arrive on the main thread, after the call, as the store's would.
 */
package uk.co.normedex.android.autolockscreen.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class IabHelper {
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /** SKUs bought, per application; only tests add to it. */
    private static final Map<Context, Set<String>> purchased = new WeakHashMap<>();

    private final Set<String> owned;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public IabHelper(Context context, String base64PublicKey) {
        owned = ownedBy(context);
    }

    private static synchronized Set<String> ownedBy(Context context) {
        Context application = context.getApplicationContext();
        if (!purchased.containsKey(application)) {
            purchased.put(application, new HashSet<String>());
        }
        return purchased.get(application);
    }

    /** For tests only: the store's user has bought sku in this application. */
    public static void markPurchased(Context context, String sku) {
        ownedBy(context).add(sku);
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(true));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        final Inventory inventory = new Inventory(new HashSet<>(owned));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(true), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        if (owned.contains(sku)) {
            listener.onIabPurchaseFinished(new IabResult(true), new Purchase(sku));
        } else {
            listener.onIabPurchaseFinished(new IabResult(false), null);
        }
    }

    /** No store activity is started, so no activity result is the helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void flagEndAsync() {
    }
}
