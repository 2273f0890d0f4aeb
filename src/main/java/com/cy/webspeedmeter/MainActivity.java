/*
 * Runs a network speed test on one screen and shows latency, download and upload figures on a
 * needle gauge, a result panel and a sliding drawer. restartClick resets the figures and calls
 * showSpeedTracking, which starts a LatencyTestThread and posts PostStatusRunnable 3000 ms later.
 * showPingCount then displays pingResult and starts a DownloadThread with a fresh downloadStats.
 * showSpeedDown and showSpeedUp turn downloadStats and uploadStats into text and needle angles,
 * and a finished download leads to showResaulting for the bandwidth rating. theSpeedDown and
 * reFresh keep those end-of-stage steps from repeating, while setNetworks and showError switch
 * between the result panel and the no-network layout.
 */
package com.cy.webspeedmeter;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvetix.common.MultiDirectionSlidingDrawer;
import com.dalvetix.common.NeedleAnimator;
import com.dalvetix.common.NetworkUtils;
import com.cy.settings.LanguageManager;
import com.cy.settings.TransferStats;
import com.cy.config.ShortcutHelper;
import com.cy.user.UserId;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.umeng.analytics.MobclickAgent;
import com.xyz.speedtest.R;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.concurrent.ScheduledExecutorService;

public class MainActivity extends Activity {

	/**
	 * Static, so it is shared by every instance. onKeyDown sets it on the first back press and
	 * exits on a later press while it is still true.
	 */
	static Boolean exitFlag = false;
	final String tag = MainActivity.class.getSimpleName();
	private MultiDirectionSlidingDrawer drawer = null;// 抽屉控件
	private LanguageManager langMgr = null;
	String country;
	private double ping = 0;
	private double speedd = 0;
	private String result = null;
	private FrameLayout layout_network = null;
	Button btn_speedStart = null;
	Button btn_speedAble = null;
	Button btn_speedIng = null;
	private Button btn_set = null;
	private TextView txt_delay = null;
	private TextView txt_speed = null;
	private TextView txt_speed_down_state = null;
	private TextView txt_speed_current_state = null;
	private TextView txt_speed_down_result = null;
	private TextView txt_connection_type = null;
	private TextView txt_bandwidth = null;
	private TextView txt_r1 = null;
	private TextView txt_r2 = null;
	private TextView txt_r3 = null;
	private TextView txt_r4 = null;
	private TextView txt_result = null;
	private TextView txt_network = null;
	private TextView txt_network_state = null;
	private String speedStrInfo;
	private String speedStrInfo1 = "";
	private String channel = "";

	private String speed1 = "0";


	ScheduledExecutorService executor;

	private TextView txt_unit_download;

	private TextView txt_unit_current;

	private TextView txt_unit_temp;
	private TextView txt_unit_download_result;
	private TextView txt_unit_upload;
	private TextView txt_unit_delay;
	private boolean reFresh = false;

	private LatencyTestThread ping_thread;

	private ImageView img_pinter = null;

	private UploadThread uploadThread;

	private DownloadThread downloadThread;
	private Object refreshLock = new Object();

	/**
	 * Registered for connectivity broadcasts in onCreate and unregistered in onDestroy, so it
	 * lives as long as the activity.
	 */
	private NetworkStateReceiver networkStateReceiver = new NetworkStateReceiver(this);
	private ImageView img_delay;

	private ImageView img_down;

	private ImageView img_up;

	private final int STATE_OF_IDEL = 1;
	private final int STATE_OF_PING = 2;
	private final int STATE_OF_DOWNLOAD = 3;
	private final int STATE_OF_UPLOAD = 5;

	private final int LEV_OF_LOW = 6;
	private final int LEV_OF_MID = 8;
	private final int LEV_OF_HIGH = 9;

	/**
	 * Duration handed to needleAnimator.rotateTo when the needle is sent back to 0 at the end of a
	 * stage.
	 */
	private final int INTERVAL_OF_GET_SPEED = 1000;// 获取上下载速度的时间间隔
	/**
	 * Duration handed to rotateTo for each live reading in showSpeedDown and showSpeedUp.
	 */
	private final int T_TO_GET_SPEED = 1000;
	private LinearLayout result_panel;

	private NeedleAnimator needleAnimator = null;

