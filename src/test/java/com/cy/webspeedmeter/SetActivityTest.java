/*
 * A Robolectric walk through SetActivity. The network row appears only when there is no network
 * and opens wireless settings. The update check shows its marker and then a dialog. The score row
 * opens the app's store page in a new task, or does nothing when no store app resolves the link,
 * and back finishes the screen.
 */
package com.cy.webspeedmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.umeng.update.UpdateResponse;
import com.xyz.speedtest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Test
    public void setScreenChecksUpdatesRatesAndShowsNetworkRowOnlyWithoutNetwork() throws Exception {
        // Set before the activity is built, so the screen starts with no connection.
        TestSupport.setNetwork(0, null);
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        View networkRow = activity.findViewById(R.id.layout_network);
        // waitFor keeps idling the main looper until the row shows, and gives up after 3 s.
        TestSupport.waitFor(() -> networkRow.getVisibility() == View.VISIBLE, 3000);
        networkRow.performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        TestSupport.setNetwork(ConnectivityManager.TYPE_WIFI, "WIFI");
        TestSupport.waitFor(() -> networkRow.getVisibility() == View.GONE, 3000);

        // The update stand-in finds no update: status 1.
        activity.findViewById(R.id.layout_update).performClick();
        assertEquals(View.VISIBLE, activity.txt_hasUpdate.getVisibility());
        // Feeding the listener a result hides the marker and shows the alert dialog.
        new UpdateListener(activity).onUpdateReturned(0, new UpdateResponse());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(View.INVISIBLE, activity.txt_hasUpdate.getVisibility());

        activity.findViewById(R.id.layout_score).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.xyz.speedtest"), market.getData());
        // Only the NEW_TASK bit is checked; other flags may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no store app to open the link, the tap does nothing.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.layout_score).performClick();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
