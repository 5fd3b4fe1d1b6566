/*
 * Keeps one process-wide controller that decides whether the device password should be set. The
 * decision depends on whether the current WiFi SSID or the connected Bluetooth address is in the
 * user's trusted sets. Receivers, the timer and the UI report events here, and most of them end in
 * calculateState. That method compares the wanted lock state with the stored one and then applies
 * it through AdminController, starts or cancels a TimerService countdown, or just refreshes. Each
 * state change is saved to Preferences, broadcast as STATE_CHANGED with the seconds remaining, and
 * shown in an ongoing notification with id 1.
 */
package uk.co.normedex.android.autolockscreen;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.NotificationCompat;

import java.util.Set;

public class AutoLockControl {
	public static final String STATE_CHANGED = "uk.co.normedex.android.autolockscreen.STATE_CHANGE";
	/**
	 * int representing the current lock screen state: 1 active, 2 inactive,
	 * 3 waiting to activate, 4 waiting to deactivate, 5 disabled
	 */
	public static final String STATE_CURRENT = "STATE";
	/** int representing the delay remaining in seconds */
	public static final String STATE_DELAY = "DELAY";

	/**
	 * Created lazily by get and kept for the life of the process, so all callers share the trusted
	 * sets, the countdown and the state.
	 */
	private static AutoLockControl singleton;
	private final Context context;
	private final Preferences preferences;
	private final AdminController adminController;
	/**
	 * In-memory copies of the trusted SSIDs and Bluetooth addresses. They are loaded from
	 * Preferences once and replaced by setSelectedWifi and setSelectedBluetooth, which also save
	 * them.
	 */
	private Set<String> wifiSSIDs;
	private Set<String> bluetoothAddresses;
	private final NotificationManager manager;
	/**
	 * Countdown values supplied through timedEvent. A timeRemaining above zero keeps a pending
	 * state pending and adds a progress bar to the notification.
	 */
	private int timeTotal = 0;
	private int timeRemaining = 0;

	private final Analytics analytics;
	/**
	 * Holds one of the LockScreenState constants. It is read back from Preferences at
	 * construction, so the state survives a restart of the process.
	 */
	private int lockScreenState;

	/**
	 * Synchronized so that concurrent first calls cannot build two controllers; the context passed
	 * on later calls is ignored.
	 */
	public static synchronized AutoLockControl get(final Context context) {
		if (singleton == null) {
			singleton = new AutoLockControl(context);
		}
		return singleton;
	}

	private AutoLockControl(final Context appContext) {
		// Keeps the application context rather than the caller's, because the singleton outlives
		// any activity or receiver that first called get.
		context = appContext.getApplicationContext();

		preferences = new Preferences(context);
		adminController = new AdminController(context);
		wifiSSIDs = preferences.getWifiSSIDs();
		bluetoothAddresses = preferences.getBluetoothAddresses();
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		analytics = new Analytics(appContext);

		lockScreenState = preferences.getCurrentState();
	}

	public Analytics getAnalytics() {
		return analytics;
	}

	private void playSound(final String uri) {
		if (uri != null) {
			// Play the chosen sound for both locking and unlocking
			Ringtone ringtone = RingtoneManager.getRingtone(context, Uri.parse(uri));
			// getRingtone returns null for a sound that cannot be opened.
			if (ringtone != null) {
				ringtone.play();
			}
		}
	}

	private Notification createNotification() {
		Intent notificationIntent = new Intent(context, MainActivity.class);
		PendingIntent pi = PendingIntent.getActivity(context, 0, notificationIntent, 0);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setOngoing(true);
		builder.setContentIntent(pi);
		builder.setTicker(context.getString(R.string.notification_started));
		builder.setContentTitle(context.getString(R.string.app_name));
		builder.setContentText(getStatusText());
		builder.setSmallIcon(R.drawable.ic_launcher);

		// For example, a total of 30 with 10 remaining shows progress 20 of 30; no bar is shown
		// when nothing is counting down.
		if (timeRemaining > 0) {
			builder.setProgress(timeTotal, timeTotal - timeRemaining, false);
		}

		return builder.build();
	}

