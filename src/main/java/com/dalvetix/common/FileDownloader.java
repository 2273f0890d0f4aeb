/*
 * Downloads a URL into a stream the caller supplies, records byte counts and timestamps in a
 * shared TransferStats, and reports through a DownloadCallback. A response under 10 KB is rejected
 * with onUnknownError before any body byte is read. Otherwise onStarted fires, and 1 KB chunks are
 * copied until the stream ends or transferStat.finished is set from outside the loop. A timeout,
 * an unknown host, a malformed URL and any other exception each go to their own callback.
 */
package com.dalvetix.common;

import android.util.Log;

import com.cy.settings.TransferStats;
import com.cy.webspeedmeter.DownloadCallback;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

/**
 * 下载文件
 */
public class FileDownloader{
	private static final String tag = FileDownloader.class.getSimpleName();
	/**
	 * 下载文件
	 * @param address 下载地址
	 * @param transferStat 传输统计
	 * @param downloadCallback 下载状态回调
	 * @param OutputStream 下载字节流写入的输出流
	 */
	public static void downloadFile(String address, TransferStats transferStat, DownloadCallback downloadCallback,FileOutputStream OutputStream){
		InputStream is = null;
		try {
			URL url = new URL(address);
			URLConnection con = url.openConnection();
			con.setConnectTimeout(10000);
			con.setRequestProperty("User-Agent",
					"Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US; rv:1.7.6)");
			con.setRequestProperty("gzip", "deflate");
			con.setReadTimeout(10000);
			// URLConnection.getContentLength returns -1 when the length is unknown, and -1 is also
			// below the 10 KB threshold.
			int maxBufferSize = con.getContentLength();
			
			is = con.getInputStream();

			transferStat.bufferSize = maxBufferSize;			
			Log.i(tag, "download-length: " + maxBufferSize/1024.0F+"KB");
			// For example, 8192 bytes gives 8.0 KB, which is below 10, so the test is cancelled.
			// 10240 bytes gives exactly 10.0, so the download goes ahead.
			if((float)maxBufferSize/1024<10){
				//如果下载文件小于10KB，则取消测网速
				
				downloadCallback.onUnknownError();
				return;
			}
			
			// create a buffer...
			byte[] buffer = new byte[1024];
			int bufferSize;
			// transferStartTime is set to the start time in milliseconds, and lastByteTime to the time
			// of the latest chunk. Their difference gives the logged duration.
			transferStat.transferStartTime = System.currentTimeMillis();	
			
			downloadCallback.onStarted();
			
			while ((bufferSize = is.read(buffer)) != -1) {
				// The flag is checked before the write, so a chunk read after finished was set is
				// dropped and not counted in totalBytes.
				if(transferStat.finished) {
					OutputStream.close();
					is.close();
					break ;
				}
				
				OutputStream.write(buffer, 0, bufferSize);
				transferStat.totalBytes+=bufferSize;
				transferStat.lastByteTime=System.currentTimeMillis();
			}
			OutputStream.close();
			// Set after the loop however it ended, so the stats show completion after a stop
			// request as well.
			transferStat.finished = true;
			Log.i(tag, "download-time: "+ (transferStat.lastByteTime-transferStat.transferStartTime) + " millisecond");
		} catch (SocketTimeoutException e) {
			downloadCallback.onTimeout();
			Log.e(tag, "下载超时" + address);
		} catch (UnknownHostException e) {
			downloadCallback.onError();
			Log.e(tag, "域名解析错误:" + address);
		} catch (MalformedURLException e) {
			downloadCallback.onNetworkError();
			Log.e(tag, "下载URL地址错误:" + address);
		} catch (Exception e) {
			downloadCallback.onUnknownError();
			Log.e(tag, "下载出现错误:" + e.toString());
		} finally {
            if (is != null) {
                try{
                    is.close();
                }catch (Exception e) {
                }
            }
		}
	}
}