	byte[] result1 = null;
	String downloadUrl = "";
	String uploadUrl = "";
	String pingHost = "";
	private String upStr = "";
	/**
	 * showSpeedTracking sets this to the "——" placeholder. If it still holds that when
	 * showPingCount runs, the delay unit label is hidden.
	 */
	String pingResult = null;

	TransferStats downloadStats = null;
	TransferStats uploadStats = null;
	/**
	 * Download byte count at the previous tick. showSpeedDown subtracts it from totalBytes for the
	 * live delta, and showResaulting and showNetError put it back to 0 for the next run.
	 */
	private float lastDownloadBytes = 0;
	private String downloadString = "0.00";
	private float lastUploadSpeed = 0;
	private String uploadString = "0.00";
	/**
	 * True once showResaulting has run for the current download; restartClick clears it.
	 */
	private boolean theSpeedDown = false;

	/**
	 * showNetError reads this to choose between showing the no-network layout and toasting plus
	 * stopping the running test.
	 */
	boolean networkAvailable = false;

	Handler handler = new MainHandler(this);

	/**
	 * Runs ResetFlagTask 2000 ms after the first back press.
	 */
	Timer timer = new Timer();

	public MainActivity() {
	}

	/**
	 * Picks a random percentage from a band chosen by speed: up to 100 gives 30–39, up to 200 gives
	 * 40–59, up to 300 gives 60–79, above that 80–89. Opens the result drawer if it is closed.
	 */
	void showUsers(float speed) {
		// number stays 0 only for a NaN speed, since any other float satisfies one of the four
		// comparisons.
		int number = 0;
		if (speed <= 100) {
			number = (int) (30 + Math.random() * 10);
		} else if (speed > 100 && speed <= 200) {
			number = (int) (40 + Math.random() * 20);
		} else if (speed > 200 && speed <= 300) {
			number = (int) (60 + Math.random() * 20);
		} else if (speed > 300) {
			number = (int) (80 + Math.random() * 10);
		}
		String strFormat = getString(R.string.main_beat_users, "" + number
				+ "%");

		txt_result.setText(strFormat);
		if (!drawer.isOpened()) {
			drawer.open();
		}
	}

	/**
	 * With the network down this only switches to the error layout. Otherwise it toasts messageId,
	 * stops every needle animation, shuts the executor down and stops the download and image
	 * threads.
	 */
	void showNetError(int messageId) {
		if (!networkAvailable) {
			showError();
		} else {

			Toast.makeText(getApplicationContext(), getString(messageId),

			Toast.LENGTH_SHORT).show();
			needleAnimator.stopAnimation(img_delay);
			needleAnimator.stopAnimation(img_down);
			needleAnimator.stopAnimation(img_up);

			if (executor != null) {
				executor.shutdown();
				executor = null;
			}

			btn_speedStart.setVisibility(View.VISIBLE);
			btn_speedIng.setVisibility(View.GONE);
			if (downloadThread != null) {
				downloadThread.interrupt();
				downloadThread = null;
			}
			if (uploadThread != null) {
				uploadThread.interrupt();
				uploadThread = null;
			}
			// Zeroing lastDownloadBytes makes the next run's first delta count from zero instead
			// of from the aborted run's total.
			lastDownloadBytes = 0;
			downloadString = "0";
		}
	}

	/**
	 * Latency stage of a run. pingResult is reset before the thread starts, the delay icon fades
	 * in, and PostStatusRunnable is posted on the handler with a 3000 ms delay.
	 */
	private void showSpeedTracking() {
		pingResult = "——";
		ping_thread = new LatencyTestThread(this);
		ping_thread.start();
		needleAnimator.fadeIn(img_delay);
		handler.postDelayed(new PostStatusRunnable(this), 3000);
	}

	/**
	 * Ends the latency stage and begins the download one. It stops the delay icon, shows
	 * pingResult and gives the download a fresh TransferStats. It interrupts and drops any earlier
	 * DownloadThread before starting another, then fades in the download and upload icons.
	 */
	final void showPingCount() {
		needleAnimator.stopAnimation(img_delay);
		txt_delay.setText(pingResult);
		if ("——".equals(pingResult)) {
			txt_unit_delay.setVisibility(View.GONE);
		} else {
			txt_unit_delay.setVisibility(View.VISIBLE);
		}
		if (downloadStats != null) {
			downloadStats = null;
		}
		downloadStats = new TransferStats();
		if (downloadThread != null) {
			downloadThread.interrupt();
			downloadThread = null;
		}
		downloadThread = new DownloadThread(this);
		downloadThread.start();

		needleAnimator.fadeIn(img_down);
		needleAnimator.fadeIn(img_up);
	}

