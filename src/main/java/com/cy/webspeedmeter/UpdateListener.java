/*
 * Receives Umeng update check results for SetActivity and drives its update hint.
 */
package com.cy.webspeedmeter;

import android.view.View;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateListener implements UmengUpdateListener {
    final SetActivity activity;

    UpdateListener(SetActivity setActivity) {
        activity = setActivity;
    }

    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            default:
                break;

            // Status 0 shows the update dialog and hides the hint, status 1 shows the hint, and
            // any other status leaves it unchanged.
            case 0:
                UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
                activity.txt_hasUpdate.setVisibility(View.INVISIBLE);
                break;

            case 1:
                activity.txt_hasUpdate.setVisibility(View.VISIBLE);
                break;
        }
    }
}
