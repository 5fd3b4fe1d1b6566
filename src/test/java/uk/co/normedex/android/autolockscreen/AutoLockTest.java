/*
 * Drives the app's automatic locking through the system events a phone would send, and checks each
 * effect: the password applied or cleared through the device policy shadow, the keyguard, the
 * sound played, the stored state number, the state broadcast, the status notification and the
 * logged analytics events. Every test starts from a finished setup with password "1234", the Wi-Fi
 * network "Home" selected and joined, and the app enabled. Events are delivered by sending
 * broadcasts and then idling the main looper, so receivers have run before the assertions.
 */
package uk.co.normedex.android.autolockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Locking and unlocking as the phone leaves and returns, delays, disabling and system events. */
@RunWith(RobolectricTestRunner.class)
public class AutoLockTest
{
    /**
     * Sound URIs that setUp stores under notification_active and notification_inactive and
     * registers with the media player shadow.
     */
    private static final String LOCK_SOUND = "content://media/lock";
    private static final String UNLOCK_SOUND = "content://media/unlock";

    private final Application app = (Application) App.context();
    /**
     * Every MediaPlayer created during a test, in creation order, so assertPlaying can check the
     * newest one.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private AutoLockControl control;

    @Before
    public void setUp() throws Exception
    {
        // The singleton must be cleared before App.setUp, so AutoLockControl.get builds a new
        // control for this test's application.
        App.reset();
        control = App.setUp();
        // commit writes synchronously, so both sound choices are stored before the control is
        // enabled below.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("notification_active", LOCK_SOUND).putString("notification_inactive", UNLOCK_SOUND).commit();
        // Each sound gets media info (1000 ms long, no preparation delay) because the media player
        // shadow only loads data sources it has been told about.
        for (String sound : new String[]{LOCK_SOUND, UNLOCK_SOUND})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(sound)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Selecting and joining "Home" before enabling leaves the control in state 2, which the
        // first test checks before leaving.
        control.setSelectedWifi(Collections.singleton("Home"));
        wifi("Home");
        control.setEnabled(true);
    }

    /** Joins the Wi-Fi network ssid, or leaves Wi-Fi when it is null, as the system reports it. */
    private void wifi(String ssid)
    {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // A null ssid is reported as "<unknown ssid>", the value the platform's WifiInfo gives
        // when no network is joined.
        shadowOf(info).setSSID(ssid == null ? "<unknown ssid>" : ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        NetworkInfo.State state = ssid == null ? NetworkInfo.State.DISCONNECTED : NetworkInfo.State.CONNECTED;
        // The broadcast carries CONNECTED or DISCONNECTED in its network info, while the SSID is
        // only available from the connection info set above.
        NetworkInfo network = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
        // Idling delivers the broadcast, so its effects are visible when this method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastPassword()
    {
        // The password most recently passed to resetPassword on the shadow; in these tests ""
        // after unlocking and "1234" after locking.
        return shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).getLastSetPassword();
    }

    private void assertPlaying(String sound)
    {
        // Needs at least one player to have been created; only the newest is checked, and it must
        // be started and loaded from the given sound.
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(DataSource.toDataSource(app, Uri.parse(sound)), shadowOf(player).getDataSource());
    }

    private Notification notification()
    {
        // The status notification is read under id 1; it is null once cancelled.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    private int lastBroadcastState()
    {
        // Scans every broadcast the app sent and keeps the last STATE_CHANGED one; if none was
        // sent, last stays null and the call fails.
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent last = null;
        for (Intent intent : broadcasts)
            if (AutoLockControl.STATE_CHANGED.equals(intent.getAction()))
                last = intent;
        return last.getIntExtra(AutoLockControl.STATE_CURRENT, 0);
    }

    @Test
    public void leavingWifiLocksAndReturningUnlocks()
    {
        // State 2 with an empty password is where setUp leaves the control on the home network.
        assertEquals(2, control.getPreferences().getCurrentState());
        assertEquals("", lastPassword());

        // With no delay configured, leaving locks at once: "1234" is applied, the keyguard locks,
        // the lock sound plays and the state becomes 1.
        wifi(null);

        assertEquals("1234", lastPassword());
        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
        assertPlaying(LOCK_SOUND);
        assertEquals(1, control.getPreferences().getCurrentState());
        assertEquals(1, lastBroadcastState());
        assertEquals(app.getString(R.string.notification_active), notification().extras.getString(Notification.EXTRA_TEXT));
        assertTrue(App.events().contains("Locked locked=true sound=true"));

        // Rejoining the selected network clears the password back to "", plays the unlock sound
        // and returns to state 2 with the inactive notification text.
        wifi("Home");

        assertEquals("", lastPassword());
        assertPlaying(UNLOCK_SOUND);
        assertEquals(2, control.getPreferences().getCurrentState());
        assertEquals(app.getString(R.string.notification_inactive), notification().extras.getString(Notification.EXTRA_TEXT));
        assertTrue(App.events().contains("Unlocked sound=true"));
    }

    @Test
    public void aChosenBluetoothDeviceKeepsTheScreenUnlocked()
    {
        // This address is the one selected below, so connecting the device counts like being on
        // the selected network.
        BluetoothDevice car = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
        control.setSelectedBluetooth(Collections.singleton("66:77:88:99:AA:BB"));
        wifi(null);
        assertEquals(1, control.getPreferences().getCurrentState());

        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_CONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, car));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, control.getPreferences().getCurrentState());