	/**
	 * Stops the download and shows its final figures. dl is the transfer time in milliseconds;
	 * mb divides totalBytes by it in per-second terms and then by 1024 and 128. For
	 * example, 2,621,440 and dl = 10,000 give 256 per second, then 2 after dividing by 128.
	 */
	private void showResaulting() {
		if (downloadThread != null) {
			downloadThread.interrupt();
			downloadThread = null;
		}
		
		
		txt_speed.setText("0.00");
		// Keeps the last live reading from showSpeedDown after the gauge text is zeroed.
		speedStrInfo1 = speedStrInfo;
		txt_speed_down_result.setText(downloadString);
		long dl = downloadStats.lastByteTime - downloadStats.transferStartTime;
		float mb = downloadStats.totalBytes / 1024.0f / (dl / 1000.0f)
				/ 128.0f;
		int mb_speed = Math.round(mb);

		// Math.round then a floor of 1, so an mb of 0.4 rounds to 0 and is still shown as "1M".
		// From here on mb_speed is at least 1.
		if (mb_speed <= 0) {
			mb_speed = 1;
		}
		txt_bandwidth.setText(mb_speed + "M");

		// With mb_speed a whole number of at least 1, the bands are 1, 2, 3 to 4, and 5 or more. A
		// value of 1 gives two smooth and two slow rows, 2 gives two good and two smooth, 3 to 4
		// gives three good and one smooth, and 5 and up gives four good.
		if (mb_speed <= 1) {
			txt_r1.setText(getString(R.string.main_smooth));
			txt_r2.setText(getString(R.string.main_smooth));
			txt_r3.setText(getString(R.string.main_slow));
			txt_r4.setText(getString(R.string.main_slow));
		} else if (mb_speed > 1 && mb_speed <= 2) {
			txt_r1.setText(getString(R.string.main_good));
			txt_r2.setText(getString(R.string.main_good));
			txt_r3.setText(getString(R.string.main_smooth));
			txt_r4.setText(getString(R.string.main_smooth));
		} else if (mb_speed > 2 && mb_speed <= 4) {
			txt_r1.setText(getString(R.string.main_good));
			txt_r2.setText(getString(R.string.main_good));
			txt_r3.setText(getString(R.string.main_good));
			txt_r4.setText(getString(R.string.main_smooth));
		} else if (mb_speed > 4) {
			txt_r1.setText(getString(R.string.main_good));
			txt_r2.setText(getString(R.string.main_good));
			txt_r3.setText(getString(R.string.main_good));
			txt_r4.setText(getString(R.string.main_good));
		}
		
		lastDownloadBytes = 0;
		
		needleAnimator.stopAnimation(img_down);
		needleAnimator.stopAnimation(img_up);
		txt_speed.setText("0.00");
		// Returns the needle to 0 over INTERVAL_OF_GET_SPEED before the start button is shown
		// again.
		needleAnimator.rotateTo(0, INTERVAL_OF_GET_SPEED);
		
		btn_speedStart.setVisibility(View.VISIBLE);
		btn_speedIng.setVisibility(View.GONE);

		// PostSpeedRunnable is posted 1500 ms later, after the needle has been sent back to 0.
		handler.postDelayed(new PostSpeedRunnable(this), 1500);
		
		
		// theSpeedDown is set before the tracker check, so later ticks never run this again.
		theSpeedDown = true;
		// Tracker events go out only when both figures are non-zero, which keeps the divisions out
		// of division by zero.
		if (downloadStats.totalBytes != 0 && dl != 0) {

			// totalBytes / (dl * 1.024) equals totalBytes / 1024 / (dl / 1000), which is KB per
			// second. For example, 2,621,440 bytes over dl = 10,000 gives 2,621,440 / 10,240 =
			// 256. total is the same byte count in KB, 2560 for that example.
			long fluxo = (long) (downloadStats.totalBytes / ((dl) * 1.024));
			long total = downloadStats.totalBytes / 1024;
			EasyTracker tracker = EasyTracker.getInstance(this);
			tracker.send(MapBuilder.createEvent("总量测试结果", 
					"下载总量", "总量标签", Long.valueOf(total)).set("值", "" + total).build());
			
			tracker.send(MapBuilder.createEvent("速度测试结果",
					"下载速度", "速度标签", Long.valueOf(fluxo)).set("&ev", "" + fluxo).build());
		}
	}

