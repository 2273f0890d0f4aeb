/*
 * Exercises shared UI and utility parts under Robolectric, each test on its own. The first test
 * checks the speed dial's speed-to-angle mapping and its animation length, and the second checks
 * that UpdateManager.installApk goes through an Activity. The others cover a real loopback ping
 * and the sliding drawer's animated open, close and lock.
 */
package com.dalvetix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.xyz.speedtest.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonPartsTest {

    @Test
    public void dialMapsSpeedToNeedleAngle() {
        Context context = RuntimeEnvironment.getApplication();
        ImageView needle = new ImageView(context);
        NeedleAnimator animator = new NeedleAnimator(needle);
        // Each pair is {speed, expected angle}. Negative and NaN speeds give 0, and anything past
        // the last band is held at 270, as 5001 shows.
        float[][] cases = {{-5, 0}, {Float.NaN, 0}, {0, 0}, {10, 22.5f}, {20, 45}, {50, 90}, {100, 135},
                {260, 162}, {300, 168.75f}, {400, 189}, {750, 219.375f}, {2000, 239.625f},
                {4000, 259.875f}, {5001, 270}};
        for (float[] c : cases) {
            assertEquals("speed " + c[0], c[1], animator.getRotationForSpeed(c[0]), 0.001f);
        }
        // A rising speed never turns the needle back or makes it jump at a band's end.
        for (float speed = 0; speed < 6000; speed += 0.5f) {
            // The cases 0, 10 and 20 rise 22.5 degrees per 10, which is 1.125 per half step, just
            // under the 1.2 bound. The loop runs past 5001, so it also covers the clamp.
            float step = animator.getRotationForSpeed(speed + 0.5f) - animator.getRotationForSpeed(speed);
            assertTrue("speed " + speed, step >= 0 && step < 1.2f);
        }

        animator.rotateTo(50, 1000);
        // A non-zero reading keeps the duration passed in.
        assertEquals(1000, needle.getAnimation().getDuration());
        // A reading of 0 always returns in 1.5 s.
        animator.rotateTo(0, 1000);
        assertEquals(1500, needle.getAnimation().getDuration());
    }

    @Test
    public void installFinishesAndStartsFromTheActivityWhenTheContextIsNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first argument is the application, not an Activity, so the install intent must be
        // started through the second argument, which is then finished.
        new UpdateManager(RuntimeEnvironment.getApplication(), activity).installApk(new File("updata.apk"));
        assertTrue(activity.isFinishing());
        Intent install = shadowOf(activity).getNextStartedActivity();
        // This is the package-archive MIME type, the one the system installer handles.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void pingParsesRealLoopbackReply() throws Exception {
        // A loopback reply takes well under a millisecond, which rounds to "0".
        assertEquals("0", NetworkUtils.ping("127.0.0.1"));
    }

    @Test
    public void drawerHandleAnimatesOpenAndClosedUnlessLocked() {
        Context context = RuntimeEnvironment.getApplication();
        View screen = LayoutInflater.from(context).inflate(R.layout.activity_main, null);
        MultiDirectionSlidingDrawer drawer = screen.findViewById(R.id.drawer);
        // The drawer's handle is its first child view.
        View handle = drawer.getChildAt(0);
        View result = screen.findViewById(R.id.txt_result);
        assertEquals(View.GONE, result.getVisibility());

        handle.performClick();
        assertEquals(View.VISIBLE, result.getVisibility());
        // The result is shown at once but at a scale below 1, so it is still growing.
        assertTrue(result.getScaleY() < 1);
        // Idling the main looper for a second lets the open animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(drawer.isOpened());
        assertEquals(1, result.getScaleY(), 0);

        handle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(drawer.isOpened());
        // Once closed, the result is hidden again.
        assertEquals(View.GONE, result.getVisibility());

        // With the drawer locked, a tap on the handle must leave it shut.
        drawer.locked = true;
        handle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(drawer.isOpened());
    }
}
