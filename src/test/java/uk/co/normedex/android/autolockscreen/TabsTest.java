/*
 * Exercises the main screen's three tabs: the home tab's enable switch and status, the Wi-Fi tab
 * listing configured networks, and the Bluetooth tab listing paired devices. Networks and devices
 * come from the Wi-Fi manager and Bluetooth adapter shadows, ticking a row is checked in the
 * stored preferences, and state broadcasts show that titles and lists follow the radios. Pages are
 * found through the pager's fragment tags after idling the main looper.
 */
package uk.co.normedex.android.autolockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/** The home, Wi-Fi and Bluetooth tabs. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest
{
    private AutoLockControl control;
    private WifiManager wifi;

    @Before
    public void reset() throws Exception
    {
        App.reset();
        // App.setUp leaves admin active and a password stored but selects no network or device.
        control = App.setUp();
        wifi = (WifiManager) App.context().getSystemService(Context.WIFI_SERVICE);
    }

    private static View tab(FragmentActivity main, int position)
    {
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.pager)).setCurrentItem(position);
        // Idling lets the pager attach the page's fragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds the page without reaching into the adapter.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    private static String title(View tab)
    {
        return ((TextView) tab.findViewById(R.id.txtNetworkTitle)).getText().toString();
    }

    private static ListView list(View tab)
    {
        return (ListView) tab.findViewById(R.id.listNetwork);
    }

    private static CheckBox row(ListView list, int position)
    {
        // With a null convertView the adapter builds a new row on each call, so every call reads
        // the adapter's current data.
        return (CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.cb);
    }

    private void configure(String... ssids)
    {
        for (String ssid : ssids)
        {
            // The platform keeps configured SSIDs in double quotes, so the tests pass quoted
            // names.
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = ssid;
            wifi.addNetwork(config);
        }
    }

    @Test
    public void wifiTabListsSortedNetworksAndSavesTheTicked()
    {
        wifi.setWifiEnabled(true);
        // The names come back unquoted and sorted, and the empty SSID gives no row, so there are
        // two rows: Alpha then Zeta.
        configure("\"Zeta\"", "\"Alpha\"", "");
        FragmentActivity main = (FragmentActivity) App.launch();
        View tab = tab(main, 1);
        ListView list = list(tab);

        assertEquals(main.getString(R.string.wifi_title), title(tab));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Alpha", row(list, 0).getText().toString());
        assertEquals("Zeta", row(list, 1).getText().toString());

        // Ticking the checkbox and clicking the list item both select a network; the two choices
        // are stored together and logged with total=2.
        row(list, 1).performClick();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(new HashSet<>(Arrays.asList("Alpha", "Zeta")), control.getPreferences().getWifiSSIDs());
        assertTrue(App.events().contains("WIFI_Selection_Changed total=2"));

        // Once Wi-Fi is off the title changes to the disabled text and the list empties.
        wifi.setWifiEnabled(false);
        main.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.wifi_disabled), title(tab));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void bluetoothTabListsPairedDevicesAndFollowsTheAdapter()
    {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice headset = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(headset).setName("Headset");
        BluetoothDevice car = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
        shadowOf(car).setName("Car");
        BluetoothDevice unnamed = ShadowBluetoothDevice.newInstance("DD:EE:FF:00:11:22");
        // Three paired devices, one without a name, with the headset preselected.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(headset, car, unnamed)));
        shadowOf(adapter).setEnabled(true);
        control.getPreferences().setBluetoothAddresses(Collections.singleton("00:11:22:33:44:55"));
        FragmentActivity main = (FragmentActivity) App.launch();
        View tab = tab(main, 2);
        ListView list = list(tab);

        assertEquals(main.getString(R.string.bluetooth_title), title(tab));
        // The rows read Car, the unnamed device's address, then Headset, consistent with sorting
        // by shown label; only the preselected headset is ticked.
        assertEquals("Car", row(list, 0).getText().toString());
        assertFalse(row(list, 0).isChecked());
        assertEquals("DD:EE:FF:00:11:22", row(list, 1).getText().toString());
        assertTrue(row(list, 2).isChecked());

        // Ticking Car adds its address to the stored set beside the headset's.
        row(list, 0).performClick();
        assertEquals(new HashSet<>(Arrays.asList("00:11:22:33:44:55", "66:77:88:99:AA:BB")), control.getPreferences().getBluetoothAddresses());

        // Turning the adapter off empties the list and shows the disabled title; reporting
        // Bluetooth as unsupported then shows the not-supported title.
        shadowOf(adapter).setEnabled(false);
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.bluetooth_disabled), title(tab));
        assertEquals(0, list.getAdapter().getCount());

        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.bluetooth_not_supported), title(tab));
    }

    @Test
    public void homeSwitchWaitsForASelectionThenEnables()
    {
        wifi.setWifiEnabled(true);
        configure("\"Home\"");
        FragmentActivity main = (FragmentActivity) App.launch();
        View home = tab(main, 0);
        Switch enabled = (Switch) home.findViewById(R.id.switch_enabled);
        TextView status = (TextView) home.findViewById(R.id.txtStatus);

        // Nothing is selected yet, so the switch cannot be used and the status asks for a
        // selection.
        assertFalse(enabled.isEnabled());
        assertEquals(main.getString(R.string.status_no_selection), status.getText().toString());

        // Ticking Home on the Wi-Fi tab and returning to the home tab makes the switch usable,
        // with the status reading disabled.
        main.getActionBar().selectTab(main.getActionBar().getTabAt(1));
        row(list(tab(main, 1)), 0).performClick();
        main.getActionBar().selectTab(main.getActionBar().getTabAt(0));
        assertTrue(enabled.isEnabled());
        assertEquals(main.getString(R.string.disabled), status.getText().toString());

        // Switching on enables the control; the status matches the control's own text and the
        // event counts one Wi-Fi network and no Bluetooth devices.
        enabled.performClick();
        assertTrue(control.isEnabled());
        assertEquals(control.getStatusText(), status.getText().toString());
        assertTrue(App.events().contains("Enabled bluetooth=0 wifi=1"));
    }

    @Test
    public void turningThePhoneKeepsTheHomeTabInStep()
    {
        control.setSelectedWifi(Collections.singleton("Home"));
        control.setEnabled(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tab(main.get(), 0);

        // The landscape qualifier and configurationChange recreate the activity, so the home tab
        // is fetched again and must show the switch on and the current status.
        RuntimeEnvironment.setQualifiers("+land");
        main.configurationChange();
        View home = tab(main.get(), 0);
        assertTrue(((Switch) home.findViewById(R.id.switch_enabled)).isChecked());
        assertEquals(control.getStatusText(), ((TextView) home.findViewById(R.id.txtStatus)).getText().toString());

        // Disabling through the control while the screen is shown updates the status text once the
        // main looper runs.
        control.setEnabled(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.get().getString(R.string.disabled), ((TextView) home.findViewById(R.id.txtStatus)).getText().toString());
    }
}
