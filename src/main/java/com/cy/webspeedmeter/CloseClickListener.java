/*
 * Click handler that closes the owning SetActivity by calling finish whenever the bound view is
 * tapped.
 */
package com.cy.webspeedmeter;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final SetActivity activity;

    CloseClickListener(SetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
