/*
 * Once-a-second tick that posts message 2 while bytes have been counted; ticks before the first
 * byte post nothing.
 */
package com.cy.webspeedmeter;

class ProgressRunnable implements Runnable {
    final DownloadListener listener;

    ProgressRunnable(DownloadListener downloadListener) {
        listener = downloadListener;
    }

    public void run() {
        if (listener.downloadThread.activity.downloadStats.totalBytes != 0L) {
            if (!listener.downloadThread.activity.downloadStats.finished) {
                listener.downloadThread.activity.handler.sendEmptyMessage(2);
            } else {
                // When the download is marked finished it stops and clears the shared executor
                // before the final update, so no more ticks follow.
                listener.downloadThread.activity.executor.shutdown();
                listener.downloadThread.activity.executor = null;
                listener.downloadThread.activity.handler.sendEmptyMessage(2);
            }
        }
    }
}