	private void broadcastNewState() {
		Intent broadcast = new Intent(STATE_CHANGED);
		broadcast.putExtra(STATE_CURRENT, lockScreenState);
		broadcast.putExtra(STATE_DELAY, timeRemaining);
		context.sendBroadcast(broadcast);
		if (lockScreenState == LockScreenState.NOT_CONTROLLED) {
			// Remove the notification
			manager.cancel(1);
		} else {
			// Update the notification
			manager.notify(1, createNotification());
		}
	}

	/**
	 * Memory, Preferences, then broadcast and notification, in that order, so whatever reacts to
	 * the broadcast finds the new state already saved.
	 */
	private void setNewState(final int newState) {
		lockScreenState = newState;
		preferences.setCurrentState(newState);
		broadcastNewState();
	}

	/**
	 * Puts the lock password back and marks the state ACTIVE without locking the screen or playing
	 * a sound. The expected-change flag is set first, so the resulting passwordChanged callback is
	 * not taken as an outside change.
	 */
	private void shutdown() {
		preferences.setExpectedPasswordChange(true);
		adminController.setPassword(preferences.getLockPassword());
		setNewState(LockScreenState.ACTIVE);
	}

	private void setLockScreenState(final boolean active) {
		// Set before either password call, because both branches change the device password and
		// passwordChanged must recognise that change as the app's own.
		preferences.setExpectedPasswordChange(true);
		if (active) {
			adminController.setPassword(preferences.getLockPassword());
			setNewState(LockScreenState.ACTIVE);
			if (preferences.getAutoLock()) {
				// lock the screen
				adminController.lock();
			}
			if (preferences.getPlaySound()) {
				playSound(preferences.getNotificationActive());
			}
			analytics.locked(preferences.getPlaySound(), preferences.getAutoLock());
		} else {
			adminController.clearPassword();
			setNewState(LockScreenState.INACTIVE);
			if (preferences.getPlaySound()) {
				playSound(preferences.getNotificationInactive());
			}
			analytics.unlocked(preferences.getPlaySound());
		}
	}

