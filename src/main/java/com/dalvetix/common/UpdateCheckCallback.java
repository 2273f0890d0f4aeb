/*
 * Handles the update server's JSON reply. It hides the check spinner and stores the url field in
 * the manager. If the url is non-empty, it offers the update in a dialog whose confirm button
 * starts the download. An empty or missing url means there is no update, and a notice saying so
 * appears only for manual checks.
 */
package com.dalvetix.common;

import android.app.AlertDialog;

import com.xyz.speedtest.R;

class UpdateCheckCallback implements ResponseCallback {
    final UpdateManager updateManager;

	UpdateCheckCallback(UpdateManager manager) {
		updateManager = manager;
	}

	public void onResponse(JsonResponse response) {
        updateManager.progressDialog.hide();
        // getString returns an empty string for a missing or unparsed key, so a reply that failed
        // to parse also goes to the no-update branch.
        updateManager.apkUrl = response.getString("url");
        if (updateManager.apkUrl.length() > 0) {
            new AlertDialog.Builder(updateManager.context)
                    .setTitle(updateManager.context.getString(R.string.update_dialog_title))
                    .setMessage(response.getString("message"))
                            //确定事件
                    .setPositiveButton(updateManager.context.getString(R.string.update_dialog_yes), new UpdateConfirmListener(this))
                            //取消事件
                    .setNegativeButton(updateManager.context.getString(R.string.update_dialog_no), new UpdateCancelListener(this))
                    .show();
        } else {
            if (updateManager.isManualCheck) {
                new AlertDialog.Builder(updateManager.context)
                        .setTitle(updateManager.context.getString(R.string.update_dialog_newest_title))
                        .setMessage(updateManager.context.getString(R.string.update_dialog_newest_message))
                                //确定事件
                        .setPositiveButton(updateManager.context.getString(R.string.update_dialog_newest_ok), null)
                        .show();
            }
        }
	}
}
