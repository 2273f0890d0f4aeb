/*
 * Runs the app's update check against a local HTTP server from TestSupport, with Robolectric, and
 * checks what the user sees. Each test points the static ServerUrls.updateUrl at the server. It
 * then starts a check, either by tapping the settings list or by calling UpdateManager.checkUpdate
 * directly. Once the answer's alert appears, the test presses its button and inspects dialogs,
 * toasts, server requests, files and started activities. Background work is awaited by polling
 * with TestSupport.waitFor, because the check answers off the test's thread.
 */
package com.cy.webspeedmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ListView;

import com.cy.config.ServerUrls;
import com.dalvetix.common.UpdateManager;
import com.xyz.speedtest.R;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * JUnit 4 builds a new instance for each test, so this holds the URL as it was before the test
     * changed it.
     */
    private final String defaultUpdateUrl = ServerUrls.updateUrl;

    @After
    public void restoreUrl() {
        // The URL is static, so without this a test's local server address would leak into later
        // tests.
        ServerUrls.updateUrl = defaultUpdateUrl;
    }

    /** Opens the settings screen and taps its version row: a manual update check. */
    private static SettingsActivity checkFromSettings() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Position 1 is the list's second row; if a layout change moves the version row, every
        // test here taps the wrong item.
        shadowOf((ListView) activity.findViewById(R.id.setup_list)).performItemClick(1);
        return activity;
    }

    /** Waits for the answer's dialog, past the check's spinner. */
    private static AlertDialog awaitAlert() throws InterruptedException {
        // ProgressDialog extends AlertDialog, so the check's own spinner is the latest alert
        // dialog first; polling skips it until a different alert appears, within a limit of 5000.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 5000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void offeredUpdateIsFetchedAndRejectedWhenSignaturesDiffer() throws Exception {
        // Marks external storage as mounted so the download has somewhere to go; the test later
        // checks that no updata.apk is left there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try (TestSupport.LocalServer server = new TestSupport.LocalServer()) {
            // The APK body is 64 KiB of zero bytes, which is no valid package, so the app must
            // refuse to install it after fetching it. The check's JSON offers the server's own APK
            // URL and a message that the alert must show.
            server.serve("/app.apk", 200, new byte[64 * 1024], 4, 50)
                    .serve("/Update.aspx", 200,
                            "{\"url\":\"" + server.url("/app.apk") + "\",\"message\":\"Faster tests\"}");
            ServerUrls.updateUrl = server.url("/Update.aspx");

            SettingsActivity activity = checkFromSettings();
            AlertDialog offer = awaitAlert();
            assertEquals("Faster tests", shadowOf(offer).getMessage().toString());
            // The first request is the check; its query must start with the package and version
            // 1.0 in that order, with more parameters after the trailing ampersand.
            assertTrue(server.requests.get(0).startsWith("/Update.aspx?package=com.xyz.speedtest&version=1.0&"));

            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.idle();
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // The newest shown dialog must be the download's progress dialog, and it must still be
            // open after accepting the offer.
            Dialog download = shown.get(shown.size() - 1);
            assertTrue(download instanceof ProgressDialog && download.isShowing());
            TestSupport.waitFor(() -> !download.isShowing(), 10000);
            // After the download dialog closes, the APK was requested, no file is left, no
            // installer was started and the activity stays open, so the fetched file was rejected.
            assertTrue(server.requests.contains("/app.apk"));
            assertFalse(new File(Environment.getExternalStorageDirectory(), "updata.apk").exists());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void failedUpdateDownloadClosesItsDialogAndSaysSo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try (TestSupport.LocalServer server = new TestSupport.LocalServer()) {
            // /gone.apk is never registered with the server, so the download fails; the empty
            // message still counts as an offer because the url is set.
            server.serve("/Update.aspx", 200, "{\"url\":\"" + server.url("/gone.apk") + "\",\"message\":\"\"}");
            ServerUrls.updateUrl = server.url("/Update.aspx");

            checkFromSettings();
            awaitAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.idle();
            Dialog download = ShadowDialog.getLatestDialog();
            assertTrue(download instanceof ProgressDialog);
            TestSupport.waitFor(() -> !download.isShowing(), 5000);
            // The failure must reach the user as a toast whose text matches the app's string
            // exactly.
            assertEquals("下载更新失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void noUpdateIsReportedOnManualCheckOnlyAndServerErrorShowsErrorDialog() throws Exception {
        try (TestSupport.LocalServer server = new TestSupport.LocalServer()) {
            // An empty url means no update is offered; the second path answers with status 500.
            server.serve("/none/Update.aspx", 200, "{\"url\":\"\",\"message\":\"\"}")
                    .serve("/broken/Update.aspx", 500, "error");
            ServerUrls.updateUrl = server.url("/none/Update.aspx");

            SettingsActivity activity = checkFromSettings();
            AlertDialog newest = awaitAlert();
            assertEquals(activity.getString(R.string.update_dialog_newest_message),
                    shadowOf(newest).getMessage().toString());

            // Clearing the latest alert lets the null check below see only dialogs from the direct
            // check.
            ShadowAlertDialog.reset();
            new UpdateManager(activity, null).checkUpdate(false);
            // Two requests mean the direct check reached the server. An absent dialog can't be
            // waited for, so the sleep and idle give its answer time to reach the main thread
            // first.
            TestSupport.waitFor(() -> server.requests.size() == 2, 5000);
            Thread.sleep(500);
            TestSupport.idle();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());

            ServerUrls.updateUrl = server.url("/broken/Update.aspx");
            activity = checkFromSettings();
            AlertDialog error = awaitAlert();
            // A 500 answer on a manual check must give the error message, not the no-update one.
            assertEquals(activity.getString(R.string.update_dialog_newest_error),
                    shadowOf(error).getMessage().toString());
        }
    }
}
