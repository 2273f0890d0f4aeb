package com.cy.webspeedmeter;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import com.dalvetix.common.FileDownloader;

/**
 * Writes the downloaded data to the app's private file speedtest.zip and reports progress through
 * DownloadListener.
 */
class DownloadThread extends Thread {
    final MainActivity activity;

    DownloadThread(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void run() {
        super.run();
        DownloadListener listener = new DownloadListener(this);
        try {
            // MODE_PRIVATE replaces earlier contents, so each run starts the file afresh.
            FileOutputStream savefile = activity.openFileOutput("speedtest.zip", Context.MODE_PRIVATE);
            FileDownloader.downloadFile(activity.downloadUrl, activity.downloadStats, listener, savefile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
