/*
 * Builds the settings screen from UserManager's shared state. It titles the header, colours it
 * when both header colours are set, and shows a one-row list whose SettingsActionHolder is bound
 * to accountStyles. The app font at fontPath is applied once the layout and list are set up.
 */
package com.valrelio.valrelio.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.cellHolders.SettingsActionHolder;
import com.valrelio.valrelio.managers.UserManager;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONException;

/**
 * Settings screen: the header and one SettingsActionHolder row (push switch, privacy, terms,
 * logout), styled with the account design's settings_* keys.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        RelativeLayout header = (RelativeLayout) findViewById(R.id.valrelioHeader);
        TextView headerTitle = (TextView) findViewById(R.id.headerTitle);
        headerTitle.setText("SETTINGS");
        // Both colours must be set before either is applied, so the header keeps its layout
        // colours when one is missing. Color.parseColor throws IllegalArgumentException on a
        // string it can't parse, such as "blue3".
        if (UserManager.sharedManager().headerBackgroundColor != null && UserManager.sharedManager().headerTitleColor != null) {
            header.setBackgroundColor(Color.parseColor(UserManager.sharedManager().headerBackgroundColor));
            headerTitle.setTextColor(Color.parseColor(UserManager.sharedManager().headerTitleColor));
        }

        RecyclerView settingsList = (RecyclerView) findViewById(R.id.settingsList);
        settingsList.setLayoutManager(new LinearLayoutManager(this));
        settingsList.setAdapter(new RecyclerView.Adapter<SettingsActionHolder>() {
            @Override
            public SettingsActionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new SettingsActionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_cell, parent, false));
            }

            @Override
            public void onBindViewHolder(SettingsActionHolder holder, int position) {
                try {
                    // A JSONException from bind is only printed, so the screen still opens.
                    holder.bind(UserManager.sharedManager().accountStyles);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public int getItemCount() {
                // The count is fixed at one, so position is never read in onBindViewHolder.
                return 1;
            }
        });
        new Calligrapher(this).setFont(this, UserManager.sharedManager().fontPath, true);
    }
}
