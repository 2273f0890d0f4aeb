/*
 * Main-thread handler that turns codes from the test threads, runnables and listeners into
 * MainActivity UI updates: 1 ping result, 2 download progress, 3 upload speed, 5 stop loading, 6
 * average speed, 8 start button ready, 9 config fetch failure, 90001 to 90004 transfer errors. Any
 * other code is ignored.
 */
package com.cy.webspeedmeter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.xyz.speedtest.R;

class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 1:
                activity.showPingCount();
                break;

            case 2:
                // Progress ticks arrive once a second; nothing is drawn until at least one byte
                // has been counted.
                if (activity.downloadStats.totalBytes > 0L) {
                    activity.showSpeedDown();
                    break;
                }
                break;
            case 3:
                activity.showSpeedUp();
                break;

            case 5:
                activity.stopLoading();
                break;

            case 6:
                // 平均下载速度 (KB/s)，耗时由毫秒换算为秒
                float f = (activity.downloadStats.totalBytes / 1024F) / ((activity.downloadStats.lastByteTime - activity.downloadStats.transferStartTime) / 1000F);
                activity.showUsers(f);
                break;

            case 8:
                // Sent after a successful config fetch: the disabled and busy buttons hide and
                // only the start button shows.
                activity.btn_speedAble.setVisibility(View.GONE);
                activity.btn_speedIng.setVisibility(View.GONE);
                activity.btn_speedStart.setVisibility(View.VISIBLE);
                break;

            case 9:
                activity.showDownloadError();
                break;

            // Only a timeout has its own text; codes 90002, 90003 and 90004 share one generic
            // message.
            case 90001:
                activity.showNetError(R.string.down_error_timeout);
                break;

            case 90002:
                activity.showNetError(R.string.down_error_others);
                break;

            case 90003:
                activity.showNetError(R.string.down_error_others);
                break;

            case 90004:
                activity.showNetError(R.string.down_error_others);
                break;
        }
    }
}
