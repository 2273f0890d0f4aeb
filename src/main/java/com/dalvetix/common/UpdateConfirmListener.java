/*
 * Handles the confirm button of the update offer by asking the owning UpdateManager to show its
 * progress dialog and start the download.
 */
package com.dalvetix.common;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final UpdateCheckCallback parent;

    UpdateConfirmListener(UpdateCheckCallback callback) {
        parent = callback;
    }

    public void onClick(DialogInterface dialog, int which) {
        parent.updateManager.showDownloadDialog();
    }
}
