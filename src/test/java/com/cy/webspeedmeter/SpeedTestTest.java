/*
 * Robolectric tests of a full speed test and of how its results are rated. Runs fetch from a
 * LocalServer on this machine and ping 127.0.0.1. Worker threads run in real time while the main
 * looper's clock moves only when a test advances it, which is how the ten-second limit is reached
 * while data is still arriving. Helper methods restate the expected rating rows, bandwidth
 * rounding and users band, so results can be checked against the bytes and times in TransferStats.
 */
package com.cy.webspeedmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.cy.settings.TransferStats;
import com.dalvetix.common.MultiDirectionSlidingDrawer;
import com.xyz.speedtest.R;

import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {
    private static final int SERVED_BYTES = 1024 * 1024;

    private static String[] rows(MainActivity activity) {
        return new String[] {TestSupport.text(activity, R.id.txt_r1), TestSupport.text(activity, R.id.txt_r2),
                TestSupport.text(activity, R.id.txt_r3), TestSupport.text(activity, R.id.txt_r4)};
    }

    /** The rating rows that showResaulting gives a bandwidth in M. */
    private static String[] expectedRows(MainActivity a, int mb) {
        String good = a.getString(R.string.main_good);
        String smooth = a.getString(R.string.main_smooth);
        String slow = a.getString(R.string.main_slow);
        // Bands by whole M: 1 or less, then 2, then 3 to 4, then above 4. For example, 3M gives
        // good, good, good, smooth.
        if (mb <= 1) {
            return new String[] {smooth, smooth, slow, slow};
        } else if (mb <= 2) {
            return new String[] {good, good, smooth, smooth};
        } else if (mb <= 4) {
            return new String[] {good, good, good, smooth};
        }
        return new String[] {good, good, good, good};
    }

    /** The "beat N% users" percentage shown in the drawer. */
    private static int beatPercentage(MainActivity activity) {
        // Takes the first run of digits followed by a percent sign in the result text.
        Matcher m = Pattern.compile("(\\d+)%").matcher(TestSupport.text(activity, R.id.txt_result));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    private static void assertInUsersBand(float kbPerSecond, int percentage) {
        // Bands by KB/s: up to 100 gives 30 to 39, up to 200 gives 40 to 59, up to 300 gives 60 to
        // 79, and above that 80 to 89. For example, 100.5 falls in 40 to 59.
        int low = kbPerSecond <= 100 ? 30 : kbPerSecond <= 200 ? 40 : kbPerSecond <= 300 ? 60 : 80;
        int high = kbPerSecond <= 100 ? 39 : kbPerSecond <= 200 ? 59 : kbPerSecond <= 300 ? 79 : 89;
        assertTrue(kbPerSecond + " KB/s gave " + percentage, percentage >= low && percentage <= high);
    }

    /**
     * Unlike TestSupport.waitFor, this never idles the main looper, so the looper's clock stays
     * put while background threads work. It fails after 10 s of real time.
     */
    private static void sleepUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Presses start against this machine and runs the ping phase to the start of the download. */
    private static void startTest(MainActivity activity, String downloadUrl) throws Exception {
        activity.downloadUrl = downloadUrl;
        activity.pingHost = "127.0.0.1";
        activity.btn_speedStart.performClick();
        assertEquals(View.VISIBLE, activity.btn_speedIng.getVisibility());
        // Waits until pingResult is no longer "——", then moves the looper clock 3 s to reach the
        // download.
        TestSupport.waitFor(() -> !"——".equals(activity.pingResult), 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
    }

    @Test
    public void startButtonPingsDownloadsForTenSecondsRatesAndOpensDrawer() throws Exception {
        ShadowLog.clear();
        try (TestSupport.LocalServer server = new TestSupport.LocalServer()) {
            // 1 MB paced over about 6 s, so the download is still going when the 10 s run out.
            server.serve("/speedtest.zip", 200, new byte[SERVED_BYTES], 64, 100);
            MainActivity activity = TestSupport.startOnWifi();
            // A 4 KB file from an earlier run, which the download must overwrite.
            try (FileOutputStream earlierRun = activity.openFileOutput("speedtest.zip", Context.MODE_PRIVATE)) {
                earlierRun.write(new byte[4096]);
            }
            startTest(activity, server.url("/speedtest.zip"));
            // Pinging this machine shows a delay of 0.
            assertEquals("0", TestSupport.text(activity, R.id.txt_delay));

            // The main looper's clock stands still while the download runs in real time.
            TransferStats stats = activity.downloadStats;
            // Waits for 200 KB to arrive, then jumps the looper 10 s so the time limit ends the
            // download before all 1 MB is sent.
            sleepUntil(() -> stats.totalBytes >= 200 * 1024);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // The progress poll stops once it sees the download stopped and posts a last update.
            sleepUntil(() -> activity.executor == null);
            // From here only the test moves the clock, not the needle's frames.
            ShadowChoreographer.setPaused(true);
            TestSupport.idle();

            assertTrue(stats.finished);
            // Fewer bytes than were served shows the run was cut off by the time limit, not by the
            // end of the body.
            assertTrue(stats.totalBytes < SERVED_BYTES);
            // The run's data replaces what the earlier run left.
            assertEquals(stats.totalBytes, activity.getFileStreamPath("speedtest.zip").length());
            long millis = stats.lastByteTime - stats.transferStartTime;
            // KB/s divided by 128, rounded, at least 1. For example, 300 KB in 2 s is 150 KB/s,
            // which gives 1.17 and so 1M.
            int mb = Math.max(1, Math.round(stats.totalBytes / 1024f / (millis / 1000f) / 128f));
            assertEquals(mb + "M", TestSupport.text(activity, R.id.txt_bandwidth));
            assertTrue(!"0.00".equals(TestSupport.text(activity, R.id.txt_speed_down_result)));
            assertEquals(String.join(",", expectedRows(activity, mb)), String.join(",", rows(activity)));
            assertEquals(View.VISIBLE, activity.btn_speedStart.getVisibility());
            long events = ShadowLog.getLogsForTag("EasyTracker").stream()
                    .filter(log -> log.msg.startsWith("send:")).count();
            // Two EasyTracker "send:" entries are expected for one run.
            assertEquals(2, events);

            MultiDirectionSlidingDrawer drawer = activity.findViewById(R.id.drawer);
            // The drawer opens between 1400 and 1600 ms of looper time after the results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
            assertTrue(!drawer.isOpened());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertTrue(drawer.isOpened());
            assertInUsersBand(stats.totalBytes / 1024f / (millis / 1000f), beatPercentage(activity));
        }
    }

    @Test
    public void downloadErrorsToastAndShowStartAgain() throws Exception {
        try (TestSupport.LocalServer server = new TestSupport.LocalServer();
                ServerSocket silent = new ServerSocket(0)) {
            server.serve("/small.zip", 200, new byte[8 * 1024], 1, 0);
            MainActivity activity = TestSupport.startOnWifi();
            String others = activity.getString(R.string.down_error_others);
            // The cases are a small file, a host that does not resolve, an address without a
            // scheme, and a bound socket that never answers. Only the last is expected to give the
            // timeout message.
            String[][] cases = {
                    {server.url("/small.zip"), others},
                    {"http://speedtest.invalid/speedtest.zip", others},
                    {"files.example/speedtest.zip", others},
                    {"http://127.0.0.1:" + silent.getLocalPort() + "/speedtest.zip",
                            activity.getString(R.string.down_error_timeout)}};
            for (String[] c : cases) {
                ShadowToast.reset();
                startTest(activity, c[0]);
                // 15 s leaves room for the timeout case.
                TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 15000);
                assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
                assertEquals(View.VISIBLE, activity.btn_speedStart.getVisibility());
                assertEquals(View.GONE, activity.btn_speedIng.getVisibility());
            }
        }
    }

    @Test
    public void bandwidthPicksRatingRows() throws Exception {
        // {bytes in one second, bandwidth shown}: 128 KB per second is 1M.
        int[][] cases = {{20 * 1024, 1}, {128 * 1024, 1}, {256 * 1024, 2}, {512 * 1024, 4}, {640 * 1024, 5}};
        // 20 KB/s is 0.16M, which rounds to 0 and is raised to 1; 640 KB/s is exactly 5.
        for (int[] c : cases) {
            MainActivity activity = TestSupport.startOnWifi();
            activity.downloadStats = new TransferStats();
            activity.downloadStats.totalBytes = c[0];
            // Start and last-byte times 1000 ms apart make totalBytes the per-second rate.
            activity.downloadStats.transferStartTime = 1000;
            activity.downloadStats.lastByteTime = 2000;
            activity.downloadStats.finished = true;
            // The stats are filled in by hand and showSpeedDown is called directly, so no download
            // runs.
            activity.showSpeedDown();
            assertEquals(c[1] + "M", TestSupport.text(activity, R.id.txt_bandwidth));
            assertEquals(String.join(",", expectedRows(activity, c[1])), String.join(",", rows(activity)));
        }
    }

    @Test
    public void averageSpeedPicksUsersBand() throws Exception {
        MainActivity activity = TestSupport.startOnWifi();
        // Speeds at and just past each band edge.
        for (float kbPerSecond : new float[] {100, 100.5f, 200, 300, 301}) {
            // Each speed is shown twenty times, and every result must stay in its band.
            for (int i = 0; i < 20; i++) {
                activity.showUsers(kbPerSecond);
                assertInUsersBand(kbPerSecond, beatPercentage(activity));
            }
        }
        // Code 6 rates the download's average: 150 KB in half a second is 300 KB/s.
        activity.downloadStats = new TransferStats();
        activity.downloadStats.totalBytes = 150 * 1024;
        activity.downloadStats.transferStartTime = 1000;
        activity.downloadStats.lastByteTime = 1500;
        activity.handler.sendEmptyMessage(6);
        // Runs the handler's message 6 on the main looper.
        TestSupport.idle();
        assertInUsersBand(300, beatPercentage(activity));
    }
}
