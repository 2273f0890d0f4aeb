/*
 * Background thread that asks the config URL for a test address and, only when the reply begins
 * with "http:", stores it as both the download and upload address on ServerUrls and on
 * MainActivity, then posts message 8 to the activity's handler.
 */
package com.cy.webspeedmeter;

import android.util.Log;

import com.cy.config.ServerUrls;
import com.dalvetix.common.HttpHelper;

class ConfigFetchThread extends Thread {
    final MainActivity activity;

    ConfigFetchThread(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void run() {
        String testUrl = HttpHelper.httpGet(ServerUrls.configUrl, activity);
        if (testUrl != null && testUrl.startsWith("http:")) {
            ServerUrls.speedTestZipUrl = testUrl;
            ServerUrls.speedTestApiUrl = testUrl;
            Log.i(activity.tag, "系统语言为中文，测试地址为:" + testUrl);
            activity.downloadUrl = ServerUrls.speedTestZipUrl;
            activity.uploadUrl = ServerUrls.speedTestApiUrl;
            activity.handler.sendEmptyMessage(8);
        } else {
            activity.handler.sendEmptyMessage(9);
        }
    }
}
