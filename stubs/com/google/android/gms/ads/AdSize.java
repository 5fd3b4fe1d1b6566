/*
 * Stand-in for the Google Mobile Ads SDK's AdSize: there is no ad server here. A size is only the
 * banner height it asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
