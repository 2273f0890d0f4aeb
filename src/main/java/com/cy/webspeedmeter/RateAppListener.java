package com.cy.webspeedmeter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateAppListener implements View.OnClickListener {
    final SetActivity activity;

    RateAppListener(SetActivity setActivity) {
        activity = setActivity;
    }

    /**
     * Opens this app's own store page by package name.
     */
    public void onClick(View view) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starts the store page in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app on the device handles store links, so there is no page to open.
        }
    }
}
