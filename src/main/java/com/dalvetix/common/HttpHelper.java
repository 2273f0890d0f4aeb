/*
 * Networking helpers: a rate-limited toast shown on the main thread, a blocking GET that returns
 * the body as a string, and an asynchronous GET whose JSON reply goes to a success or failure
 * callback. httpGet returns the body only on HTTP 200 and an empty string for any other status.
 * After an exception it returns null, sets networkOk to false and shows a toast.
 */
package com.dalvetix.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.Date;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * HTTP访问类
 */
public class HttpHelper {

	/**
	 * 执行结果
	 */
	private static boolean networkOk = true;
	
	/**
	 * 最后一次短提示的显示时间，用于限制提示频率
	 */
	public static long lastToastTime = (new Date()).getTime();

	/**
	 * 短提示
	 * 
	 * @param context
	 * @param msg
	 */
	@SuppressLint("ShowToast")
	public static void showToast(final Context context, final String msg) {
		// 限制toast数量
		if ((new Date()).getTime() - lastToastTime < 3000) {
			// Calls made within 3000 ms of the last shown toast are dropped, not queued. Because
			// lastToastTime starts at class-load time, even the first call is dropped if it comes
			// within 3 s of that.
			return;
		}
		// The timestamp is updated before posting, so in a burst of calls only the first one gets
		// through.
		lastToastTime = (new Date()).getTime();
		// 非相同线程的消息提示
		// The toast is posted to the main thread, so a calling worker thread returns at once.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(context, msg, 500).show();
			}
		});
	}

	/**
	 * 发送Get请求
	 * 
	 * @param url
	 * @param context
	 * @return
	 */
	public static String httpGet(String url, Context context) {
		String result = "";
		BasicHttpParams httpParameters = new BasicHttpParams();
		// 超时设置
		int timeoutConnection = 3000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		// socket状态改变超时设置
		int timeoutSocket = 3000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpClient httpclient = new DefaultHttpClient(httpParameters);

		HttpGet httpGet = new HttpGet(url);

		try {
			HttpResponse httpResponse = httpclient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			}
		} catch (Exception e) {
			networkOk = false; 
			HttpHelper.showToast(context, "网络连接异常，请检查网络！");

			result = null;

		}
		// Reached on every path, because the exception is caught above and nothing returns early.
		httpclient.getConnectionManager().shutdown();
		return result;
	}

    public static void requestUpdate(String url, ResponseCallback successCallback, ResponseCallback failureCallback) {
        // Returns at once. The reply arrives later through JsonResponseHandler, which wraps it as
        // a JsonResponse for the matching callback.
        new AsyncHttpClient().get(url, null, new JsonResponseHandler(successCallback, failureCallback));
    }
}
