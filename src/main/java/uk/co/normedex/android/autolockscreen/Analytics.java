/*
 * Wraps one FirebaseAnalytics instance and turns each app event into a named Firebase event. A
 * Bundle of parameters (counts, flags, a delay, a state name or a credential type) is attached
 * where there is something to record, and null otherwise. The constructor sets the only field, and
 * every logging method uses it. shutdown sends nothing. The Boolean and Integer arguments are
 * unboxed into the Bundle, so passing null throws.
 */
package uk.co.normedex.android.autolockscreen;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {
	/**
	 * Assigned only in the constructor; every logging method depends on it being set.
	 */
	private FirebaseAnalytics mFirebaseAnalytics;

	public void setupRequired() {
		mFirebaseAnalytics.logEvent("Setup_Required", null);
	}
	
	public void setupPermissionClicked() {
		mFirebaseAnalytics.logEvent("Setup_Permissions_Granted", null);
	}

	public void setupPassword(final String credentialType) {
		// Log what kind of password the user set up for their device
		Bundle bundle = new Bundle();
		bundle.putString("credential_type", credentialType);
		mFirebaseAnalytics.logEvent("Setup_Password", bundle);
	}

	public void mainScreenLoaded(final Boolean showingAdverts) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("adverts", showingAdverts);
		mFirebaseAnalytics.logEvent("Loaded", bundle);
	}

	public void interstitialAdShown() {
		mFirebaseAnalytics.logEvent("Advert_Interstitial", null);
	}

	public void menuAbout() {
		mFirebaseAnalytics.logEvent("Menu_About", null);
	}

	public void menuChangePassword() {
		mFirebaseAnalytics.logEvent("Menu_Change_Password", null);
	}

	public void menuHelp() {
		mFirebaseAnalytics.logEvent("Menu_Help", null);
	}

	public void menuRemoveAds() {
		mFirebaseAnalytics.logEvent("Menu_RemoveAds", null);
	}

	public void purchaseRemoveAds() {
		mFirebaseAnalytics.logEvent("Purchase_RemoveAds", null);
	}

	public void menuSettings() {
		mFirebaseAnalytics.logEvent("Menu_Settings", null);
	}

	public void menuUninstall() {
		mFirebaseAnalytics.logEvent("Menu_Uninstall", null);
	}

	/**
	 * totalPicked is the size of the new trusted-network selection; AutoLockControl passes the
	 * set's size after each change. The Bluetooth method below works the same way.
	 */
	public void selectedWifiChanged(final int totalPicked) {
		Bundle bundle = new Bundle();
		bundle.putInt("total", totalPicked);
		mFirebaseAnalytics.logEvent("WIFI_Selection_Changed", bundle);
	}

	public void selectedBluetoothChanged(final int totalPicked) {
		Bundle bundle = new Bundle();
		bundle.putInt("total", totalPicked);
		mFirebaseAnalytics.logEvent("Bluetooth_Selection_Changed", bundle);
	}

	/**
	 * Bundle.putInt takes a primitive int, so a null count throws NullPointerException here rather
	 * than logging.
	 */
	public void enabled(final Integer wifiNetworks, final Integer bluetoothConnections) {
		// Track the number of WiFi networks and bluetooth connections being
		// watched for.
		Bundle bundle = new Bundle();
		bundle.putInt("wifi", wifiNetworks);
		bundle.putInt("bluetooth", bluetoothConnections);
		mFirebaseAnalytics.logEvent("Enabled", bundle);
	}

	public void disabled() {
		mFirebaseAnalytics.logEvent("Disabled", null);
	}

	public void shutdown() {
		// Shutdown events are not logged.
	}

	/**
	 * AutoLockControl passes the sound and auto-lock preferences, read after locking, so these
	 * values report whether those options were turned on.
	 */
	public void locked(final Boolean playedSound, final Boolean activatedLockScreen) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("sound", playedSound);
		bundle.putBoolean("locked", activatedLockScreen);
		mFirebaseAnalytics.logEvent("Locked", bundle);
	}

	public void unlocked(final Boolean playedSound) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("sound", playedSound);
		mFirebaseAnalytics.logEvent("Unlocked", bundle);
	}

	/**
	 * From AutoLockControl, state is either "activate_pending" or "deactivate_pending", and delay
	 * is the number of seconds configured for that direction.
	 */
	public void delayActivated(final Integer timeDelay, final String state) {
		Bundle bundle = new Bundle();
		bundle.putInt("delay", timeDelay);
		bundle.putString("state", state);
		mFirebaseAnalytics.logEvent("Delay_Activated", bundle);
	}

	public void delayCancelled() {
		mFirebaseAnalytics.logEvent("Delay_Cancelled", null);
	}

	/**
	 * expectedChange is true when the app itself changed the password. ignoringChanges is true
	 * when listening for password changes is turned off.
	 */
	public void passwordChangeEvent(final Boolean expectedChange, final Boolean ignoringChanges) {
		// Track how often the password changed event is fired and what the
		// current state of the application is
		// when the event is fired.
		Bundle bundle = new Bundle();
		bundle.putBoolean("expected", expectedChange);
		bundle.putBoolean("ignoring", ignoringChanges);
		mFirebaseAnalytics.logEvent("Device_Password_Change", bundle);
	}

	/**
	 * FirebaseAnalytics.getInstance returns the app-wide instance, so several Analytics objects
	 * would log to the same sink.
	 */
	public Analytics(final Context appContext) {
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
	}
}
