/*
 * Base for a fragment that shows a checkable list of networks and keeps a chosen set of their ids.
 * Subclasses load the list, store the selection and name the broadcast actions that should refresh
 * it. On each start, updateState has the subclass refill networks, binds them to a NetworkAdapter
 * and ticks the entries whose ids are in the stored set. A tick on a row or on its checkbox flips
 * that entry's flag, and selectionChanged hands the rebuilt set back to the subclass. The host
 * must call registerListenActions before it forwards broadcasts to actionEventReceived.
 */
package uk.co.normedex.android.autolockscreen;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

abstract class ConnectionFragment extends Fragment
{
    protected AutoLockControl control;
    protected List<NetworkID> networks;
    protected TextView txtTitle;
    private ListView list;
    private Set<String> actionEvents;

    /**
     * Ids matched against NetworkID.getId when ticking entries in updateState; contains is called
     * on the result, so it must not be null.
     */
    protected abstract Set<String> getSelectedNetworkIDs();

    protected abstract void setSelectedNetworkIDs(Set<String> networkIDs);

    /**
     * The subclass adds the action strings it wants to react to into the set it is given, which
     * registerListenActions then copies into the filter.
     */
    protected abstract void getListenActions(Set<String> actions);

    /**
     * Called first in updateState, which reads networks straight after, so an implementation is
     * expected to assign networks here.
     */
    protected abstract void updateNetworkState();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        control = AutoLockControl.get(getActivity());

        View v = inflater.inflate(R.layout.fragment_network, container, false);

        list = (ListView) v.findViewById(R.id.listNetwork);

        // Handles a tap on the row outside the checkbox. The row's tag is the CheckBox stored in
        // getView, so the entry's flag and the visible box are toggled together.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                NetworkID n = (NetworkID) adapterView.getItemAtPosition(position);
                n.setChecked(!n.isChecked());
                CheckBox cb = (CheckBox) view.getTag();
                cb.setChecked(n.isChecked());
                selectionChanged();
            }
        });

        txtTitle = (TextView) v.findViewById(R.id.txtNetworkTitle);

        return v;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        updateState();
    }

    private void updateState()
    {
        updateNetworkState();

        NetworkAdapter adapter = new NetworkAdapter(networks);
        list.setAdapter(adapter);

        Set<String> selectedIDs = getSelectedNetworkIDs();

        // The adapter reads these flags only when getView builds rows, so setting them after
        // setAdapter still shows them once the list lays out.
        for (NetworkID networkID : networks)
        {
            networkID.setChecked(selectedIDs.contains(networkID.getId()));
        }
    }

    private void selectionChanged()
    {
        // Rebuilt from every entry rather than patched, so the saved set always matches the flags
        // exactly; an empty set is passed when nothing is ticked.
        Set<String> selected = new HashSet<>();

        for (NetworkID networkID : networks)
        {
            if (networkID.isChecked())
                selected.add(networkID.getId());
        }

        setSelectedNetworkIDs(selected);
    }

    public void registerListenActions(IntentFilter filter)
    {
        // Kept so actionEventReceived can check incoming broadcasts against the same actions that
        // were added to the filter.
        actionEvents = new HashSet<>();
        getListenActions(actionEvents);
        for (String action : actionEvents)
        {
            filter.addAction(action);
        }
    }

    public void actionEventReceived(Intent intent)
    {
        // control is only set in onCreateView, so broadcasts arriving before the view exists are
        // ignored instead of reaching a list that is still null.
        if (control != null && actionEvents.contains(intent.getAction()))
        {
            updateState();
        }
    }

    private class NetworkAdapter extends ArrayAdapter<NetworkID>
    {
        private final List<NetworkID> networks;

        private NetworkAdapter(List<NetworkID> data)
        {
            super(getActivity().getBaseContext(), R.layout.list_checkbox, R.id.cb, data);
            networks = data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final NetworkID n = networks.get(position);

            CheckBox cb;

            // A recycled row keeps its CheckBox in the row's tag. The CheckBox's own tag is
            // rebound below to the entry now shown, and the click listener reads that tag.
            if (convertView == null)
            {
                LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.list_checkbox, null);

                cb = (CheckBox) convertView.findViewById(R.id.cb);
                convertView.setTag(cb);
                cb.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        CheckBox cb = (CheckBox) v;
                        NetworkID n = (NetworkID) cb.getTag();
                        n.setChecked(cb.isChecked());
                        selectionChanged();
                    }
                });
            }
            else
            {
                cb = (CheckBox) convertView.getTag();
            }

            cb.setTag(n);
            cb.setChecked(n.isChecked());
            cb.setText(n.getName());

            return convertView;
        }
    }
}
