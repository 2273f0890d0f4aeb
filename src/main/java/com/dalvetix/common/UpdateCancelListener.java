/*
 * Handles the negative button of the update offer. Clicking it does nothing beyond the dialog
 * dismissing itself.
 */
package com.dalvetix.common;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
    final UpdateCheckCallback parent;

    UpdateCancelListener(UpdateCheckCallback callback) {
        parent = callback;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
