/*
 * Click handler that opens the system wireless settings screen from SetActivity via
 * Settings.ACTION_WIRELESS_SETTINGS, on top of the current screen.
 */
package com.cy.webspeedmeter;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class SetWirelessSettingsListener implements View.OnClickListener {
    final SetActivity activity;

    SetWirelessSettingsListener(SetActivity setActivity) {
        activity = setActivity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        activity.startActivity(intent);
    }
}
