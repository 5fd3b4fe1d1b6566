package uk.co.normedex.android.autolockscreen;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Shows the settings in R.xml.preferences; their keys are the ones Preferences reads.
 */
public class PreferencesActivity extends PreferenceActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
