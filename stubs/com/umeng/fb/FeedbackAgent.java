package com.umeng.fb;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's feedback SDK, whose service can't be had here: opening the feedback
 * screen is only logged.
 */
public class FeedbackAgent {
    private static final String TAG = "FeedbackAgent";
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    /**
     * Only logs, unlike Umeng, which opens its feedback screen.
     */
    public void startFeedbackActivity() {
        Log.i(TAG, "feedback screen opened from " + context.getClass().getSimpleName());
    }
}
