/*
 * Runnable that posts message 1 so MainHandler shows the stored ping result.
 */
package com.cy.webspeedmeter;

class PostStatusRunnable implements Runnable {
    final MainActivity activity;

    PostStatusRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void run() {
        activity.handler.sendEmptyMessage(1);
    }
}
