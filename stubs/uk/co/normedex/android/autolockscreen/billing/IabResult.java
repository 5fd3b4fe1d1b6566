/*
 * Stand-in for the store's billing result (see IabHelper): only success or failure.
 */
package uk.co.normedex.android.autolockscreen.billing;

public class IabResult {
    private final boolean success;

    IabResult(boolean success) {
        this.success = success;
    }

    public boolean isFailure() {
        return !success;
    }
}
