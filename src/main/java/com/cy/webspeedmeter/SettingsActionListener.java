/*
 * Click handler that asks SetActivity to check for an app update on each tap.
 */
package com.cy.webspeedmeter;

import android.view.View;

class SettingsActionListener implements View.OnClickListener {
    final SetActivity activity;

    SettingsActionListener(SetActivity setActivity) {
        activity = setActivity;
    }

    public void onClick(View view) {
        activity.checkForUpdate();
    }
}
