/*
 * Turns download callbacks into MainActivity handler messages: timeout 90001, error 90002, network
 * error 90003, unknown error 90004. On start it arms a 10-second TimeoutRunnable on the handler
 * and schedules ProgressRunnable every second.
 */
package com.cy.webspeedmeter;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

class DownloadListener implements DownloadCallback {
    final DownloadThread downloadThread;

    DownloadListener(DownloadThread thread) {
        downloadThread = thread;
    }

    @Override
    public void onError() {
        downloadThread.activity.handler.sendEmptyMessage(90002);
    }

    @Override
    public void onTimeout() {
        downloadThread.activity.handler.sendEmptyMessage(90001);
    }

    @Override
    public void onUnknownError() {
        downloadThread.activity.handler.sendEmptyMessage(90004);
    }

    @Override
    public void onNetworkError() {
        downloadThread.activity.handler.sendEmptyMessage(90003);
    }

    @Override
    public void onStarted() {
        downloadThread.activity.handler.postDelayed(new TimeoutRunnable(this), 10000L);
        // The executor is shared through the activity; ProgressRunnable shuts it down and nulls it
        // once the download finishes, so the next start builds a fresh one here.
        if (downloadThread.activity.executor == null)
            downloadThread.activity.executor = Executors.newSingleThreadScheduledExecutor();
        downloadThread.activity.executor.scheduleWithFixedDelay(new ProgressRunnable(this),
                 0L, 1000L, TimeUnit.MILLISECONDS);
    }
}
