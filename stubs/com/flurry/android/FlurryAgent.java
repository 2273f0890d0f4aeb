package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Flurry's analytics SDK, which no registry serves: sessions are only logged.
 */
public class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    /**
     * Logs only and ignores apiKey, unlike Flurry, which starts a session under that key.
     */
    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "session start: " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "session end: " + context.getClass().getSimpleName());
    }
}
