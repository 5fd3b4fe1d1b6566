/*
 * Forwards each device password change reported to the app's device-admin component to the shared
 * AutoLockControl, which decides whether the change was its own.
 */
package uk.co.normedex.android.autolockscreen;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

public class AdminReceiver extends DeviceAdminReceiver {

	@Override
	public void onPasswordChanged(final Context context, final Intent intent) {
		super.onPasswordChanged(context, intent);

		AutoLockControl.get(context).passwordChanged();
	}
}
