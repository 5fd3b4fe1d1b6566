/*
 * Checks the main screen reached from the launcher after a finished setup: three action bar tabs
 * kept in step with the pager, the advert, the interstitial on back, and each menu action with the
 * activity it starts and the analytics event it logs. Purchases recorded with
 * IabHelper.markPurchased decide whether adverts show, whether the remove-ads item is visible and
 * what the about dialog says about adverts.
 */
package uk.co.normedex.android.autolockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import uk.co.normedex.android.autolockscreen.billing.IabHelper;

/** The main screen: tabs, adverts and the menu. */
@RunWith(RobolectricTestRunner.class)
public class MainTest
{
    @Before
    public void reset() throws Exception
    {
        // Clears the control singleton and the password-change flag; each test then does its own
        // setup.
        App.reset();
    }

    @Test
    public void tabsFollowThePagerAndBackShowsTheInterstitial()
    {
        // Admin active and a password stored, so the launcher's hand-overs end on MainActivity
        // rather than on setup.
        App.setUp();
        Activity main = App.launch();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);

        assertEquals(MainActivity.class, main.getClass());
        assertEquals(3, main.getActionBar().getTabCount());
        // The advert's text is on screen while no removal has been bought.
        assertTrue(App.texts(main).contains("Ad"));

        // Sync goes both ways: moving the pager selects the matching tab, and selecting a tab
        // moves the pager.
        pager.setCurrentItem(2);
        assertEquals(2, main.getActionBar().getSelectedNavigationIndex());
        main.getActionBar().selectTab(main.getActionBar().getTabAt(1));
        assertEquals(1, pager.getCurrentItem());

        // Back shows the interstitial as a dialog, logs Advert_Interstitial and still finishes the
        // activity.
        main.onBackPressed();
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(interstitial.isShowing());
        assertTrue(App.events().contains("Advert_Interstitial"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsOpenThePreferencesThatPreferencesReads()
    {
        App.setUp();
        Activity main = App.launch();

        shadowOf(main).clickMenuItem(R.id.action_settings);

        // Robolectric only records the started intent, so the settings screen is built from it to
        // look up its preferences.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(PreferencesActivity.class.getName(), settings.getComponent().getClassName());
        PreferenceActivity screen = Robolectric.buildActivity(PreferencesActivity.class, settings).setup().get();
        // Each key the app's Preferences reads must exist on the settings screen; a missing one
        // makes findPreference return null and the assertion names the key.
        for (String key : new String[]{"play_sound", "notification_active", "notification_inactive", "auto_lock",
                "listen_password_change", "delay_active", "delay_inactive"})
            assertNotNull(key, screen.findPreference(key));
        assertTrue(App.events().contains("Menu_Settings"));
    }

    @Test
    public void aboutHelpAndChangePassword()
    {
        App.setUp();
        Activity main = App.launch();

        shadowOf(main).clickMenuItem(R.id.action_about);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The about dialog includes the version and, with no purchase, the adverts-enabled
        // wording.
        assertTrue(message.getText().toString().contains(main.getString(R.string.version, "1.0")));
        assertTrue(message.getText().toString().contains(main.getString(R.string.adverts, main.getString(R.string.adverts_enabled))));

        shadowOf(main).clickMenuItem(R.id.action_help);
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        // Help opens the help URL with ACTION_VIEW.
        assertEquals(main.getString(R.string.url_help), help.getDataString());

        // Change password hands over to SetupActivity with the credentials form; entering "4321"
        // twice and confirming returns to MainActivity and stores it.
        shadowOf(main).clickMenuItem(R.id.action_change_password);
        Activity setup = App.follow(main);
        assertTrue(setup.getFragmentManager().findFragmentById(R.id.mainFragment) instanceof CredentialsFragment);
        ((EditText) setup.findViewById(R.id.txtPassword1)).setText("4321");
        ((EditText) setup.findViewById(R.id.txtPassword2)).setText("4321");
        setup.findViewById(R.id.btnCredentialOK).performClick();
        assertEquals(MainActivity.class, App.follow(setup).getClass());
        assertEquals("4321", AutoLockControl.get(main).getPreferences().getLockPassword());
        assertTrue(App.events().containsAll(Arrays.asList("Menu_About", "Menu_Help", "Menu_Change_Password")));
    }

    @Test
    public void uninstallDisablesRemovesAdminAndAsksToUninstall()
    {
        AutoLockControl control = App.setUp();
        Activity main = App.launch();

        // Uninstall disables the control, gives up device admin so setupAdmin reports false, asks
        // the system to delete the package and finishes.
        shadowOf(main).clickMenuItem(R.id.action_uninstall);

        assertFalse(control.isEnabled());
        assertFalse(control.setupAdmin());
        Intent uninstall = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + main.getPackageName(), uninstall.getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void removeAdsNeedsAPurchase()
    {
        App.setUp();
        Activity main = App.launch();

        // The menu is built into a separate RoboMenu so the remove-ads item's visibility can be
        // read after each click.
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);

        // Without a purchase the click leaves the advert fragment and the menu item in place.
        shadowOf(main).clickMenuItem(R.id.action_remove_ads);
        assertNotNull(main.findViewById(R.id.adFragment));
        assertTrue(menu.findItem(R.id.action_remove_ads).isVisible());

        // Once the purchase is recorded the same click removes the advert, hides the item and logs
        // Purchase_RemoveAds; the about text then says adverts are disabled and back shows no
        // interstitial.
        IabHelper.markPurchased(main, "advert_removal");
        shadowOf(main).clickMenuItem(R.id.action_remove_ads);
        assertNull(main.findViewById(R.id.adFragment));
        assertFalse(menu.findItem(R.id.action_remove_ads).isVisible());
        assertTrue(App.events().contains("Purchase_RemoveAds"));

        shadowOf(main).clickMenuItem(R.id.action_about);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains(main.getString(R.string.adverts, main.getString(R.string.adverts_disabled))));
        main.onBackPressed();
        assertFalse(App.events().contains("Advert_Interstitial"));
    }

    @Test
    public void anOwnedPurchaseStartsWithoutAds()
    {
        App.setUp();
        // Recording the purchase before launch means the main screen starts without the advert
        // fragment, its text or the remove-ads item.
        IabHelper.markPurchased(App.context(), "advert_removal");

        Activity main = App.launch();

        assertNull(main.findViewById(R.id.adFragment));
        assertFalse(App.texts(main).contains("Ad"));
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.action_remove_ads).isVisible());
    }
}
