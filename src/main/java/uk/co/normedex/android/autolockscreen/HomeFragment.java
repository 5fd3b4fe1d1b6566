/*
 * Home tab with an on/off switch and a status line for AutoLockControl. A tap on the switch writes
 * straight to the control, and updateStatus then redraws both views from the control. It runs on
 * start, after each tap, after a rebuild on configuration change, and when the activity calls it.
 */
package uk.co.normedex.android.autolockscreen;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

public class HomeFragment extends Fragment implements View.OnClickListener
{
    private AutoLockControl control;
    private Switch swEnabled;
    private TextView txtStatus;

    /**
     * Rebinds swEnabled and txtStatus to the newly inflated views, so after a rebuild the fields
     * point at the new switch and label.
     */
    private View createView(LayoutInflater inflater, ViewGroup container, boolean attach)
    {
        View view = inflater.inflate(R.layout.fragment_home, container, attach);

        swEnabled = (Switch) view.findViewById(R.id.switch_enabled);
        txtStatus = (TextView) view.findViewById(R.id.txtStatus);

        view.findViewById(R.id.switch_enabled).setOnClickListener(this);

        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        control = AutoLockControl.get(getActivity());

        return createView(inflater, container, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Rebuilds the layout in place inside the fragment's existing root view, then restores the
        // switch and the status from the control.
        populateViewForOrientation(inflater, (ViewGroup) getView());
    }

    private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup)
    {
        viewGroup.removeAllViewsInLayout();
        createView(inflater, viewGroup, true);
        swEnabled.setChecked(control.isEnabled());
        updateStatus();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        swEnabled.setChecked(control.isEnabled());
        updateStatus();
    }

    void clickEnable()
    {
        control.setEnabled(swEnabled.isChecked());
        updateStatus();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.switch_enabled:
                clickEnable();
                break;
        }
    }

    public void updateStatus()
    {
        // control is only set in onCreateView, so calls that arrive before the view exists, such
        // as from tab selection or a broadcast, do nothing.
        if (control != null)
        {
            // Three outcomes: when nothing can be enabled, the switch is greyed out with a
            // no-selection note; when allowed but off, the disabled text shows; when on, the
            // control's own status text shows.
            boolean canEnable = control.canEnable();
            swEnabled.setEnabled(canEnable);

            if (!canEnable)
            {
                swEnabled.setEnabled(false);
                txtStatus.setText(R.string.status_no_selection);
            }
            else if (!control.isEnabled())
            {
                txtStatus.setText(getActivity().getString(R.string.disabled));
            }
            else
            {
                txtStatus.setText(control.getStatusText());
            }
        }
    }
}
