package com.cy.config;

import android.content.Context;
import android.content.Intent;

import com.cy.webspeedmeter.MainActivity;
import com.xyz.speedtest.R;

public class ShortcutHelper {
    private static final String tag = ShortcutHelper.class.getSimpleName();
    private Context context;

    public ShortcutHelper(Context context) {
        this.context = context;
    }

    /**
     * 2097152 is FLAG_ACTIVITY_RESET_TASK_IF_NEEDED and 1048576 is
     * FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY, matching a launcher start.
     */
    private Intent createLaunchIntent(Context context) {
        Intent launchIntent = new Intent("android.intent.action.MAIN");
        launchIntent.setFlags(2097152);
        launchIntent.addFlags(1048576);
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        return launchIntent.setClass(context, MainActivity.class);
    }

    /**
     * Sends the install broadcast at most once, guarded by the "shortcut" flag in the "config"
     * prefs.
     */
    public void addShortcut(String name) {
        if (!isShortcutCreated()) {
            Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            addShortcutIntent.putExtra("android.intent.extra.shortcut.NAME", name);
            addShortcutIntent.putExtra("android.intent.extra.shortcut.ICON", Intent.ShortcutIconResource.fromContext(this.context.getApplicationContext(), R.drawable.ic_launcher));
            // Asks the launcher not to add a second icon with the same name.
            addShortcutIntent.putExtra("duplicate", false);
            addShortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(this.context, R.drawable.ic_launcher));
            addShortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", createLaunchIntent(this.context));
            this.context.sendBroadcast(addShortcutIntent);
            // The flag is set right after sending, whatever the launcher does with the broadcast.
            markShortcutCreated();
        }
    }

    public boolean isShortcutCreated() {
        // False until markShortcutCreated has run.
        return this.context.getSharedPreferences("config", 0).getBoolean("shortcut", false);
    }

    public void markShortcutCreated() {
        this.context.getSharedPreferences("config", 0).edit().putBoolean("shortcut", true).commit();
    }
}
