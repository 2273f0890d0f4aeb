/*
 * Settings list with three rows: language, version and feedback. A SimpleAdapter maps each row's
 * KEY_NAME and KEY_STATE values to two text views of item_settings. onCreate inflates the layout,
 * optionally applies a slide transition, then initList sets up the top bar, creates
 * mLanguageManager and fills the list from buildItems. onItemClick acts on the row position, so
 * the order in buildItems and the cases there must stay in step: 0 opens SwithLanguageActivity, 1
 * runs UpdateManager.checkUpdate and 2 opens Umeng feedback.
 */
package com.cy.webspeedmeter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dalvetix.common.UpdateManager;
import com.cy.settings.LanguageManager;
import com.cy.webspeedmeter.view.TopBar;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.xyz.speedtest.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置界面
 */
public class SettingsActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private LanguageManager mLanguageManager;

	/**
	 * Map keys per row. SimpleAdapter binds KEY_NAME to item_settings_name_tv and KEY_STATE to
	 * item_settings_state_tv.
	 */
	private static final String KEY_NAME = "name";
	private static final String KEY_STATE = "state";


	private TopBar mTopBar;
	
	/**
	 * 初始化顶部导航
	 */
	private void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topBar);
		mTopBar.setTopBarClickListener(new SettingsTopBarListener(this));
	}

	/**
	 * 初始化数据
	 */
	private void initList() {
		initTopBar();
		// Created before buildItems runs, which reads the current language name from it for the
		// first row.
		mLanguageManager = new LanguageManager(this);

		// grab the existing list view
		ListView listView = (ListView) findViewById(R.id.setup_list);

		// construct the adapter from the array
		listView.setAdapter(new SimpleAdapter(this, buildItems(),
				R.layout.item_settings, new String[] { KEY_NAME, KEY_STATE },
				new int[] { R.id.item_settings_name_tv,
						R.id.item_settings_state_tv }));

		// listen for clicks on items
		listView.setOnItemClickListener(this);

	}

	private List<Map<String, String>> buildItems() {
		// Row order here is the position order that onItemClick switches on.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// 语言
		Map<String, String> item1 = new HashMap<String, String>();
		item1.put(KEY_NAME, getString(R.string.setup_name_language));
		item1.put(KEY_STATE, mLanguageManager.getCurrentLanguageName());
		list.add(item1);
		// 版本
		Map<String, String> item2 = new HashMap<String, String>();
		item2.put(KEY_NAME, getString(R.string.setup_name_version));
		item2.put(KEY_STATE, getVersionLabel());
		list.add(item2);
		// 建议
		Map<String, String> item3 = new HashMap<String, String>();
		item3.put(KEY_NAME, getString(R.string.setup_name_idea));
		// The feedback row has no state, so its state text view shows empty.
		item3.put(KEY_STATE, "");
		list.add(item3);

		return list;
	}

	/**
	 * Returns versionName followed by the setup_name_version_value string. If the package lookup
	 * fails, version becomes that string too, so it appears twice.
	 */
	private String getVersionLabel() {
		PackageManager pm = getPackageManager();
		String version = "";
		try {
			version = pm.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = getString(R.string.setup_name_version_value);
		}
		return version+getString(R.string.setup_name_version_value);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup);
		 // The slide transition is applied only when the launching intent has extra setupL equal
		 // to "1".
		 if (getIntent().getStringExtra("setupL") != null && "1".equals(getIntent().getStringExtra("setupL"))){
			 //有滑动效果
			 overridePendingTransition(android.R.anim.slide_in_left,
			            android.R.anim.slide_out_right );
		 }
		initList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow buildItems: language, version, feedback. Any other position does
		// nothing.
		switch (position) {
		case 0:
			startActivity(new Intent(this, SwithLanguageActivity.class));
			break;
		case 1:
			UpdateManager mUpdateManager = new UpdateManager(this, getParent());
			mUpdateManager.checkUpdate();
			break;
		case 2:
			FeedbackAgent agent = new FeedbackAgent(this);
			agent.startFeedbackActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
	    // Analytics and Flurry sessions begin here and end in onStop.
	    super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
	    
	    FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_id));
	}

	/** 退出时的处理 */
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
		FlurryAgent.onEndSession(this);
	}
	

}