	/**
	 * Runs once per tick while the download is going. The first figure is the delta since the last
	 * tick, used for the live needle. The second is the running average: totalBytes over dl
	 * milliseconds.
	 */
	final void showSpeedDown() {
		if (!downloadStats.finished) {
			DecimalFormat fmat1 = new DecimalFormat("0.0");

			// Delta since the last tick, in KB. With 3,072,000 bytes now against 2,560,000 before,
			// the delta is 500, shown as "500.0" K/s. A 2,097,152-byte delta gives 2048, which
			// crosses the 1000 limit and shows "2.0" M/s.
			float downlo = (downloadStats.totalBytes - lastDownloadBytes) / 1024.0f;
			long dl = downloadStats.lastByteTime -
					downloadStats.transferStartTime;

			if (downlo < 1000) {
				txt_unit_temp.setText("K/s");
				txt_unit_current.setText("k/s");
				speedStrInfo = fmat1.format(downlo);
			} else {
				txt_unit_temp.setText("M/s");
				txt_unit_current.setText("m/s");
				
				speedStrInfo = fmat1.format(downlo / 1024);
			}
			
			// Saved only after the delta is taken, so the next tick measures just the bytes that
			// arrived since this one.
			lastDownloadBytes = downloadStats.totalBytes;
			
			try {

				float downs = downloadStats.totalBytes / 1024.0f;
				float speedss = downs / (dl / 1000.0f);
				

				if (speedss < 1000) {
					
					// Running average. For example, totalBytes 5,120,000 over dl = 10,000 gives
					// 5000 KB / 10 s = 500, shown as "500.0" k/s. Averages of 1000 and above are
					// divided by 1024 again and shown in m/s.
					downloadString = fmat1
							.format(downloadStats.totalBytes / 1024.0f
									/ (dl / 1000.0f));
					txt_unit_download.setText("k/s");
					txt_unit_download_result.setText("k/s");
				} else {
					
					downloadString = fmat1.format(downloadStats.totalBytes
							/ 1024.0f / (dl / 1000.0f)
							/ 1024.0f);
					txt_unit_download_result.setText("m/s");
					txt_unit_download.setText("m/s");
				}
				
				txt_speed_down_state.setText(downloadString);
				// downloadString holds a decimal such as "12.3", which Long.parseLong rejects. The
				// catch below then swallows that error, so averageSpeed is left unchanged for such
				// values.
				downloadStats.averageSpeed = Long.parseLong(downloadString);
			} catch (Exception e) {
				e.toString();
			}
			txt_speed.setText(speedStrInfo);
			txt_speed_current_state.setText(speedStrInfo);
			// The needle always gets the KB delta, whatever unit the text shows.
			needleAnimator.rotateTo(downlo, T_TO_GET_SPEED);
		} else {
			if (!theSpeedDown) {
				showResaulting();
				
			}
		}
	}

	/**
	 * The upload has no per-tick delta. The needle shows bytes in KB divided by elapsed seconds
	 * from the uploadStats fields.
	 */
	final void showSpeedUp() {

		DecimalFormat fmat1 = new DecimalFormat("0.0");
		float downlo = uploadStats.totalBytes / 1024.0f;

		float dl = (uploadStats.lastByteTime
				- uploadStats.transferStartTime) / 1000.0f;

		// Average since the upload started. For example, 1,048,576 bytes over 4 seconds is 1024 KB
		// / 4 = 256, shown as "256.0" k/s. From 1024 KB/s up, the figure is divided by 1024 and
		// shown in m/s.
		float nowSpeed = downlo / dl;

		try {
			if (nowSpeed < 1024) {
				
				txt_unit_temp.setText("K/s");
				txt_unit_current.setText("k/s");
				if (txt_unit_upload != null) {
					txt_unit_upload.setText("k/s");
				}
				uploadString = fmat1.format(downlo / dl);
				
				
			} else {
				
				txt_unit_temp.setText("M/s");
				txt_unit_current.setText("m/s");
				if (txt_unit_upload != null) {
					txt_unit_upload.setText("m/s");
				}
				uploadString = fmat1.format(downlo / dl
						/ 1024);
				
				
			}

		} catch (Exception e) {
		}

		// The current-state text is updated on every call, while txt_speed and the needle follow
		// the upload only until uploadStats.finished is set.
		txt_speed_current_state.setText(uploadString);
		if (!uploadStats.finished) {
			txt_speed.setText(uploadString);
			needleAnimator.rotateTo(downlo / dl, T_TO_GET_SPEED);
		} else {
			// Finished upload: the needle goes back to 0 and the start button returns.
			needleAnimator.stopAnimation(img_up);
			txt_speed.setText("0.00");
			needleAnimator.rotateTo(0, INTERVAL_OF_GET_SPEED);
			
			btn_speedStart.setVisibility(View.VISIBLE);
			btn_speedIng.setVisibility(View.GONE);
			
			// reFresh is set by restartClick. Only the first finished tick after a restart starts
			// SpeedUpdateThread, because the flag is cleared under refreshLock.
			synchronized (refreshLock) {
				if (reFresh) {
					new SpeedUpdateThread(this).start();
					reFresh = false;
				}
			}
		}

	}

