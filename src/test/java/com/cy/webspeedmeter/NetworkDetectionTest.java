/*
 * Robolectric tests of how MainActivity reacts to the active network and to the server-address
 * config. On Wi-Fi in the default locale it names the connection, shows the start button and keeps
 * the built-in download address and ping host. Mobile subtypes map to generation names, and with
 * no network it shows the no-network panel, whose click opens wireless settings. In the zh-rCN
 * locale the test address comes from a config file served locally, and a bad body or an
 * unreachable server leaves the error panel up.
 */
package com.cy.webspeedmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.cy.config.ServerUrls;
import com.dalvetix.common.HttpHelper;
import com.xyz.speedtest.R;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkDetectionTest {
    /**
     * Tests assign ServerUrls' static fields, so the defaults are captured per instance and put
     * back after each test to keep later tests independent.
     */
    private final String defaultConfigUrl = ServerUrls.configUrl;
    private final String defaultZipUrl = ServerUrls.speedTestZipUrl;
    private final String defaultApiUrl = ServerUrls.speedTestApiUrl;

    @After
    public void restoreUrls() {
        ServerUrls.configUrl = defaultConfigUrl;
        ServerUrls.speedTestZipUrl = defaultZipUrl;
        ServerUrls.speedTestApiUrl = defaultApiUrl;
    }

    @Test
    public void connectionTypeIsNamedAndNoNetworkShowsPanelThatOpensWirelessSettings() throws Exception {
        MainActivity activity = TestSupport.startOnWifi();
        assertEquals("WIFI", TestSupport.text(activity, R.id.network_state));
        assertEquals("WIFI", TestSupport.text(activity, R.id.txt_connection_type));
        assertEquals(View.VISIBLE, activity.btn_speedStart.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_network).getVisibility());
        assertEquals("http://files.example/speedtest/speedtest.zip", activity.downloadUrl);
        assertEquals("www.google.com", activity.pingHost);

        // Granted so the mobile subtype can be read from the shadow TelephonyManager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        // Paired by index with names: EDGE shows 2G, HSPA shows 3G, LTE shows 4G and an unknown
        // subtype shows wap.
        int[] mobileTypes = {TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_UNKNOWN};
        String[] names = {"2G", "3G", "4G", "wap"};
        TestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        for (int i = 0; i < mobileTypes.length; i++) {
            shadowOf(telephony).setNetworkType(mobileTypes[i]);
            TestSupport.broadcastConnectivity();
            assertEquals(names[i], TestSupport.text(activity, R.id.txt_connection_type));
        }

        // A null type name clears the active network.
        TestSupport.setNetwork(0, null);
        TestSupport.broadcastConnectivity();
        assertFalse(activity.networkAvailable);
        assertEquals(activity.getString(R.string.main_no), TestSupport.text(activity, R.id.network_state));
        assertEquals(activity.getString(R.string.main_no_network), TestSupport.text(activity, R.id.txt_network));
        View panel = activity.findViewById(R.id.layout_network);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, activity.btn_speedAble.getVisibility());
        assertEquals(View.GONE, activity.btn_speedStart.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_result).getVisibility());

        // The panel itself is the tap target that opens wireless settings.
        panel.performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chinaFetchesTestAddressFromConfigFile() throws Exception {
        try (TestSupport.LocalServer server = new TestSupport.LocalServer()) {
            String testUrl = server.url("/speedtest.zip");
            // The body of good.txt is the test address; the body of bad.txt is a word that is not
            // an address.
            server.serve("/good.txt", 200, testUrl).serve("/bad.txt", 200, "maintenance");

            ServerUrls.configUrl = server.url("/good.txt");
            MainActivity activity = TestSupport.startOnWifi();
            assertEquals("www.baidu.com", activity.pingHost);
            // The config fetch runs off the main thread, so the test polls while idling the
            // looper, then idles once more for posted updates.
            TestSupport.waitFor(() -> testUrl.equals(activity.downloadUrl), 5000);
            TestSupport.idle();
            assertEquals(testUrl, activity.uploadUrl);
            // The fetched address is written into both static ServerUrls fields, which is why
            // restoreUrls runs after each test.
            assertEquals(testUrl, ServerUrls.speedTestZipUrl);
            assertEquals(testUrl, ServerUrls.speedTestApiUrl);
            assertEquals(View.VISIBLE, activity.btn_speedStart.getVisibility());
            assertEquals(View.GONE, activity.btn_speedAble.getVisibility());

            ServerUrls.configUrl = server.url("/bad.txt");
            // Cleared so the final check shows the bad body was not taken as the download address.
            activity.downloadUrl = "";
            TestSupport.broadcastConnectivity();
            TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
            assertEquals(activity.getString(R.string.down_error_others), ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_network).getVisibility());
            assertEquals(View.VISIBLE, activity.btn_speedAble.getVisibility());
            assertEquals("", activity.downloadUrl);
            assertTrue(server.requests.contains("/bad.txt"));

            // An unreachable config server gives both toasts and the panel: the fetch thread returns.
            int closedPort;
            // Binding a socket and then closing it yields a local port that nothing listens on, so
            // the connection is refused.
            try (ServerSocket socket = new ServerSocket(0)) {
                closedPort = socket.getLocalPort();
            }
            ServerUrls.configUrl = "http://127.0.0.1:" + closedPort + "/config.txt";
            // Zeroing the last-toast time and resetting the toasts makes the count of two come
            // from this fetch alone.
            HttpHelper.lastToastTime = 0;
            ShadowToast.reset();
            TestSupport.broadcastConnectivity();
            // One toast is the connection error, and the latest is the generic download error.
            TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2, 5000);
            assertTrue(ShadowToast.showedToast("网络连接异常，请检查网络！"));
            assertEquals(activity.getString(R.string.down_error_others), ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_network).getVisibility());
        }
    }
}
