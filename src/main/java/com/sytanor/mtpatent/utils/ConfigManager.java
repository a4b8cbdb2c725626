/*
 * Lazily created process-wide holder around one SharedPreferences file named config, storing the
 * user id, login name and password as strings. instance must be followed by init before any getter
 * or setter is called, because mSharedPreferences stays null until init opens the file.
 */
package com.sytanor.mtpatent.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences封装
 */
public class ConfigManager {

    /**
     * Created on first call to instance and reused after that.
     */
    private static ConfigManager sConfigManager = null;

    private static String CONFIG_NAME = "config";
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String USER_PWD = "user_pwd";

    private Context mCtx = null;

    private SharedPreferences mSharedPreferences = null;

    /**
     * Creates the instance on first use only. init still has to be called separately to open the
     * preferences.
     */
    public static ConfigManager instance() {
        if (sConfigManager == null) {
            sConfigManager = new ConfigManager();
        }
        return sConfigManager;
    }

    /**
     * Calling init again replaces the stored context and reopens the same file.
     */
    public void init(Context context) {
        mCtx = context;
        // MODE_PRIVATE restricts the file to this app.
        mSharedPreferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取用户密码
     */
    public String getUserPwd() {
        // Returns an empty string when nothing has been saved.
        return mSharedPreferences.getString(USER_PWD, "");
    }

    /**
     * 设置用户密码
     */
    public void setUserPwd(String pwd) {
        // commit writes synchronously, so the value is on disk when this returns.
        mSharedPreferences.edit().putString(USER_PWD, pwd).commit();
    }

    /**
     * 获取用户登录账号
     */
    public String getUserName() {
        return mSharedPreferences.getString(USER_NAME, "");
    }

    /**
     * 设置用户登录账号
     */
    public void setUserName(String userName) {
        mSharedPreferences.edit().putString(USER_NAME, userName).commit();
    }

    /**
     * 获取用户ID
     */
    public String getUserID() {
        return mSharedPreferences.getString(USER_ID, "");
    }

    /**
     * 设置用户ID
     */
    public void setUserId(String userId) {
        mSharedPreferences.edit().putString(USER_ID, userId).commit();
    }
}
