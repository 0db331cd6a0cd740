/*
 * Shows the apps held in MarketingConstants.applicationList in a vertical RecyclerView, one row
 * per app through MoreAppsAdapter. It loads nothing itself, so the list must already be set when
 * the screen is created.
 */
package com.smartapps.lib.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smartapps.lib.utils.MarketingConstants;

import marketing.apps.ui.adapter.MoreAppsAdapter;
import selfie.camera.photo.effects.smart.collage.R;

/**
 * All of the maker's apps from the last marketing list; a tap opens the app's store page.
 */
public class AppMarketingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_marketing);
        RecyclerView apps = (RecyclerView) findViewById(R.id.recyclerViewApps);
        apps.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this same list, so later changes to the static field do not reach this
        // screen.
        apps.setAdapter(new MoreAppsAdapter(this, MarketingConstants.applicationList));
    }
}
