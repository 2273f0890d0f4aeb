/*
 * Shared Robolectric helpers that play the device's part around MainActivity. They set the active
 * network, start the manifest's launcher activity, deliver connectivity broadcasts and run the
 * main looper. waitFor mixes real-time sleeps with looper idling, so worker threads can finish and
 * their posted UI work runs. LocalServer serves fixed responses in paced chunks for download
 * tests.
 */
package com.cy.webspeedmeter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The device side of the tests: the network, the launcher, the main looper and a local server. */
final class TestSupport {

    private TestSupport() {
    }

    /** Makes typeName (such as "WIFI" or "MOBILE") the active network, or none when it is null. */
    static void setNetwork(int type, String typeName) {
        NetworkInfo info = null;
        if (typeName != null) {
            // A connected network of the given type, with subtype 0 and available set to true.
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                    NetworkInfo.State.CONNECTED);
            // The type name is what the app displays, so it is written into the private field.
            ReflectionHelpers.setField(info, "mTypeName", typeName);
        }
        Context app = RuntimeEnvironment.getApplication();
        // A null info leaves no active network.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    static Intent launchIntent() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Starts the manifest's launcher activity. */
    static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so tests follow whatever the manifest names
        // as the launcher.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup drives the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Starts the app on Wi-Fi and delivers the connectivity broadcast. */
    static MainActivity startOnWifi() throws ClassNotFoundException {
        setNetwork(ConnectivityManager.TYPE_WIFI, "WIFI");
        MainActivity activity = (MainActivity) launch(launchIntent());
        broadcastConnectivity();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void broadcastConnectivity() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling lets the receivers, and anything they post, run before the caller checks.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while worker threads go on, until condition holds. */
    static void waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        // Idles before the first check so already posted work counts. The condition is then
        // rechecked every 20 ms, and fail throws once the deadline passes.
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out after " + timeoutMillis + " ms");
            }
            Thread.sleep(20);
            idle();
        }
    }

    /** An HTTP server on this machine; each path answers with a status and a body in paced chunks. */
    static final class LocalServer implements AutoCloseable {
        /**
         * A copy-on-write list, because handler threads add paths while the test reads them.
         */
        final List<String> requests = new CopyOnWriteArrayList<String>();
        private final HttpServer server;

        LocalServer() throws IOException {
            // Port 0 lets the OS choose a free port, and url reads it back.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // A cached pool lets a slow paced response run alongside other requests.
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }

        String url(String path) {
            return "http://127.0.0.1:" + server.getAddress().getPort() + path;
        }

        LocalServer serve(String path, int status, byte[] body, int chunks, long pauseMillis) {
            server.createContext(path, exchange -> {
                requests.add(exchange.getRequestURI().toString());
                // The full length is declared up front, so the client knows the size while the
                // chunks trickle in.
                exchange.sendResponseHeaders(status, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    // Ceiling division: 10 bytes in 3 chunks gives steps of 4, writing 4, 4 and 2.
                    int step = (body.length + chunks - 1) / chunks;
                    for (int i = 0; i < body.length; i += step) {
                        out.write(body, i, Math.min(step, body.length - i));
                        out.flush();
                        // No pause after the last chunk.
                        if (i + step < body.length) {
                            Thread.sleep(pauseMillis);
                        }
                    }
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag; the try closes the body stream.
                    Thread.currentThread().interrupt();
                }
            });
            // Returns itself so serve calls can be chained.
            return this;
        }

        LocalServer serve(String path, int status, String body) {
            // Sends the whole UTF-8 body in one chunk with no pause.
            return serve(path, status, body.getBytes(java.nio.charset.StandardCharsets.UTF_8), 1, 0);
        }

        @Override
        public void close() {
            // Stops at once without waiting for open exchanges.
            server.stop(0);
        }
    }
}
