/*
 * Wraps DevicePolicyManager for the app's AdminReceiver component: it checks for device-admin
 * rights, asks for them, removes them, sets or clears the device password and locks the screen.
 * activateAdmin only opens the system prompt, so the grant arrives later and active() reflects it
 * only after that. The password and lock calls work only once admin is active.
 */
package uk.co.normedex.android.autolockscreen;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

class AdminController {
	private final Context context;
	private final ComponentName mAdminReceiver;
	private final DevicePolicyManager mDPM;
	private static final int REQUEST_CODE_ENABLE_ADMIN = 1;

	public AdminController(final Context context) {
		this.context = context;
		mAdminReceiver = new ComponentName(context, AdminReceiver.class);
		mDPM = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
	}

	public void activateAdmin(final Activity activity) {
		if (!active()) {
			Intent i = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			i.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mAdminReceiver);
			i.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, context.getString(R.string.admin_permission_description));
			// The user's answer goes back to the activity's onActivityResult with request code 1.
			activity.startActivityForResult(i, REQUEST_CODE_ENABLE_ADMIN);
		}
	}

	public void disableAdmin() {
		if (active()) {
			mDPM.removeActiveAdmin(mAdminReceiver);
		}
	}

	public boolean active() {
		return mDPM.isAdminActive(mAdminReceiver);
	}

	public void setPassword(final String password) {
		mDPM.resetPassword(password, 0);
	}

	/**
	 * The quality and minimum-length rules are lowered first, so that resetting to an empty
	 * password meets the policy this admin sets.
	 */
	public void clearPassword() {
		mDPM.setPasswordQuality(mAdminReceiver, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
		mDPM.setPasswordMinimumLength(mAdminReceiver, 0);
		mDPM.resetPassword("", 0);
	}

	public void lock() {
		mDPM.lockNow();
	}
}
