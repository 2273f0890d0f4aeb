/*
 * Receiver for connectivity changes that chooses the test endpoints and records whether a network
 * is up. With an active network in country "CN" and no download URL yet, it sets a ping host and
 * starts ConfigFetchThread to fetch the address; otherwise it fixes the download, upload and ping
 * addresses directly. Without a network it shows an error. In both cases it ends by calling
 * setNetworks.
 */
package com.cy.webspeedmeter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

class NetworkStateReceiver extends BroadcastReceiver {
    final MainActivity activity;

    NetworkStateReceiver(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onReceive(Context context, Intent intent) {
        NetworkInfo networkInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo != null) {
            Log.i(activity.tag, "网络切换为 " + networkInfo.getTypeName() + "...");
            // Once a download URL is set, later changes in "CN" take the else branch and overwrite
            // it with the fixed addresses.
            if("CN".equals(activity.country) && (activity.downloadUrl==null||"".equals(activity.downloadUrl))){
                activity.pingHost="www.baidu.com";
                new ConfigFetchThread(activity).start();
            }else{
                activity.downloadUrl = "http://files.example/speedtest/speedtest.zip";
                activity.uploadUrl = "http://files.example/speedtest/speedtest.aspx";
                activity.pingHost = "www.google.com";
                Log.i(activity.tag, "系统语言为非中文，测试地址为:"+activity.downloadUrl);
            }
                // Set before the fetch finishes, so a test may start while downloadUrl is still
                // empty.
                activity.networkAvailable = true;
        } else {
            Log.i(activity.tag, "断开网络连接... ");
            activity.showError();
            activity.networkAvailable = false;
        }
        activity.setNetworks();
    }
}
