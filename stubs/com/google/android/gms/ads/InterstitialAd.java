/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd: there is no ad server here. It is loaded
 * once loadAd has been called, and show() puts up a plain placeholder dialog with the word "Ad".
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        // No ad server is asked, so the unit id picks nothing.
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        // An interstitial is shown once; another needs another loadAd.
        loaded = false;
        // The banner's grey "Ad" placeholder, made taller.
        AdView placeholder = new AdView(context);
        placeholder.loadAd(null);
        placeholder.setMinHeight(Math.round(300 * context.getResources().getDisplayMetrics().density));
        Dialog dialog = new Dialog(context);
        dialog.setContentView(placeholder);
        dialog.show();
    }
}
