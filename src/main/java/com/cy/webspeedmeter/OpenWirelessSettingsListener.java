/*
 * Click handler that opens the system wireless settings screen from MainActivity through
 * Settings.ACTION_WIRELESS_SETTINGS, letting the user turn a network on.
 */
package com.cy.webspeedmeter;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class OpenWirelessSettingsListener implements View.OnClickListener {
    final MainActivity activity;

    OpenWirelessSettingsListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        activity.startActivity(intent);
    }
}
