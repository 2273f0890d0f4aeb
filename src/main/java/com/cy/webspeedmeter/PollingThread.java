/*
 * Endless thread that posts message 4 to SetActivity's update handler, then sleeps two seconds,
 * for as long as the process lives.
 */
package com.cy.webspeedmeter;

class PollingThread extends Thread {
    final SetActivity activity;

    PollingThread(SetActivity setActivity) {
        activity = setActivity;
    }

    public void run() {
        super.run();
        do {
            activity.updateHandler.sendEmptyMessage(4);
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (true);
    }
}
