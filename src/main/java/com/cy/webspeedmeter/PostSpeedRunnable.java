/*
 * Runnable that posts message 6 so MainHandler computes and shows the average download speed.
 */
package com.cy.webspeedmeter;

class PostSpeedRunnable implements Runnable {
    final MainActivity activity;

    PostSpeedRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.handler.sendEmptyMessage(6);
    }
}
