/*
 * Screen that gates entry to the app. Each time it starts or resumes, it checks with the shared
 * control object whether device admin is granted and a password is set. It shows the welcome
 * screen to request admin, or the credentials screen to set a password, or opens the main screen
 * and closes itself. The static passwordChangeRequest flag forces the credentials screen even when
 * a password already exists.
 */
package uk.co.normedex.android.autolockscreen;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class SetupActivity extends Activity {

    /*
    Flag to indicate a password change request. While set, the credentials
    screen is shown instead of starting the main activity.
     */
    public static boolean passwordChangeRequest = false;

    private AutoLockControl control;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);

        control = AutoLockControl.get(this);

        control.getAnalytics().setupRequired();
    }

    private void setDisplayView(Fragment displayView) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.mainFragment, displayView);
        fragmentTransaction.commit();
    }

    /**
     * Checks run in order: without admin rights the welcome screen shows whatever the password
     * state; with admin, a set password and no change request, the main screen opens; otherwise,
     * credentials are asked for.
     */
    public void setupActivate() {
        // Check administrator
        if (!control.setupAdmin()) {
            setDisplayView(new WelcomeFragment());
        } else if (control.setupPassword() && !passwordChangeRequest) {
            startActivityForResult(new Intent(this, MainActivity.class), 0);
            // Finishing removes this screen from the back stack, so going back from the main
            // screen does not return here.
            finish();
        } else {
            setDisplayView(new CredentialsFragment());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Also run on resume, so returning from the admin-permission screen re-checks and moves
        // on.
        setupActivate();
    }

    @Override
    protected void onResume() {
        super.onResume();

        setupActivate();
    }

    public void clickGrantPermissions(View view) {
        if (control.activateAdminPrivileges(this)) {
            // Analytics are recorded only when the activation request reports success.
            control.getAnalytics().setupPermissionClicked();
        }
    }
}
