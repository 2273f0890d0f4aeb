/*
 * Callbacks a transfer reports through: four kinds of failure plus a start notice.
 */
package com.cy.webspeedmeter;

public interface DownloadCallback {

    public void onError();

    public void onTimeout();

    public void onUnknownError();

    public void onNetworkError();

    public void onStarted();
}
