/*
 * Maps upload failures to the same MainActivity handler codes as DownloadListener, so the user
 * sees the same error texts; the start callback does nothing, so uploads get no timeout or
 * progress ticks.
 */
package com.cy.webspeedmeter;

class UploadListener implements DownloadCallback {
    final UploadThread thread;

    UploadListener(UploadThread uploadThread) {
        thread = uploadThread;
    }

    @Override
    public void onError() {
        thread.activity.handler.sendEmptyMessage(90002);
    }

    @Override
    public void onTimeout() {
        thread.activity.handler.sendEmptyMessage(90001);
    }

    @Override
    public void onUnknownError() {
        thread.activity.handler.sendEmptyMessage(90004);
    }

    @Override
    public void onNetworkError() {
        thread.activity.handler.sendEmptyMessage(90003);
    }

    @Override
    public void onStarted() {
    }

}