	/**
	 * A getNetworkType result of 0 is handled as no connection. Any other value hides the error
	 * layout and shows the result panel with the start button. The type name goes to both labels
	 * either way.
	 */
	final void setNetworks() {
		
		int netstatus = NetworkUtils.getNetworkType(this);
		String state1 = NetworkUtils.getNetworkTypeName(this, netstatus);
		txt_network_state.setText(state1);
		txt_connection_type.setText(state1);
		if (netstatus == 0) {
			
			
			showError();
		} else {
			layout_network.setVisibility(View.GONE);

			btn_speedAble.setVisibility(View.GONE);


			result_panel.setVisibility(View.VISIBLE);

			btn_speedStart.setVisibility(View.VISIBLE);
			btn_speedIng.setVisibility(View.GONE);
			
		}
	}

	/**
	 * Switches the screen to the no-network state. The icon animations are stopped only when
	 * needleAnimator and all three icons are set.
	 */
	final void showError() {
		result_panel.setVisibility(View.GONE);
		txt_network.setText(getString(R.string.main_no_network));
		layout_network.setVisibility(View.VISIBLE);
		btn_speedAble.setVisibility(View.VISIBLE);
		btn_speedIng.setVisibility(View.GONE);
		btn_speedStart.setVisibility(View.GONE);
		if (needleAnimator != null && img_up != null && img_delay != null && img_down != null) {
			needleAnimator.stopAnimation(img_up);
			needleAnimator.stopAnimation(img_delay);
			needleAnimator.stopAnimation(img_down);
		}
	}

	/**
	 * Toasts a generic download error, then switches to the no-network layout through showError.
	 */
	final void showDownloadError() {
		Toast.makeText(getApplicationContext(), getString(R.string.down_error_others), Toast.LENGTH_SHORT).show();
		showError();
	}

	final void stopLoading() {
	}

	/**初始化语言**/

