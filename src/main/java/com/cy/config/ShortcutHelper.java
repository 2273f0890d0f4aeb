/*
 * Asks the launcher, by broadcast, to add a home-screen shortcut that opens MainActivity.
 * addShortcut first reads a boolean "shortcut" flag from the private "config" preferences. If the
 * flag is unset, it sends the INSTALL_SHORTCUT broadcast with the name, icon and launch intent,
 * then sets the flag through markShortcutCreated, so later calls do nothing.
 */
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
     * The flags match a launcher start.
     */
    private Intent createLaunchIntent(Context context) {
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        return launchIntent.setClass(context, MainActivity.class);
    }

    /**
     * The flag is set right after the broadcast is sent, whether or not the launcher acts on it.
     */
    public void addShortcut(String name) {
        if (!isShortcutCreated()) {
            Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, Intent.ShortcutIconResource.fromContext(this.context.getApplicationContext(), R.drawable.ic_launcher));
            // A false "duplicate" extra asks the launcher not to add a second shortcut with the
            // same name.
            addShortcutIntent.putExtra("duplicate", false);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this.context, R.drawable.ic_launcher));
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, createLaunchIntent(this.context));
            this.context.sendBroadcast(addShortcutIntent);
            markShortcutCreated();
        }
    }

    public boolean isShortcutCreated() {
        return this.context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("shortcut", false);
    }

    public void markShortcutCreated() {
        // commit() writes synchronously, so the flag is stored before addShortcut returns.
        this.context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("shortcut", true).commit();
    }
}
