/*
 * Turns Bluetooth connection-state broadcasts into the connected address held by AutoLockControl.
 * A disconnect clears the address with null and a connect stores the device's address; either one
 * makes the controller recalculate the lock state. Other actions, and in-between states such as
 * connecting, are ignored.
 */
package uk.co.normedex.android.autolockscreen;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BluetoothEventsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final AutoLockControl control = AutoLockControl.get(context);
		final String action = intent.getAction();

		if (action.equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
			// A missing state extra defaults to disconnected, which clears the address.
			final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_DISCONNECTED);
			if (state == BluetoothAdapter.STATE_DISCONNECTED) {
				control.setBluetoothConnectedAddress(null);
			} else if (state == BluetoothAdapter.STATE_CONNECTED) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				control.setBluetoothConnectedAddress(device.getAddress());
			}
		}
	}
}
