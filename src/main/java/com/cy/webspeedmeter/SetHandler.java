/*
 * Handler for SetActivity that reacts only to message 4, sent by PollingThread every two seconds,
 * by refreshing network visibility.
 */
package com.cy.webspeedmeter;

import android.os.Handler;
import android.os.Message;

class SetHandler extends Handler {
    final SetActivity activity;

    SetHandler(SetActivity setActivity) {
        activity = setActivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 4:
                activity.refreshNetworkVisibility();
                break;
        }
    }
}
