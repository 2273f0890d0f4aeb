/*
 * Runs the APK download off the UI thread, updating the given progress dialog, then installs the
 * file and dismisses the dialog. Any exception dismisses the dialog and posts a failure toast
 * through a main-thread Handler.
 */
package com.dalvetix.common;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;

class UpdateDownloadThread extends Thread {
    final UpdateManager updateManager;
    private final ProgressDialog progressDialog;

    UpdateDownloadThread(UpdateManager manager, ProgressDialog dialog) {
        updateManager = manager;
        progressDialog = dialog;
    }

    public void run() {
        try {
            // downloadApk returns null when storage is not mounted or the signature check fails,
            // and installApk then returns without doing anything.
            File apkFile = updateManager.downloadApk(updateManager.apkUrl, progressDialog);
            // Waits 3 s before installing. On failure the catch closes the dialog and tells the
            // user.
            sleep(3000);
            updateManager.installApk(apkFile);
            progressDialog.dismiss();
        } catch (Exception ex) {
            progressDialog.dismiss();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    Toast.makeText(updateManager.context, "下载更新失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
