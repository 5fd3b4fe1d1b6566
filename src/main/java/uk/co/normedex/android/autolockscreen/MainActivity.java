/*
 * Main screen: three tab fragments in a ViewPager kept in step with the action bar tabs, one
 * broadcast receiver feeding them, and ads that an in-app purchase removes. onCreate builds the
 * tabs, starts billing setup and loads an interstitial. It also registers the receiver for the
 * control's state action plus each connection tab's actions, and onDestroy unregisters it. Billing
 * setup then queries past purchases; that query, or a new purchase of the ad-removal item, turns
 * showAds off and strips the ad views. onStart sends a device that is not set up to SetupActivity.
 */
package uk.co.normedex.android.autolockscreen;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.InterstitialAd;

import uk.co.normedex.android.autolockscreen.billing.IabHelper;
import uk.co.normedex.android.autolockscreen.billing.IabResult;
import uk.co.normedex.android.autolockscreen.billing.Inventory;
import uk.co.normedex.android.autolockscreen.billing.Purchase;

public class MainActivity extends FragmentActivity implements ActionBar.TabListener, IabHelper.OnIabSetupFinishedListener
{
    private HomeFragment tabHome;
    private WifiFragment tabWifi;
    private BluetoothFragment tabBluetooth;
    private Fragment[] tabs;
    private ViewPager pager;
    private EventReceiver events;
    private AutoLockControl control;
    private InterstitialAd interstitialAd;
    private Menu menu;
    /**
     * Static, so a later onCreate replaces the helper for every instance.
     */
    private static IabHelper mHelper;
    private final String SKU_ADVERT_REMOVAL = "advert_removal";
    /**
     * Starts true and only ever turns false, when an ad-removal purchase is found or made; it
     * guards each ad use below.
     */
    private boolean showAds = true;

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction)
    {
        // Moves from tab to page. onPageSelected in onCreate does the reverse, so either control
        // moves the other.
        pager.setCurrentItem(tab.getPosition());
        tabHome.updateStatus();
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction)
    {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction)
    {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.main, menu);

        // The inventory query can finish before the menu exists, and then removeAds has no menu
        // item to hide; this repeats the removal once the menu is built.
        if (!showAds)
            removeAds();

        return true;
    }

    private void showAboutDialog()
    {
        StringBuilder sb = new StringBuilder();

        sb.append(getString(R.string.app_name));
        sb.append("\n\n");

        try
        {
            // versionName comes from the package's own info; the catch shows " error" in its
            // place.
            sb.append(getString(R.string.version, getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            sb.append(getString(R.string.version, " error"));
        }

        sb.append("\n");
        sb.append(getString(R.string.adverts, showAds ? getString(R.string.adverts_enabled) : getString(R.string.adverts_disabled)));
        sb.append("\n\n");
        sb.append("(C) Northwind Apps 2014 - 2016");

        new AlertDialog.Builder(this).setTitle(R.string.about).setMessage(sb.toString()).setPositiveButton(R.string.OK, null).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.action_about)
        {
            control.getAnalytics().menuAbout();
            showAboutDialog();
            return true;
        }

        if (id == R.id.action_change_password)
        {
            control.getAnalytics().menuChangePassword();
            SetupActivity.passwordChangeRequest = true;
            Intent passwordIntent = new Intent(this, SetupActivity.class);
            startActivity(passwordIntent);
            return true;
        }

        if (id == R.id.action_help)
        {
            control.getAnalytics().menuHelp();
            Intent browseIntent = new Intent(Intent.ACTION_VIEW);
            browseIntent.setData(Uri.parse(getString(R.string.url_help)));
            startActivity(browseIntent);
        }

        // Offered only while ads are shown. Like the help branch it does not return early, so it
        // ends at super's result.
        if (id == R.id.action_remove_ads)
        {
            if (showAds)
            {
                control.getAnalytics().menuRemoveAds();
                // Request code 1 identifies this purchase flow; onActivityResult passes results to
                // the helper first.
                mHelper.launchPurchaseFlow(this, SKU_ADVERT_REMOVAL, 1,
                        new IabHelper.OnIabPurchaseFinishedListener()
                        {
                            @Override
                            public void onIabPurchaseFinished(IabResult result, Purchase purchase)
                            {
                                // Ads go only on success for the advert removal SKU; any failure
                                // leaves them in place.
                                if (!result.isFailure())
                                {
                                    if (purchase.getSku().equals(SKU_ADVERT_REMOVAL))
                                    {
                                        control.getAnalytics().purchaseRemoveAds();
                                        showAds = false;
                                        removeAds();
                                    }
                                }
                            }
                        });
            }
        }

        if (id == R.id.action_settings)
        {
            control.getAnalytics().menuSettings();
            Intent settingsIntent = new Intent(this, PreferencesActivity.class);
            startActivity(settingsIntent);
            return true;
        }

        if (id == R.id.action_uninstall)
        {
            control.getAnalytics().menuUninstall();
            control.uninstall(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The helper handles its own purchase results. Results it does not claim, or every result
        // when there is no helper, get the default handling.
        if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data))
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        control = AutoLockControl.get(this);

        // Setup reports back through onIabSetupFinished, which continues with the purchase query.
        mHelper = new IabHelper(this, control.getLicensingKey());
        mHelper.startSetup(this);

        tabHome = new HomeFragment();
        tabWifi = new WifiFragment();
        tabBluetooth = new BluetoothFragment();

        // This order sets page indexes 0, 1 and 2 to match the order of the tabs added below,
        // which both sync listeners rely on.
        tabs = new Fragment[]{tabHome, tabWifi, tabBluetooth};

        pager = (ViewPager) findViewById(R.id.pager);

        pager.setAdapter(new PagerAdapter(getSupportFragmentManager()));

        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                getActionBar().setSelectedNavigationItem(position);
            }
        });

        final ActionBar actionBar = getActionBar();

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.addTab(actionBar.newTab().setText(getString(R.string.tab_home)).setTabListener(this));
        actionBar.addTab(actionBar.newTab().setText(getString(R.string.tab_wifi)).setTabListener(this));
        actionBar.addTab(actionBar.newTab().setText(getString(R.string.tab_bluetooth)).setTabListener(this));

        events = new EventReceiver();

        // Built before registering: each connection tab fills its own action set during
        // registerListenActions, and actionEventReceived later checks against that set.
        IntentFilter filter = new IntentFilter();
        filter.addAction(AutoLockControl.STATE_CHANGED);
        tabWifi.registerListenActions(filter);
        tabBluetooth.registerListenActions(filter);

        registerReceiver(events, filter);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_interstitial_unit_id));
        interstitialAd.loadAd(AdCommon.createRequest(this));
    }

    /**
     * Both callers set showAds false first, so onBackPressed never reaches the nulled
     * interstitial; onStart then reports no ad.
     */
    private void removeAds()
    {
        interstitialAd = null;

        if (menu != null)
        {
            MenuItem removeAdsItem = menu.findItem(R.id.action_remove_ads);
            removeAdsItem.setVisible(false);
        }

        // The banner may be absent from the current layout; when present, it is detached from its
        // RelativeLayout parent.
        View bannerAd = findViewById(R.id.adFragment);

        if (bannerAd != null)
        {
            RelativeLayout parent = (RelativeLayout) bannerAd.getParent();
            parent.removeView(bannerAd);
        }
    }

    @Override
    public void onIabSetupFinished(IabResult result)
    {
        if (!result.isFailure())
        {
            mHelper.flagEndAsync();
            // Restores the purchase state on each launch: an owned ad-removal item hides the ads
            // just as a new purchase does.
            mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener()
            {
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inv)
                {
                    if (!result.isFailure())
                    {
                        if (inv.hasPurchase(SKU_ADVERT_REMOVAL))
                        {
                            showAds = false;
                            removeAds();
                        }
                    }

                }
            });
        }
    }

    public class PagerAdapter extends FragmentPagerAdapter
    {
        public PagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Hands out the instances created in onCreate, indexed as in tabs.
            return tabs[position];
        }

        @Override
        public int getCount()
        {
            return tabs.length;
        }
    }

    public class EventReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Home refreshes only on the control's state action. Every intent also goes to both
            // connection tabs, which filter it against their own action sets.
            if (intent.getAction().equals(AutoLockControl.STATE_CHANGED))
                tabHome.updateStatus();

            tabWifi.actionEventReceived(intent);
            tabBluetooth.actionEventReceived(intent);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(events);
        super.onDestroy();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // If device is not setup go to setup!
        if (!control.setup())
        {
            // finish closes this screen behind the setup screen; the rest of onStart still runs
            // afterwards.
            startActivityForResult(new Intent(this, SetupActivity.class), 0);
            finish();
        }

        boolean adShown = false;

        // adShown only records whether the interstitial still exists, that is, whether ads have
        // not been removed; nothing has been displayed yet.
        if (interstitialAd != null)
            adShown = true;

        control.getAnalytics().mainScreenLoaded(adShown);

        // Triggers a network check on every start, the same call EventsReceiver makes on wifi
        // changes.
        control.networkStateChanged();
    }

    @Override
    public void onBackPressed()
    {
        // While showAds is true the interstitial is never nulled, so checking isLoaded is enough.
        // An ad that has not loaded yet is skipped, and back proceeds as normal.
        if (showAds)
            if (interstitialAd.isLoaded())
            {
                control.getAnalytics().interstitialAdShown();
                interstitialAd.show();
            }

        super.onBackPressed();
    }
}
