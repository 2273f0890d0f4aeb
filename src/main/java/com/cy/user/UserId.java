/*
 * Gives a per-install user id. It is taken from a static cache if present, otherwise from "uid" in
 * the private "localdata" preferences, otherwise generated and saved.
 */
package com.cy.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvetix.common.NetworkUtils;

import java.util.UUID;

public class UserId {
    private static String prefsName = "localdata";
    private static String uid;

    public static String getUid(Context context) {
        if (!NetworkUtils.isEmpty(uid)) {
            return uid;
        }
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        uid = sp.getString("uid", "");
        if (NetworkUtils.isEmpty(uid)) {
            // First run: derive a short id from a random UUID and persist it
            uid = UUID.randomUUID().toString().substring(0, 13).replaceAll("-", "");
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("uid", uid);
            editor.commit();
        }
        return uid;
    }
}
