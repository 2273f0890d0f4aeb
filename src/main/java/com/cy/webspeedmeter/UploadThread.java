/*
 * Thread that uploads the bundled asset Chrysanthemum.jpg to the activity's uploadUrl, counting
 * bytes in uploadStats and reporting failures through UploadListener.
 */
package com.cy.webspeedmeter;

import java.io.FileNotFoundException;
import java.io.IOException;

import com.dalvetix.common.FileUploader;

class UploadThread extends Thread {
    /**
     * No constructor sets this, so callers must assign it before start().
     */
    MainActivity activity;

    public void run() {
        super.run();
        UploadListener listener = new UploadListener(this);
        try {
            FileUploader.uploadFile(activity.getAssets().open("Chrysanthemum.jpg"),
                    activity.uploadUrl, activity.uploadStats, listener);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
