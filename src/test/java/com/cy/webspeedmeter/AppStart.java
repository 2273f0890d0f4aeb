package com.cy.webspeedmeter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host, Robolectric, kept out of the test run: launches the manifest's
 * launcher activity on Wi-Fi, delivers a connectivity broadcast and prints what the main screen
 * shows. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = TestSupport.startOnWifi();
        System.out.println("Started " + activity.getClass().getName() + "; the main screen shows:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // INVISIBLE and GONE views are skipped with their whole subtree, so only what the screen
        // shows is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id are left out, as they have no resource entry name to print.
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + ": "
                    + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
