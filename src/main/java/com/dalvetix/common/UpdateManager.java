/*
 * Asks a server whether a newer version of this app exists and installs it. checkUpdate builds a
 * query from the package name, version name, stored language preference and store, and sends it
 * asynchronously. UpdateCheckCallback or UpdateErrorCallback then handle the reply through the
 * shared fields apkUrl, progressDialog, isManualCheck and context. Confirming the offer calls
 * showDownloadDialog, whose worker thread runs downloadApk and then installApk. A downloaded APK
 * is kept only if its package name and signatures match the installed app.
 */
package com.dalvetix.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.cy.config.ServerUrls;
import com.xyz.speedtest.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 更新检测及安装管理类
 */
public class UpdateManager {
	
	/**
	 * 视图界面
	 */
	private Activity activity;

    /**
     * 应用包名
     */
    private String packageName;

    /**
     * 版本名
     */
    private String versionName;

    /**
     * 安装包地址
     */
    String apkUrl;
    
    /**
     * 语言
     */
    public final String language = "zh-cn";
    
    /**
     * 应用商店
     */
    public final String store = "";
    
	/**
	 * The spinner for the update check. Each checkUpdate call creates a new one, and the reply
	 * callbacks hide it.
	 */
	ProgressDialog progressDialog;
	/**
	 * Set by checkUpdate. When true, the callbacks also tell the user that there is no update or
	 * that the check failed.
	 */
	boolean isManualCheck;
	Context context;

	/**
	 * 构造函数
	 * 
	 * @param ctx
	 * @param act
	 */
	public UpdateManager(Context ctx, Activity act) {
		context = ctx;

		activity = act;
		// If this fails, versionName stays null and shows up as "null" in the update URL. A null
		// packageName would also make hasMatchingSignature reject every download.
		try {
			packageName = context.getPackageName();
			versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (Exception e) {

		}
	}

    /**
     * 下载应用
     *
     * @param apkUrl
     * @param progressDialog
     * @return
     * @throws IOException
     */
    public File downloadApk(String apkUrl, ProgressDialog progressDialog) throws IOException {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            URL url = new URL(apkUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            // The maximum is the Content-Length in bytes and progress is the running byte total,
            // so a 2048-byte file ends at 2048 of 2048.
            progressDialog.setMax(conn.getContentLength());

            InputStream inputStream = conn.getInputStream();
            // The file always has the same name at the root of external storage, so each download
            // replaces the previous one.
            File file = new File(Environment.getExternalStorageDirectory(), "updata.apk");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(inputStream);

            byte[] buffer = new byte[1024];
            int length;
            int total = 0;
            while ((length = bis.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, length);
                total += length;
                progressDialog.setProgress(total);
            }

            fileOutputStream.close();
            bis.close();
            inputStream.close();
            // Checked only after the whole file is written. A file that does not match is deleted,
            // so it cannot be installed later.
            if (!hasMatchingSignature(file)) {
                file.delete();
                return null;
            }
            return file;
        }

        return null;
    }

    /**
     * 检查安装包与当前应用的包名及签名是否一致
     *
     * @param file
     * @return
     */
    private boolean hasMatchingSignature(File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        // Rejects an archive that cannot be read, has no signatures or belongs to another package,
        // before the installed app is looked up.
        if (archive == null || archive.signatures == null || packageName == null
                || !packageName.equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element in order, so the same certificates listed
            // in a different order do not match.
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 检查应用更新
     */
    public void checkUpdate() {
        // The no-argument form counts as a manual check, so the user sees the spinner and the
        // result either way.
        checkUpdate(true);
    }

    /**
     * 安装apk
     *
     * @param file
     */
    protected void installApk(File file) {
        // A null file, from a failed or rejected download, is ignored.
        if (file == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // A context that is not an Activity has nothing to finish.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }

        // With no activity supplied, context must be an Activity, or the cast below throws
        // ClassCastException.
        if (activity != null) {
            activity.finish();
            activity.startActivity(intent);
        } else {
            ((Activity) context).startActivity(intent);
        }
    }

    /**
     * 检查应用更新
     */
    public void checkUpdate(boolean isManualCheck) {
        this.isManualCheck = isManualCheck;
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        if (isManualCheck){
            progressDialog.setMessage(context.getText(R.string.update_dialog_newest_check));
            progressDialog.show();
        }

        // The language sent comes from the default shared preferences and falls back to "zh-cn"
        // when none is stored.
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString("language", "zh-cn");
        String url = ServerUrls.updateUrl + "?package=" + packageName + "&version=" + versionName + "&language=" + language + "&store=" + store;
        Log.i("dddd", url);

        // Returns at once. The callbacks run later and read the isManualCheck and progressDialog
        // values set above, so those must be set first.
        HttpHelper.requestUpdate(url, new UpdateCheckCallback(this), new UpdateErrorCallback(this));
	}

    /**
     * 启动异步线程下载在线版本
     */
	protected void showDownloadDialog() {
		ProgressDialog downloadDialog = new ProgressDialog(context);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setMessage("正在下载更新");
		downloadDialog.show();

        UpdateDownloadThread updateDownloadThread = new UpdateDownloadThread(this, downloadDialog);
        // The thread dismisses this dialog itself, both after a successful install and on failure.
        updateDownloadThread.start();
	}
}
