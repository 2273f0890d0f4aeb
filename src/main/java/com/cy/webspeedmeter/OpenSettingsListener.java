/*
 * Click handler that starts SettingsActivity from MainActivity with an explicit intent, naming the
 * class directly so no intent filter is needed.
 */
package com.cy.webspeedmeter;

import android.content.Intent;
import android.view.View;

class OpenSettingsListener implements View.OnClickListener {
    final MainActivity activity;

    OpenSettingsListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }
}
