package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's analytics SDK, which no registry serves: page resumes and pauses are only
 * logged.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    /**
     * Only logs, unlike Umeng, which records the page's start for usage statistics.
     */
    public static void onResume(Context context) {
        Log.i(TAG, "resume: " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause: " + context.getClass().getSimpleName());
    }
}
