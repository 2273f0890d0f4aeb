/*
 * Robolectric tests of the settings list and the language switcher. The list has three rows whose
 * state text reads the language, the version and nothing. Tapping them opens SwithLanguageActivity
 * or logs a FeedbackAgent entry, and child 1 of the top bar finishes the screen while child 0 does
 * not. Picking each language saves its code under "language", sends a CLEAR_TOP relaunch and makes
 * the start button use that language.
 */
package com.cy.webspeedmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cy.webspeedmeter.view.TopBar;
import com.xyz.speedtest.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Each adapter item is a map, and its "state" entry is the row's state text.
     */
    private static String state(ListView list, int position) {
        return (String) ((Map<?, ?>) list.getAdapter().getItem(position)).get("state");
    }

    @Test
    public void settingsListShowsLanguageVersionFeedbackAndOpensEach() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.setup_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("English", state(list, 0));
        assertEquals("1.0 version", state(list, 1));
        assertEquals("", state(list, 2));

        shadowOf(list).performItemClick(0);
        assertEquals(SwithLanguageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Cleared so the count covers only the feedback tap.
        ShadowLog.clear();
        shadowOf(list).performItemClick(2);
        assertEquals(1, ShadowLog.getLogsForTag("FeedbackAgent").size());

        TopBar topBar = activity.findViewById(R.id.topBar);
        topBar.getChildAt(0).performClick();
        assertFalse(activity.isFinishing());
        topBar.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void languageSwitchSavesRelaunchesAndShowsChosenLanguage() throws Exception {
        TestSupport.setNetwork(ConnectivityManager.TYPE_WIFI, "WIFI");
        // Per row: the saved language code, the start button label in that language, and the row's
        // language name.
        String[][] choices = {{"zh", "开始测速", "简体中文"}, {"zh-TW", "開始測速", "繁體中文"}, {"en", "Start test", "English"}};
        for (int position = 0; position < choices.length; position++) {
            SwithLanguageActivity activity = Robolectric.buildActivity(SwithLanguageActivity.class).setup().get();
            ListView list = activity.findViewById(R.id.switch_language_list);
            // Counts the rows that setup laid out, not the adapter items.
            assertEquals(3, list.getChildCount());
            // Falls back to en when nothing is saved, which matches the third row.
            String saved = PreferenceManager.getDefaultSharedPreferences(activity).getString("language", "en");
            for (int row = 0; row < 3; row++) {
                ViewGroup item = (ViewGroup) list.getChildAt(row);
                assertEquals(choices[row][2], ((TextView) item.findViewById(R.id.switch_language_tv)).getText());
                // Exactly the saved language's toggle must be checked.
                assertEquals(choices[row][0].equals(saved),
                        ((ToggleButton) item.findViewById(R.id.switch_language_rbtn)).isChecked());
            }

            // Position i picks choices[i], so the loop covers each language once and ends on
            // English.
            shadowOf(list).performItemClick(position);
            assertEquals(choices[position][0],
                    PreferenceManager.getDefaultSharedPreferences(activity).getString("language", null));
            Intent relaunch = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Starting the relaunch shows whether the new language applies to a freshly created
            // MainActivity.
            MainActivity main = (MainActivity) TestSupport.launch(relaunch);
            assertEquals(choices[position][1], main.btn_speedStart.getText().toString());
        }
    }
}
