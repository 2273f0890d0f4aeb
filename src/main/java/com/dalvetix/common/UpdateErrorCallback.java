/*
 * Handles a failed update request. For a manual check, it shows an error notice and hides the
 * spinner. Automatic checks fail silently, and their spinner was never shown.
 */
package com.dalvetix.common;

import android.app.AlertDialog;

import com.xyz.speedtest.R;

class UpdateErrorCallback implements ResponseCallback {
    final UpdateManager updateManager;

	UpdateErrorCallback(UpdateManager manager) {
		updateManager = manager;
	}

	public void onResponse(JsonResponse response) {
        if (updateManager.isManualCheck) {
            new AlertDialog.Builder(updateManager.context)
                    .setTitle(updateManager.context.getString(R.string.update_dialog_newest_title))
                    .setMessage(updateManager.context.getString(R.string.update_dialog_newest_error))
                            //确定事件
                    .setPositiveButton(updateManager.context.getString(R.string.update_dialog_newest_ok), null)
                    .show();

            updateManager.progressDialog.hide();
        }
	}
}
