/*
 * Keeps the logged-in user as Gson JSON under the "userInfo" preference key and reads single
 * fields back from it. Each getter reloads and reparses the stored JSON, so it sees the latest
 * setUserInfo, and it returns null when nothing is stored.
 */
package com.dallafen.sender.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.dallafen.sender.ui.user.model.UserModel;

public class UserInfoUtils {
    public final static String USER_INFO = "userInfo";
    /**
     * Each getter reassigns this before reading it.
     */
    private static UserModel user;

    /**
     * A null user is ignored, so this cannot clear the stored profile; the old JSON stays.
     */
    public static void setUserInfo(Context mContext, UserModel user) {
        Gson gson = new Gson();
        if (user != null) {
            PreferencesUtils.putString(mContext, USER_INFO, gson.toJson(user));
            LogUtils.i("存入成功");
        }
    }

    public static UserModel getUserInfo(Context mContext) {
        String json = PreferencesUtils.getString(mContext, USER_INFO);
        Gson gson = new Gson();
        // A missing or empty value gives null, and JSON that does not match UserModel makes Gson
        // throw.
        return (json != null && !json.isEmpty()) ? gson.fromJson(json, UserModel.class) : null;
    }

    public static String getUid(Context mContext) {
        user = getUserInfo(mContext);
        if (user != null) {
            // String.valueOf turns the field into text, and an object field that is null becomes
            // the string "null". Only a missing profile makes these getters return null.
            return String.valueOf(user.getId());
        }

        return null;
    }

    public static String getToken(Context mContext) {
        user = getUserInfo(mContext);
        if (user != null) {
            return String.valueOf(user.getToken());
        }
        return null;
    }


    public static String getImg(Context mContext) {
        user = getUserInfo(mContext);
        if (user != null) {
            return String.valueOf(user.getImageurl());
        }
        return null;
    }

    public static String getTel(Context mContext) {
        user = getUserInfo(mContext);
        if (user != null) {
            return String.valueOf(user.getTel());
        }
        return null;
    }

    public static String getName(Context mContext) {
        user = getUserInfo(mContext);
        if (user != null) {
            return String.valueOf(user.getName());
        }
        return null;
    }
}
