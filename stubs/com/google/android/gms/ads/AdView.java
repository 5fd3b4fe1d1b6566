/*
 * Stand-in for the Google Mobile Ads SDK's banner AdView: there is no ad server here, so a loaded
 * banner is a plain placeholder, one solid bar with the word "Ad".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0x60, 0x60, 0x60));
        setTextColor(Color.WHITE);
        setVisibility(GONE);
    }

    public void setAdSize(AdSize adSize) {
        setMinHeight(Math.round(adSize.heightDp * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
        // No ad server is asked, so the unit id picks nothing.
    }

    public void loadAd(AdRequest request) {
        setText("Ad");
        setVisibility(VISIBLE);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        // No web view or ad request is held, so nothing is released.
    }
}
