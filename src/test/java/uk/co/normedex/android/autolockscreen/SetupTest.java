/*
 * Walks the setup screen from first launch to a stored password: granting device admin, choosing
 * and confirming a PIN or password, and what happens when the device password is changed by
 * something other than the app. Admin is granted through the device policy shadow, and toasts,
 * stored preferences and the next activity show each result.
 */
package uk.co.normedex.android.autolockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Setup: welcome and device admin, credentials, an outside password change, a password change. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest
{
    /**
     * The component the admin request must name: AdminReceiver in this package.
     */
    private final ComponentName admin = new ComponentName(App.context(), AdminReceiver.class);

    @Before
    public void reset() throws Exception
    {
        App.reset();
    }

    /**
     * Types both password fields and presses OK on the credentials form.
     */
    private static void enter(Activity setup, String first, String second)
    {
        ((EditText) setup.findViewById(R.id.txtPassword1)).setText(first);
        ((EditText) setup.findViewById(R.id.txtPassword2)).setText(second);
        setup.findViewById(R.id.btnCredentialOK).performClick();
    }

    @Test
    public void grantingAdminLeadsToTheCredentialsScreen()
    {
        ActivityController<SetupActivity> controller = Robolectric.buildActivity(SetupActivity.class).setup();
        SetupActivity setup = controller.get();

        // The welcome screen's grant button asks the system to make this app's receiver a device
        // admin.
        setup.findViewById(R.id.button).performClick();

        Intent request = shadowOf(setup).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertEquals(admin, request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        DevicePolicyManager dpm = (DevicePolicyManager) setup.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Granting is done on the shadow; pause and resume then let the activity see the change
        // and replace the welcome screen with the credentials form.
        shadowOf(dpm).setActiveAdmin(admin);
        controller.pause().resume();

        assertTrue(setup.getFragmentManager().findFragmentById(R.id.mainFragment) instanceof CredentialsFragment);
    }

    @Test
    public void credentialsAreCheckedThenStoredAndTheMainScreenOpens()
    {
        AutoLockControl control = App.setUp();
        // Admin is active but no password is stored, so setup opens on the credentials form.
        control.getPreferences().setLockPassword(null);
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();

        // A blank entry is refused with the PIN wording, PIN being the type chosen at start.
        enter(setup, " ", " ");
        assertEquals(setup.getString(R.string.password_error, setup.getString(R.string.pin)), ShadowToast.getTextOfLatestToast());

        // Mismatched entries are refused and nothing is stored.
        enter(setup, "1234", "1235");
        assertEquals(setup.getString(R.string.password_mismatch, setup.getString(R.string.pin)), ShadowToast.getTextOfLatestToast());
        assertNull(control.getPreferences().getLockPassword());

        // Choosing the password type stores credential type 1 along with "secret", and the
        // activity then hands over to MainActivity.
        setup.findViewById(R.id.rbPassword).performClick();
        enter(setup, "secret", "secret");

        assertEquals("secret", control.getPreferences().getLockPassword());
        assertEquals(1, control.getPreferences().getCredentialType());
        assertEquals(MainActivity.class, App.follow(setup).getClass());
    }

    @Test
    public void anOutsidePasswordChangeDisablesAndAsksForThePasswordAgain()
    {
        AutoLockControl control = App.setUp();
        control.getPreferences().setWifiSSIDs(Collections.singleton("Home"));
        control.setEnabled(true);
        // Clearing the flag makes the next change count as one the app did not make.
        control.getPreferences().setExpectedPasswordChange(false);
        DevicePolicyManager dpm = (DevicePolicyManager) App.context().getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The device password is set to "9999" from outside the app.
        dpm.resetPassword("9999", 0);

        // The receiver disables the control, leaves "9999" in place and forgets the stored
        // password; the next launch shows setup with the changed-password notice visible.
        new AdminReceiver().onPasswordChanged(App.context(), new Intent());

        assertFalse(control.isEnabled());
        assertEquals("9999", shadowOf(dpm).getLastSetPassword());
        assertNull(control.getPreferences().getLockPassword());
        Activity setup = App.launch();
        assertEquals(View.VISIBLE, setup.findViewById(R.id.tvChanged).getVisibility());
    }
}
