package com.dalvetix.common;

import android.app.ProgressDialog;

import java.io.File;

/**
 * Downloads then installs the update off the UI thread.
 */
class UpdateDownloadThread extends Thread {
    final UpdateManager updateManager;
    private final ProgressDialog progressDialog;

    UpdateDownloadThread(UpdateManager manager, ProgressDialog dialog) {
        updateManager = manager;
        progressDialog = dialog;
    }

    public void run() {
        try {
            File apkFile = updateManager.downloadApk(updateManager.apkUrl, progressDialog);
            // Waits 3 s before installing. All exceptions are swallowed, so the dialog stays open
            // on failure.
            sleep(3000);
            updateManager.installApk(apkFile);
            progressDialog.dismiss();
        } catch (Exception ex) {
        }
    }
}