	/**
	 * Does nothing unless the app is enabled and setup() holds, meaning admin is active and a lock
	 * password is stored.
	 */
	private void calculateState() {
		if (isEnabled() && setup()) {
			boolean connectedWifi = false;
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				String activeWifiSSID = wifiInfo.getSSID();
				if (activeWifiSSID != null && !activeWifiSSID.isEmpty()) {
					// Remove quotes around the SSID.
					if ((activeWifiSSID.charAt(0) == '"') && (activeWifiSSID.charAt(activeWifiSSID.length() - 1) == '"')) {
						// For example, "Home" in quotes becomes Home, which matches how the SSIDs
						// are compared in the trusted set.
						activeWifiSSID = activeWifiSSID.substring(1, activeWifiSSID.length() - 1);
					}
					connectedWifi = wifiSSIDs.contains(activeWifiSSID);
				}
			}

			// The stored address is the last one set by setBluetoothConnectedAddress, which is
			// null after a disconnect, so this check only passes while a trusted device is
			// connected.
			boolean connectedBluetooth = bluetoothAddresses.contains(preferences.getConnectedBluetoothAddress());

			// For example, a trusted WiFi network with no Bluetooth gives false, so the device
			// should be unlocked; no trusted link at all gives true.
			boolean screenShouldBeLocked = !connectedWifi && !connectedBluetooth;
			// The branches are tested in order: already in the wanted state, pending toward the
			// wanted state, pending the other way, no configured delay, and otherwise start a
			// delay.
			if ((screenShouldBeLocked && lockScreenState == LockScreenState.ACTIVE) || (!screenShouldBeLocked && lockScreenState == LockScreenState.INACTIVE)) {
				// No change, ignore event
			} else if ((lockScreenState == LockScreenState.ACTIVATE_PENDING && screenShouldBeLocked) || (lockScreenState == LockScreenState.DEACTIVATE_PENDING && !screenShouldBeLocked)) {
				// State change is pending. Update the countdown, or change the
				// state once it has run out.
				if (timeRemaining > 0) {
					// The countdown is still running, so only the broadcast and notification are
					// refreshed with the new seconds remaining.
					broadcastNewState();
				} else {
					// The countdown has reached zero: ACTIVATE_PENDING applies the lock (true) and
					// DEACTIVATE_PENDING applies the unlock (false).
					setLockScreenState(lockScreenState == LockScreenState.ACTIVATE_PENDING);
				}
			} else if (lockScreenState == LockScreenState.ACTIVATE_PENDING || lockScreenState == LockScreenState.DEACTIVATE_PENDING) {
				// State change was pending, but has changed back. Cancel
				// change, and stop timer service.
				timeRemaining = 0;
				context.stopService(new Intent(context, TimerService.class));
				if (lockScreenState == LockScreenState.ACTIVATE_PENDING) {
					// Returns to the state held before the countdown began.
					lockScreenState = LockScreenState.INACTIVE;
				} else {
					lockScreenState = LockScreenState.ACTIVE;
				}
				setNewState(lockScreenState);
				analytics.delayCancelled();
			} else if ((lockScreenState != LockScreenState.ACTIVE && screenShouldBeLocked && preferences.getDelayActive() == 0) || (lockScreenState != LockScreenState.INACTIVE && !screenShouldBeLocked && preferences.getDelayInactive() == 0)) {
				// There is no delay to activating.
				setLockScreenState(screenShouldBeLocked);
			} else {
				// This is a pending state change and the timer service should
				// be started.
				int delay = 0;
				String newStateName = "";
				if (screenShouldBeLocked) {
					setNewState(LockScreenState.ACTIVATE_PENDING);
					delay = preferences.getDelayActive();
					newStateName = "activate_pending";
				} else {
					setNewState(LockScreenState.DEACTIVATE_PENDING);
					delay = preferences.getDelayInactive();
					newStateName = "deactivate_pending";
				}
				analytics.delayActivated(delay, newStateName);

				// Launch the timer service
				Intent intent = new Intent(context, TimerService.class);
				// The delay in seconds goes to TimerService under the "DELAY" extra key.
				intent.putExtra("DELAY", delay);
				context.startService(intent);
			}
		}
	}

	public Preferences getPreferences() {
		return preferences;
	}

	public boolean setupAdmin() {
		return adminController.active();
	}

	/**
	 * A null password means none has been stored yet, or passwordChanged cleared it after an
	 * outside change.
	 */
	public boolean setupPassword() {
		return preferences.getLockPassword() != null;
	}

	public boolean setup() {
		return setupAdmin() && setupPassword();
	}

	/**
	 * The result is read straight after the prompt is launched, so when admin was not yet active
	 * it usually reports false until the user has answered.
	 */
	public boolean activateAdminPrivileges(final Activity activity) {
		adminController.activateAdmin(activity);
		return adminController.active();
	}

	/**
	 * Disabling first puts the lock password back and removes the notification. Admin rights are
	 * then dropped before the system uninstall screen opens and the activity finishes.
	 */
	public void uninstall(final Activity activity) {
		setEnabled(false);
		if (adminController.active()) {
			adminController.disableAdmin();
		}

		Uri packageURI = Uri.parse("package:" + MainActivity.class.getPackage().getName());
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(uninstallIntent);
		activity.finish();
	}

	public boolean isEnabled() {
		return preferences.isEnabled();
	}

	/**
	 * Enabling requires at least one trusted WiFi network or Bluetooth device.
	 */
	public boolean canEnable() {
		return wifiSSIDs.size() > 0 || bluetoothAddresses.size() > 0;
	}

	/**
	 * Enabling logs the counts and then recalculates. Disabling puts the lock password back
	 * through shutdown and then replaces ACTIVE with NOT_CONTROLLED, which cancels the
	 * notification.
	 */
	public void setEnabled(final boolean enabled) {
		preferences.setEnabled(enabled);
		if (enabled) {
			analytics.enabled(wifiSSIDs.size(), bluetoothAddresses.size());
			calculateState();
		} else {
			analytics.disabled();
			shutdown();
			setNewState(LockScreenState.NOT_CONTROLLED);
		}
	}

	public void networkStateChanged() {
		calculateState();
	}

	/**
	 * Leaves the enabled flag alone and sets the state to ACTIVE, so the lock password is in place
	 * across the shutdown.
	 */
	public void deviceShutdown() {
		analytics.shutdown();
		shutdown();
	}

	/**
	 * Acts only while the app is enabled and listening for password changes. An expected change
	 * just clears the flag for the next one. Any other change turns the app off, records that the
	 * device password changed and clears the stored lock password, so setup() stays false until a
	 * new password is stored.
	 */
	public void passwordChanged() {
		if (isEnabled()) {
			boolean ignore = !preferences.getListenForPasswordChanges();

			analytics.passwordChangeEvent(preferences.getExpectedPasswordChange(), ignore);

			if (!ignore) {
				if (preferences.getExpectedPasswordChange()) {
					// Reset the expectation of password change for the next
					// expected change.
					preferences.setExpectedPasswordChange(false);
				} else {
					// The password changed by external action. So disable the
					// application, without the shutdown that setEnabled runs, which would put the
					// old lock password back over the new one.
					preferences.setEnabled(false);
					analytics.disabled();
					setNewState(LockScreenState.NOT_CONTROLLED);
					preferences.setDevicePasswordChanged(true);
					// Reset the stored password, because this is now invalid.
					preferences.setLockPassword(null);
				}
			}
		}
	}

	/**
	 * Stores the countdown and recalculates; a secondsRemaining of 0 lets calculateState apply the
	 * pending state.
	 */
	public void timedEvent(final int secondsTotal, final int secondsRemaining) {
		timeRemaining = secondsRemaining;
		timeTotal = secondsTotal;
		calculateState();
	}

	/**
	 * setNewState runs even when calculateState changed nothing, so the broadcast and notification
	 * are rebuilt.
	 */
	public void packageReplaced() {
		calculateState();
		setNewState(lockScreenState);
	}

	public void alarmEvent() {
		calculateState();
	}

	/**
	 * A null address means no device is connected.
	 */
	public void setBluetoothConnectedAddress(final String address) {
		preferences.setConnectedBluetoothAddress(address);
		calculateState();
	}

	/**
	 * The pending states show the seconds remaining. NOT_CONTROLLED and any unknown value fall
	 * through to the started text.
	 */
	public String getStatusText() {
		String text;
		switch (lockScreenState) {
		case LockScreenState.ACTIVE:
			text = context.getString(R.string.notification_active);
			break;
		case LockScreenState.INACTIVE:
			text = context.getString(R.string.notification_inactive);
			break;
		case LockScreenState.ACTIVATE_PENDING:
			text = context.getString(R.string.notification_active_wait, timeRemaining);
			break;
		case LockScreenState.DEACTIVATE_PENDING:
			text = context.getString(R.string.notification_inactive_wait, timeRemaining);
			break;
		default:
			text = context.getString(R.string.notification_started);
			break;
		}
		return text;
	}

	public String getLicensingKey() {
		// Return base 64 encoded licensing key.
		StringBuilder key = new StringBuilder();

		key.append("YOUR_LICENSING_PUBLIC_KEY");

		return key.toString();
	}

	/**
	 * Replaces both the in-memory set and the saved copy, then recalculates so the new trusted
	 * list takes effect at once. setSelectedBluetooth follows the same steps.
	 */
	public void setSelectedWifi(final Set<String> selectedSSIDs) {
		wifiSSIDs = selectedSSIDs;
		preferences.setWifiSSIDs(selectedSSIDs);
		analytics.selectedWifiChanged(selectedSSIDs.size());
		calculateState();
	}

	public void setSelectedBluetooth(final Set<String> selectedBluetooth) {
		bluetoothAddresses = selectedBluetooth;
		preferences.setBluetoothAddresses(selectedBluetooth);
		analytics.selectedBluetoothChanged(selectedBluetooth.size());
		calculateState();
	}
}
