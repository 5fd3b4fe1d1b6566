/*
 * Supplies the Bluetooth side of ConnectionFragment. When the adapter exists and is turned on, it
 * lists paired devices as selectable entries. It reads the saved trusted addresses and passes each
 * new selection to AutoLockControl, which saves the selection and recalculates the lock state.
 */
package uk.co.normedex.android.autolockscreen;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Collections;
import java.util.Set;

public class BluetoothFragment extends ConnectionFragment {

	@Override
	protected void updateNetworkState() {
		// Initialises Bluetooth adapter.
		final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// Reset to an empty list first, so the unsupported and disabled cases show no devices,
		// only their message.
		networks = Collections.emptyList();

		if (bluetoothAdapter == null) {
			// Device does not support Bluetooth
			txtTitle.setText(getString(R.string.bluetooth_not_supported));
		} else if (!bluetoothAdapter.isEnabled()) {
			// Bluetooth is not enabled.
			txtTitle.setText(getString(R.string.bluetooth_disabled));
		} else {
			// Bluetooth is enabled.
			txtTitle.setText(getString(R.string.bluetooth_title));
			Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
			networks = NetworkID.createBluetoothList(pairedDevices);
		}
	}

	@Override
	protected Set<String> getSelectedNetworkIDs() {
		return control.getPreferences().getBluetoothAddresses();
	}

	@Override
	protected void setSelectedNetworkIDs(final Set<String> selected) {
		control.setSelectedBluetooth(selected);
	}

	@Override
	protected void getListenActions(final Set<String> actions) {
		// Only the adapter on/off change is added; connection changes are handled by
		// BluetoothEventsReceiver.
		actions.add(BluetoothAdapter.ACTION_STATE_CHANGED);
	}
}
