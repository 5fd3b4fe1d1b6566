package uk.co.normedex.android.autolockscreen;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * First setup screen, shown while device admin is not active. Its grant button calls
 * SetupActivity.clickGrantPermissions through the layout's onClick.
 */
public class WelcomeFragment extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_welcome, container, false);
    }
}
