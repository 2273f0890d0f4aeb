/*
 * Thread that posts message 6 once, so MainHandler shows the average download speed, and then
 * ends.
 */
package com.cy.webspeedmeter;

class SpeedUpdateThread extends Thread {
    final MainActivity activity;

    SpeedUpdateThread(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void run() {
        super.run();
        activity.handler.sendEmptyMessage(6);
    }
}