        // The disconnect broadcast carries no device extra, and it still returns the state to 1,
        // as Wi-Fi was already left.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, control.getPreferences().getCurrentState());
    }

    @Test
    public void aDelayCountsDownAndIsCancelledByComingBack()
    {
        // Setting the value through the settings screen stores "10" under delay_active, the key
        // the next test writes directly, so leaving now waits ten seconds.
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        ((ListPreference) settings.findPreference("delay_active")).setValue("10");

        wifi(null);

        // State 3 while the delay runs; Robolectric only records the TimerService start, so the
        // test builds the service from that intent and starts it with start id 1.
        assertEquals(3, control.getPreferences().getCurrentState());
        Intent timer = shadowOf(app).getNextStartedService();
        assertEquals(TimerService.class.getName(), timer.getComponent().getClassName());
        ServiceController<TimerService> service = Robolectric.buildService(TimerService.class, timer).create().startCommand(0, 1);
        // After 3 of the 10 seconds the status shows 10 - 3 = 7 seconds left, the notification's
        // progress is 3 of 10, and no password has been applied yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(app.getString(R.string.notification_active_wait, 7), control.getStatusText());
        assertEquals(10, notification().extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertEquals(3, notification().extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals("", lastPassword());

        // Coming back during the delay broadcasts state 2, stops the timer service and logs
        // Delay_Cancelled.
        wifi("Home");

        assertEquals(2, lastBroadcastState());
        assertEquals(2, control.getPreferences().getCurrentState());
        assertEquals(TimerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(App.events().contains("Delay_Cancelled"));
        service.destroy();

        // A second departure with no return: after 8 seconds the state is still 3, and after 3
        // more, 11 in all and past the 10-second delay, it is 1 with "1234" applied.
        wifi(null);
        service = Robolectric.buildService(TimerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(3, control.getPreferences().getCurrentState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, control.getPreferences().getCurrentState());
        assertEquals("1234", lastPassword());
    }

    @Test
    public void aTimerStartedAgainCountsOnceAndOneRestartedWithoutItsIntentFinishes() throws Exception
    {
        // Writing the key directly sets the ten-second delay without opening the settings screen.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("delay_active", "10").commit();
        wifi(null);
        ServiceController<TimerService> service = Robolectric.buildService(TimerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Disabling and enabling while away, then a second start command with id 2: three seconds
        // later 7 seconds remain, ten minus only the last three, so the countdown started over and
        // ticks once per second; two counters, or no restart, would show 4.
        control.setEnabled(false);
        control.setEnabled(true);
        service.startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(app.getString(R.string.notification_active_wait, 7), control.getStatusText());

        // The process dies and the system starts the sticky service again, with no intent.
        service.destroy();
        // Clearing the singleton makes the next get build a new control from stored preferences,
        // as after the process restarts.
        App.reset();
        control = AutoLockControl.get(app);
        // A null intent is how the system restarts a sticky service; six seconds later, fewer than
        // the seven that were left, the state is already 1, so this start does not resume the old
        // countdown.
        Robolectric.buildService(TimerService.class).create().get().onStartCommand(null, 0, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, control.getPreferences().getCurrentState());
    }

    @Test
    public void disablingReappliesThePasswordAndRemovesTheNotification()
    {
        // Disabling applies "1234" even on the home network, sets state 5, cancels the
        // notification and logs Disabled.
        control.setEnabled(false);

        assertEquals("1234", lastPassword());
        assertEquals(5, control.getPreferences().getCurrentState());
        assertNull(notification());
        assertTrue(App.events().contains("Disabled"));

        // While disabled, leaving Wi-Fi leaves the state at 5.
        wifi(null);
        assertEquals(5, control.getPreferences().getCurrentState());
    }

    @Test
    public void packageReplacedRestoresTheNotificationAndShutdownLocks()
    {
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

        // Notifications were cancelled first, so the one found afterwards was posted in answer to
        // ACTION_MY_PACKAGE_REPLACED, with the inactive text as the phone is on "Home".
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.notification_inactive), notification().extras.getString(Notification.EXTRA_TEXT));

        // Shutdown locks even on the home network: "1234" is applied and the state becomes 1.
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1234", lastPassword());
        assertEquals(1, control.getPreferences().getCurrentState());
    }

    @Test
    public void passwordChangesTheAppMadeOrIgnoresKeepItEnabled()
    {
        // After leaving, the app has just applied "1234" itself; the password-change callback that
        // follows keeps the control enabled and clears the expected-change flag.
        wifi(null);
        new AdminReceiver().onPasswordChanged(app, new Intent());
        assertTrue(control.isEnabled());
        assertFalse(control.getPreferences().getExpectedPasswordChange());

        // With listen_password_change off, a change the app did not expect (the flag is now false)
        // still keeps the control enabled and the stored password "1234".
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("listen_password_change", false).commit();
        new AdminReceiver().onPasswordChanged(app, new Intent());
        assertTrue(control.isEnabled());
        assertEquals("1234", control.getPreferences().getLockPassword());
    }
}
