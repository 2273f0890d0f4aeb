/*
 * Thread that pings the activity's pingHost and stores the result text in pingResult, logging
 * before and after.
 */
package com.cy.webspeedmeter;

import android.util.Log;

import com.dalvetix.common.NetworkUtils;

class LatencyTestThread extends Thread {
    final MainActivity activity;

    LatencyTestThread(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void run() {
        super.run();
        Log.i(activity.tag, "It's begin testing the network latency");
        long startTime = System.currentTimeMillis();
        try {
            activity.pingResult = NetworkUtils.ping(activity.pingHost);
            Log.i(activity.tag, "delay: " + activity.pingResult);
        } catch (Exception exception) {
            Log.e(activity.tag, exception.toString());
        }
        // A ping that takes 3000 ms or more, even one that threw, is replaced by a dash; one that
        // threw sooner leaves pingResult at its earlier value.
        if (System.currentTimeMillis() - startTime >= 3000L) {
            activity.pingResult = "——";
        }
        Log.i(activity.tag, "It's end testing the network latency");
        Log.i(activity.tag, "The test of the network latency uses " + activity.pingResult + " millis");
    }
}
