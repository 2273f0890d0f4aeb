package com.umeng.update;

/**
 * Stand-in for Umeng's update SDK: the answer to an update check.
 */
public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
