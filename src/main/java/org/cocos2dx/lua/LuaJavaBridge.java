/*
 * Lua polls the queue oldest first, so the order of messages from every Java producer is kept, and
 * an empty string means nothing is waiting. callPlatformFunc is the only path from Lua to
 * PlatformSDK, and it needs AppActivity.instance to be set.
 */
package org.cocos2dx.lua;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Messages both ways between Lua and Java. Java queues '|'-joined messages that Lua takes one by
 * one; Lua reaches PlatformSDK's jobs that need the Activity through callPlatformFunc.
 */
public class LuaJavaBridge {

    private static String TAG = "LuaJavaBridge";
    // SDK answers may be queued from any thread.
    private static final ConcurrentLinkedQueue<String> mMessages = new ConcurrentLinkedQueue<>();

    /**
     * Never blocks; a null msg throws NullPointerException from ConcurrentLinkedQueue.
     */
    public static void pushPlatformFunc(String msg) {
        mMessages.add(msg);
    }

    /**
     * Lua取最早的一条消息，没有时返回""
     */
    public static String popPlatformFunc() {
        String msg = mMessages.poll();
        // Because "" means none, a pushed "" cannot be told apart from an empty queue, and
        // TestSupport.popAll stops on it.
        return msg == null ? "" : msg;
    }

    /**
     * Lua's bridge passes only strings, numbers and booleans: func names the PlatformSDK method,
     * param is its one argument as text. Runs on the UI thread of AppActivity.instance.
     */
    public static void callPlatformFunc(final String func, final String param) {
        // Throws NullPointerException if called before AppActivity.onCreate. runOnUiThread runs
        // the job at once when already on the UI thread and otherwise posts it, so answers may be
        // queued after this returns.
        final AppActivity activity = AppActivity.instance;
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                try {
                    // An unknown func matches no case and is dropped without any message.
                    // switchToolBar treats only "1" as true.
                    switch (func) {
                        case "loginSDK": PlatformSDK.loginSDK(activity); break;
                        case "reloginSDK": PlatformSDK.reloginSDK(activity); break;
                        case "logoutSDK": PlatformSDK.logoutSDK(activity); break;
                        case "checkCanPermission": PlatformSDK.checkCanPermission(activity, Integer.parseInt(param)); break;
                        case "copyClipboard": PlatformSDK.copyClipboard(activity, param); break;
                        case "payForVcoin": PlatformSDK.payForVcoin(activity, new JSONObject(param)); break;
                        case "submitUserInfo": PlatformSDK.submitUserInfo(activity, new JSONObject(param)); break;
                        case "submitGiftCode": PlatformSDK.submitGiftCode(activity, param); break;
                        case "checkUpdate": PlatformSDK.checkUpdate(activity); break;
                        case "switchToolBar": PlatformSDK.switchToolBar(activity, "1".equals(param)); break;
                    }
                } catch (JSONException e) {
                    // Bad JSON for payForVcoin or submitUserInfo is logged with the func name, and
                    // PlatformSDK is never reached.
                    Log.e(TAG, func + " 参数不是JSON: " + param, e);
                }
            }
        });
    }
}
