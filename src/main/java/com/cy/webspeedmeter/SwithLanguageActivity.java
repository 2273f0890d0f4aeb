/*
 * Portrait screen that lists languages from LanguageManager and switches the app language on a
 * tap. onCreate builds the list through a SimpleAdapter that maps each option's "language" and
 * "ischoose" values onto a text view and a toggle, with this activity as ViewBinder for the
 * toggle. A tap stores the chosen language and restarts the app through LanguageManager. Lifecycle
 * hooks report sessions to three analytics libraries.
 */
package com.cy.webspeedmeter;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.ToggleButton;

import com.cy.settings.LanguageManager;
import com.cy.webspeedmeter.view.TopBar;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.umeng.analytics.MobclickAgent;
import com.xyz.speedtest.R;

/**
 * 更换语言
 */
public class SwithLanguageActivity extends Activity implements AdapterView.OnItemClickListener, SimpleAdapter.ViewBinder {
    private LanguageManager languageHelper;
    private SimpleAdapter listAdapter;

    private void initLanguageList() {
        TopBar topBar = (TopBar) findViewById(R.id.language_topbar);
        topBar.setTopBarClickListener(new SwitchLanguageTopBarListener(this));

        languageHelper = new LanguageManager(this);

        ListView listView = (ListView) findViewById(R.id.switch_language_list);
        // Rows come from getLanguageOptions while taps are resolved by position through
        // getLanguages, so both lists must keep the same order.
        listAdapter = new SimpleAdapter(this, languageHelper.getLanguageOptions(),
                R.layout.item_switch_language, new String[]{"language", "ischoose"}, new int[]{
                R.id.switch_language_tv, R.id.switch_language_rbtn});
        listAdapter.setViewBinder(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(listAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swith_language);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏显示

        initLanguageList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 切换语言
        String language = languageHelper.getLanguages().get(position);
        ToggleButton rbtn = (ToggleButton) view.findViewById(R.id.switch_language_rbtn);
        languageHelper.setLanguage(language);
        languageHelper.restartApp();

        // Checks the tapped row's toggle by hand; setViewValue made the toggles non-clickable, so
        // the user cannot flip them directly.
        rbtn.setChecked(true);

        listAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng sessions pair onPause with onResume, while the Google Analytics and Flurry
        // sessions pair onStart with onStop.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
        FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_id));
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
        FlurryAgent.onEndSession(this);
    }

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        if (view instanceof ToggleButton) {
            ToggleButton tb = (ToggleButton) view;
            // Example: an "ischoose" value of "1" checks the toggle, while "0" or any other text
            // unchecks it.
            if(textRepresentation.equals("1")){
                tb.setChecked(true);
            }else{
                tb.setChecked(false);
            }
            // Non-clickable so a tap reaches the list's item click instead of only flipping the
            // toggle.
            tb.setClickable(false);
            // Returning true marks the toggle as bound; false leaves the text view to
            // SimpleAdapter's default binding.
            return true;
        }
        return false;
    }
}