	public void initLang(){
		// onCreate calls this before setContentView, so whatever language setLanguage applies is
		// in place when the layout is inflated.
		langMgr = new LanguageManager(this);

		String lang = langMgr.getSavedLanguage();


		langMgr.setLanguage(lang);
	}
	/**
	 * Needs setContentView first. It also builds the NeedleAnimator around the pointer image and
	 * starts in the no-network button state, with only btn_speedAble visible until setNetworks or
	 * showError changes it.
	 */
	protected void findViews() {
		layout_network = (FrameLayout) findViewById(R.id.layout_network);
		result_panel = (LinearLayout) findViewById(R.id.layout_result);
		btn_speedStart = (Button) findViewById(R.id.btn_speedStart);
		btn_speedAble = (Button) findViewById(R.id.btn_speedAble);
		btn_speedIng = (Button) findViewById(R.id.btn_speedIng);

		btn_set = (Button) findViewById(R.id.btn_set);

		txt_delay = (TextView) findViewById(R.id.txt_delay);
		txt_speed = (TextView) findViewById(R.id.txt_speed);
		txt_speed_down_state = (TextView) findViewById(R.id.txt_speed_down_state);
		txt_speed_current_state = (TextView) findViewById(R.id.txt_speed_current_state);
		txt_speed_down_result = (TextView) findViewById(R.id.txt_speed_down_result);

		txt_connection_type = (TextView) findViewById(R.id.txt_connection_type);
		txt_bandwidth = (TextView) findViewById(R.id.txt_bandwidth);
		txt_r1 = (TextView) findViewById(R.id.txt_r1);
		txt_r2 = (TextView) findViewById(R.id.txt_r2);
		txt_r3 = (TextView) findViewById(R.id.txt_r3);
		txt_r4 = (TextView) findViewById(R.id.txt_r4);
		txt_result = (TextView) findViewById(R.id.txt_result);
		txt_network = (TextView) findViewById(R.id.txt_network);
		txt_network_state = (TextView) findViewById(R.id.network_state);
		txt_unit_download = (TextView) findViewById(R.id.txt_unit_download);
		txt_unit_current = (TextView) findViewById(R.id.txt_unit_current);
		txt_unit_temp = (TextView) findViewById(R.id.txt_unit_temp);
		txt_unit_download_result = (TextView) findViewById(R.id.txt_unit_download_result);
		txt_unit_delay = (TextView) findViewById(R.id.txt_unit_delay);

		
		img_pinter = (ImageView) findViewById(R.id.point);


		drawer = (MultiDirectionSlidingDrawer) this
				.findViewById(R.id.drawer);

		img_delay = (ImageView) findViewById(R.id.img_delay);
		img_down = (ImageView) findViewById(R.id.img_down);
		img_up = (ImageView) findViewById(R.id.img_up);

		needleAnimator = new NeedleAnimator(img_pinter);

		btn_speedAble.setVisibility(View.VISIBLE);
		btn_speedIng.setVisibility(View.GONE);
		btn_speedStart.setVisibility(View.GONE);

		
	}

	protected void bindListeners() {
		btn_speedStart.setOnClickListener(new MainActionListener(this));
		btn_set.setOnClickListener(new OpenSettingsListener(this));
		layout_network.setOnClickListener(new OpenWirelessSettingsListener(this));
	}

	/**
	 * Clears theSpeedDown so the coming download can reach showResaulting again, and sets reFresh
	 * for showSpeedUp. It then closes the drawer, puts every result field back to its waiting text
	 * and shows the in-progress button before the latency stage begins.
	 */
	protected void restartClick() {
		
		theSpeedDown = false;
		reFresh = true;
		
		if (drawer.isOpened()) {
			drawer.close();
		}

		txt_delay.setText("0.00");
		txt_speed_down_result.setText("0.00");
		txt_speed_down_state.setText("0.00");
		txt_speed_current_state.setText("0.00");
		txt_bandwidth.setText("0M");
		txt_r1.setText(getResources().getString(R.string.main_wait));
		txt_r2.setText(getResources().getString(R.string.main_wait));
		txt_r3.setText(getResources().getString(R.string.main_wait));
		txt_r4.setText(getResources().getString(R.string.main_wait));

		btn_speedStart.setVisibility(View.GONE);
		btn_speedIng.setVisibility(View.VISIBLE);
		showSpeedTracking();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);	
		// The locale's country code is read before initLang runs.
		country = this.getResources().getConfiguration().locale.getCountry();
		initLang();
		setContentView(R.layout.activity_main);
	
		findViews();
		bindListeners();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Connectivity changes reach networkStateReceiver from here until onDestroy unregisters
		// it.
		registerReceiver(networkStateReceiver, filter);
		channel = UserId.getUid(this);
		ShortcutHelper sc = new ShortcutHelper(this);
        sc.addShortcut(getString(R.string.app_name));
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 unregisterReceiver(networkStateReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press sets exitFlag, toasts and schedules ResetFlagTask on timer 2000 ms
		// later. A press while exitFlag is still true calls finish and then System.exit(0), ending
		// the process.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (!exitFlag) {
				exitFlag = true;
				Toast.makeText(getBaseContext(), getString(R.string.main_exit),
						Toast.LENGTH_SHORT).show();
				ResetFlagTask task = new ResetFlagTask(this);
				timer.schedule(task, 2000);
			} else {
				finish();
				System.exit(0);
			}
		}
		// false is returned for every key, back included, so the event is not marked as handled
		// here.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng session tracking is paired across onPause and onResume.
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
			
		    // Google Analytics and Flurry sessions start here and end in onStop, with Flurry keyed
		    // by the flurry_id string resource.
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
