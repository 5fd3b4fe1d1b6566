/*
 * Wi-Fi version of the network selection list. It fills the list from the device's saved Wi-Fi
 * networks, or empties it when Wi-Fi is off. It loads the selection from the stored SSIDs and
 * saves it through the control object.
 */
package uk.co.normedex.android.autolockscreen;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.Collections;
import java.util.Set;

public class WifiFragment extends ConnectionFragment {

    @Override
    protected void updateNetworkState() {
        WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);

        // With Wi-Fi off there are no saved networks to list, so the title reports it and the list
        // is empty.
        if (!wifiManager.isWifiEnabled()) {
            txtTitle.setText(getString(R.string.wifi_disabled));
            networks = Collections.emptyList();
        } else {
            txtTitle.setText(getString(R.string.wifi_title));
            networks = NetworkID.createWifiList(
                    wifiManager.getConfiguredNetworks());
        }
    }

    @Override
    protected Set<String> getSelectedNetworkIDs() {
        return control.getPreferences().getWifiSSIDs();
    }

    @Override
    protected void setSelectedNetworkIDs(Set<String> selected) {
        // Saved through the control object rather than directly, while getSelectedNetworkIDs reads
        // preferences directly.
        control.setSelectedWifi(selected);
    }

    @Override
    protected void getListenActions(Set<String> actions) {
        // Wi-Fi on/off changes the result of updateNetworkState, so this state-change broadcast is
        // added to the caller's set.
        actions.add(WifiManager.WIFI_STATE_CHANGED_ACTION);
    }
}
