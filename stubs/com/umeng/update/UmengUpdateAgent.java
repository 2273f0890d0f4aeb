package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for Umeng's update SDK, whose server can't be had here: every check answers
 * "no update" (status 1) to the listener.
 */
public class UmengUpdateAgent {
    private static UmengUpdateListener updateListener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
        // Nothing pops up on its own: no update is ever found.
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    /**
     * Never contacts a server and ignores the context, always answering 1, Umeng's "no update"
     * status.
     */
    public static void update(Context context) {
        if (updateListener != null) {
            updateListener.onUpdateReturned(1, null);
        }
    }

    /**
     * Ignores updateInfo and shows only the app's name and OK, unlike Umeng's dialog, which offers
     * the update.
     */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
        new AlertDialog.Builder(context)
                .setTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
