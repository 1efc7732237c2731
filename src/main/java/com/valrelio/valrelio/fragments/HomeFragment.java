/*
 * Shows the store's home page as a vertical list. onCreateView inflates the layout, gives the list
 * a linear layout manager and starts loadHome, which asks NetworkManager for the home design and,
 * back on the UI thread, sets a FlexibleListAdapter over the returned sections.
 */
package com.valrelio.valrelio.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.adapters.FlexibleListAdapter;
import com.valrelio.valrelio.managers.NetworkManager;

import org.json.JSONArray;

/**
 * The landing page: the store's home sections, as the server's home design lists them, in a
 * FlexibleListAdapter list.
 */
public class HomeFragment extends Fragment {

    RecyclerView homeList;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        homeList = (RecyclerView) view.findViewById(R.id.homeList);
        // The layout manager is set before any adapter arrives, since a RecyclerView without one
        // lays out no rows.
        homeList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The request is only started here; the view is returned at once with an empty list that
        // fills when the answer comes.
        loadHome();
        return view;
    }

    /**
     * Only a "Success" reply fills the list.
     */
    public void loadHome() {
        NetworkManager.sharedManager().getHomeDesign(getContext(), new NetworkManager.APICallback() {
            @Override
            public void onResponse(final String status, final JSONArray data) {
                // The answer may arrive after the fragment has left its activity; without this
                // check the getActivity() call below would be null.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure leaves whatever adapter was there, shows no message and makes
                        // no retry.
                        if (status.equalsIgnoreCase("Success")) {
                            homeList.setAdapter(new FlexibleListAdapter(data, getContext()));
                        }
                    }
                });
            }
        });
    }
}
