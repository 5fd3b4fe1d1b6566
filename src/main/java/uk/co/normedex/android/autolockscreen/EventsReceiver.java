/*
 * Forwards system broadcasts to AutoLockControl, but only while it is enabled. Wifi being switched
 * on or off, and a wifi link connecting or dropping, each trigger a network state check; package
 * replacement and shutdown get their own calls.
 */
package uk.co.normedex.android.autolockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class EventsReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        AutoLockControl control = AutoLockControl.get(context);

        if (control.isEnabled())
        {
            String action = intent.getAction();

            if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION))
            {
                control.networkStateChanged();
            }

            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))
            {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Only non-wifi network info and settled states are filtered out here:
                // intermediate wifi states such as connecting or disconnecting cause no check.
                if (info.getType() == ConnectivityManager.TYPE_WIFI)
                {
                    if (info.isConnected() || (info.getState() == NetworkInfo.State.DISCONNECTED))
                    {
                        control.networkStateChanged();
                    }
                }
            }

            if (action.equals(Intent.ACTION_MY_PACKAGE_REPLACED))
            {
                control.packageReplaced();
            }

            if (action.equals(Intent.ACTION_SHUTDOWN))
            {
                control.deviceShutdown();
            }
        }
    }
}
