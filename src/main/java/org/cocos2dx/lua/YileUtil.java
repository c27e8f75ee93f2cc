/*
 * Gives the device a lasting id: a random UUID kept under "uuid" in the private "yile"
 * preferences.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class YileUtil {

    private static String PREFS = "yile";
    private static String KEY_UUID = "uuid";

    /**
     * 设备id：第一次生成随机UUID并保存，之后一直返回同一个
     */
    public static synchronized String getUUID(Context context) {
        // synchronized keeps two first calls from saving two different ids.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
