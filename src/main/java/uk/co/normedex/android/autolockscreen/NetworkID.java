/*
 * Entry in a selectable list of networks: an id that selections are stored under, a display name
 * and a checked flag. Two factories build lists sorted by name, one from saved wifi configurations
 * and one from paired Bluetooth devices.
 */
package uk.co.normedex.android.autolockscreen;

import android.bluetooth.BluetoothDevice;
import android.net.wifi.WifiConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class NetworkID
{
    private String id;
    private String name;
    /**
     * Starts false for each new entry; ConnectionFragment sets it from the stored selection.
     */
    private boolean checked = false;

    private static ArrayList<NetworkID> sortList(ArrayList<NetworkID> list)
    {
        Collections.sort(list, new Comparator<NetworkID>()
        {
            @Override
            public int compare(NetworkID networkID, NetworkID networkID2)
            {
                // Uses case-sensitive String order, so "Zeta" sorts before "alpha"; the list is
                // sorted in place and the same list is returned.
                return networkID.getName().compareTo(networkID2.getName());
            }
        });

        return list;
    }

    public static ArrayList<NetworkID> createWifiList(List<WifiConfiguration> networks)
    {
        ArrayList<NetworkID> list = new ArrayList<>(networks.size());

        for (WifiConfiguration config : networks)
        {
            // SSIDs of text networks are stored wrapped in double quotes, so a quoted Home becomes
            // Home; a value without quotes at both ends is kept as it is.
            String SSID = config.SSID;

            if ((SSID != null) && (!SSID.isEmpty()))
            {
                if ((SSID.charAt(0) == '"') && (SSID.charAt(SSID.length() - 1) == '"'))
                {
                    SSID = SSID.substring(1, SSID.length() - 1);
                }

                // The id and the name are both the unquoted SSID. Null or empty SSIDs are skipped,
                // so the list can be shorter than the input.
                list.add(new NetworkID(SSID, SSID));
            }
        }

        return sortList(list);
    }

    public static ArrayList<NetworkID> createBluetoothList(Set<BluetoothDevice> pairedDevices)
    {
        ArrayList<NetworkID> list = new ArrayList<>(pairedDevices.size());

        for (BluetoothDevice device : pairedDevices)
        {
            // The hardware address is the id, so renaming a device keeps its selection. A device
            // whose name the system does not know yet is shown by its address.
            String name = device.getName();
            list.add(new NetworkID(device.getAddress(), name != null ? name : device.getAddress()));
        }

        return sortList(list);
    }

    private NetworkID(String id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public String getId()
    {
        return this.id;
    }

    public boolean isChecked()
    {
        return this.checked;
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
    }

    public String getName()
    {
        return name;
    }
}
