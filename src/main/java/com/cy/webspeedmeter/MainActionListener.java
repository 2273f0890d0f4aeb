/*
 * Click handler that forwards every tap to MainActivity.restartClick so the test can be run again.
 */
package com.cy.webspeedmeter;

import android.view.View;

class MainActionListener implements View.OnClickListener {
    final MainActivity activity;

    MainActionListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(View view) {
        activity.restartClick();
    }
}
