/*
 * Timer task that clears the static MainActivity.exitFlag whenever it fires.
 */
package com.cy.webspeedmeter;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {
    final MainActivity activity;

    ResetFlagTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void run() {
        MainActivity.exitFlag = false;
    }
}
