/*
 * Settings screen with back, update check, rating and network rows, each wired in bindListeners to
 * a listener built with this activity. onCreate inflates the layout, looks up views, binds
 * listeners and starts a PollingThread. refreshNetworkVisibility shows the network row only when
 * NetworkUtils reports type 0. checkForUpdate routes Umeng's update result to an UpdateListener,
 * and updateHandler is a SetHandler given this activity.
 */
package com.cy.webspeedmeter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvetix.common.NetworkUtils;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.xyz.speedtest.R;

public class SetActivity extends Activity {

	private Button btn_back = null;
	TextView txt_hasUpdate = null;

	private TextView txt_network = null;
	private FrameLayout layout_update = null;
	private FrameLayout layout_score = null;
	private FrameLayout layout_network = null;

	private final int updateRequestCode = 4;

	Handler updateHandler = new SetHandler(this);

	/**
	 * Type 0 is treated as offline, so the network row appears only then.
	 */
	final void refreshNetworkVisibility() {
		int netstatus = NetworkUtils.getNetworkType(this);
		if (netstatus == 0) {
			layout_network.setVisibility(View.VISIBLE);
		} else {
			layout_network.setVisibility(View.GONE);
		}
	}

	/**
	 * 检查应用更新
	 */
	final void checkForUpdate() {
		// Auto-popup is switched off before update, so Umeng shows no dialog of its own and the
		// result goes to the UpdateListener set next.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UpdateListener(this));
		UmengUpdateAgent.update(this);
	}

	/**
	 * Must run after setContentView, since bindListeners uses every view found here except
	 * txt_hasUpdate and txt_network.
	 */
	protected void findViews() {
		btn_back = (Button) findViewById(R.id.btn_back);
		txt_hasUpdate = (TextView) findViewById(R.id.txt_hasUpdate);
		txt_network = (TextView) findViewById(R.id.txt_network);
		layout_update = (FrameLayout) findViewById(R.id.layout_update);
		layout_score = (FrameLayout) findViewById(R.id.layout_score);
		layout_network = (FrameLayout) findViewById(R.id.layout_network);
	}

	protected void bindListeners() {
		btn_back.setOnClickListener(new CloseClickListener(SetActivity.this));
		layout_update.setOnClickListener(new SettingsActionListener(this));
		layout_score.setOnClickListener(new RateAppListener(this));
		layout_network.setOnClickListener(new SetWirelessSettingsListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		findViews();
		bindListeners();

		// A new PollingThread starts on each onCreate and gets this activity.
		new PollingThread(SetActivity.this).start();
	}



	@Override
	protected void onPause() {
		super.onPause();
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
	    // Analytics and Flurry sessions begin here and end in onStop; Umeng's are paired across
	    // onPause and onResume.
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
