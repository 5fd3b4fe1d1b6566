/*
 * Stores the app's settings and runtime state in the default shared preferences file, one getter
 * or setter per key. Flags, the lock password, the current lock state, the chosen Wi-Fi SSIDs and
 * Bluetooth addresses, and the credential type can all be both read and written here. The sound,
 * auto-lock, listen, notification and delay keys have only getters, so they return their defaults
 * until something else writes that file. Most setters use asynchronous apply(); the state setter
 * uses commit() instead.
 */
package uk.co.normedex.android.autolockscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Collections;
import java.util.Set;

/**
 * Class for storing application preferences.
 */
public class Preferences {

    /**
     * Default shared preferences for the given context, so every instance reads and writes the
     * same file.
     */
    private final SharedPreferences prefs;

    public Preferences(Context context) {
        prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    public void setEnabled(boolean enabled) {
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean("enabled", enabled);
        edt.apply();
    }

    public String getLockPassword() {
        // Returns null when no password is stored, including after setLockPassword(null) has
        // removed the key.
        return prefs.getString("password", null);
    }

    public void setLockPassword(String password) {
        SharedPreferences.Editor edt = prefs.edit();
        if (password != null) {
            edt.putString("password", password);
        } else {
            edt.remove("password");
        }
        edt.apply();
    }

    public int getCurrentState() {
        // An absent key reads as NOT_CONTROLLED, which is why the setter removes the key for that
        // state rather than storing it.
        return prefs.getInt("state", LockScreenState.NOT_CONTROLLED);
    }

    public void setCurrentState(int newState) {
        SharedPreferences.Editor edt = prefs.edit();
        // The default state is not stored
        if (newState == LockScreenState.NOT_CONTROLLED) {
            edt.remove("state");
        } else {
            edt.putInt("state", newState);
        }
        // commit() writes synchronously before returning, unlike apply() elsewhere, so a read made
        // straight after sees the new state; its boolean result is ignored.
        edt.commit();
    }


    public boolean getExpectedPasswordChange() {
        return prefs.getBoolean("expecting_password_change", false);
    }

    public void setExpectedPasswordChange(boolean expected) {
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean("expecting_password_change", expected);
        edt.apply();
    }

    public boolean getPlaySound() {
        return prefs.getBoolean("play_sound", true);
    }

    public boolean getAutoLock() {
        return prefs.getBoolean("auto_lock", true);
    }

    public boolean getListenForPasswordChanges() {
        return prefs.getBoolean("listen_password_change", true);
    }

    public String getNotificationActive() {
        return prefs.getString("notification_active", null);
    }

    public String getNotificationInactive() {
        return prefs.getString("notification_inactive", null);
    }

    public int getDelayActive() {
        // The delay is stored as a string, so a value like "30" parses to 30, while a non-numeric
        // value throws NumberFormatException.
        return Integer.parseInt(prefs.getString("delay_active", "0"));
    }

    public int getDelayInactive() {
        return Integer.parseInt(prefs.getString("delay_inactive", "0"));
    }

    public Set<String> getWifiSSIDs() {
        // The default is an immutable empty set, and Android does not allow changing a set
        // returned by getStringSet, so callers must copy before editing.
        return prefs.getStringSet("wifi_SSIDs", Collections.<String>emptySet());
    }

    public void setWifiSSIDs(Set<String> SSIDs) {
        SharedPreferences.Editor edt = prefs.edit();
        // Pass a new set rather than an edited copy of the one returned by the getter, or the
        // change may not be detected and saved.
        edt.putStringSet("wifi_SSIDs", SSIDs);
        edt.apply();
    }

    public Set<String> getBluetoothAddresses() {
        return prefs.getStringSet("bluetooth_addresses", Collections.<String>emptySet());
    }

    public void setBluetoothAddresses(Set<String> addresses) {
        SharedPreferences.Editor edt = prefs.edit();
        edt.putStringSet("bluetooth_addresses", addresses);
        edt.apply();
    }

    public String getConnectedBluetoothAddress() {
        return prefs.getString("bluetooth_connected", null);
    }

    public void setConnectedBluetoothAddress(String address) {
        SharedPreferences.Editor edt = prefs.edit();
        // Passing null removes the key, so the getter then returns null.
        edt.putString("bluetooth_connected", address);
        edt.apply();
    }

    public int getCredentialType() {
        // Returns 0 until a type has been saved.
        return prefs.getInt("credential_type", 0);
    }

    public void setCredentialType(int type) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("credential_type", type);
        editor.apply();
    }

    public boolean getDevicePasswordChanged() {
        return prefs.getBoolean("device_password_changed", false);
    }

    public void setDevicePasswordChanged(boolean changed) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("device_password_changed", changed);
        editor.apply();
    }
}
