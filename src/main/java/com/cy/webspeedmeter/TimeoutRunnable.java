/*
 * Runs 10 seconds after a download starts and marks downloadStats finished, which makes
 * ProgressRunnable send its last update and stop the executor.
 */
package com.cy.webspeedmeter;

class TimeoutRunnable implements Runnable {
    final DownloadListener listener;

    TimeoutRunnable(DownloadListener downloadListener) {
        listener = downloadListener;
    }

    public void run() {
        // 到时后标记下载结束
        if (listener.downloadThread.activity.downloadStats != null
                && !listener.downloadThread.activity.downloadStats.finished) {
            listener.downloadThread.activity.downloadStats.finished = true;
        }
    }
}
