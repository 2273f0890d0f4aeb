/*
 * Sends the bytes of an input stream in an HTTP POST, one byte per write, records the byte count
 * and timestamps in TransferStats, and returns the server's status code. A socket timeout is
 * reported through onTimeout, and any other exception is only logged. In both failure cases the
 * returned code stays 0, so callers can treat 0 as a failed upload.
 */
package com.dalvetix.common;

import android.util.Log;

import com.cy.settings.TransferStats;
import com.cy.webspeedmeter.DownloadCallback;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 上传文件
 */
public class FileUploader {
	private static final String tag = FileUploader.class.getSimpleName() ;
	/**
	 * 文件上传
	 * 
	 * @param stream
	 * @param postUrl
	 * @param transferStat
	 * @param downloadCallback
	 * @return web server response code
	 */
	public static int uploadFile(InputStream stream, String postUrl, TransferStats transferStat, DownloadCallback downloadCallback) {
		int statusCode = 0;

		try {
			URL url = new URL(postUrl);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setConnectTimeout(5 * 1000);
			// 允许Input、Output，不使用缓存
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setUseCaches(false);
			// 使用POST方式
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=");

			DataOutputStream os = new DataOutputStream(httpURLConnection.getOutputStream());
			
			int bufferSize;
			// With a one-byte buffer, lastByteTime is updated after every single byte, at the cost
			// of one write and one clock read per byte.
			byte[] buffer = new byte[1]; 
			// transferStartTime stores the start time. lastByteTime stores the time of the last byte
			// written, so their difference is the upload duration in milliseconds.
			transferStat.transferStartTime = System.currentTimeMillis();	
			while ((bufferSize = stream.read(buffer)) != -1) {
				os.write(buffer, 0, bufferSize);
				transferStat.totalBytes += bufferSize;
				transferStat.lastByteTime = System.currentTimeMillis();
			}
			os.flush();
			stream.close();
			transferStat.finished = true;
			Log.i(tag, "upload-length: " +  transferStat.totalBytes/1024.0F + " kb");
			Log.i(tag, "upload-time: " + (transferStat.lastByteTime-transferStat.transferStartTime) + " millisecond");
			// getResponseCode runs after both timestamps are taken, so the logged time covers
			// writing into the connection's output stream and not the wait for the reply.
			statusCode = httpURLConnection.getResponseCode();
			os.close();
		} catch (SocketTimeoutException e) {
			downloadCallback.onTimeout();
			Log.e(tag, "上传测试超时" + postUrl);
		} catch (Exception e) {
			Log.e(tag, e.toString());
		}

		return statusCode;
	}
}
