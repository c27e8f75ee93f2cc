/*
 * Connects Android's activity events to Lua and to PlatformSDK. Each lifecycle callback calls
 * super first and then the PlatformSDK method of the same name. Battery, network and permission
 * events become '|'-joined strings queued by LuaJavaBridge.pushPlatformFunc for Lua to poll. Calls
 * coming the other way, through LuaJavaBridge.callPlatformFunc, find the activity through
 * instance.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;

/**
 * The program's start. Hands itself to PlatformSDK and passes each activity callback on to
 * PlatformSDK's method of the same name.
 */
public class AppActivity extends Activity {

    /**
     * Written only in onCreate. Until then it is null and LuaJavaBridge.callPlatformFunc cannot
     * run. A later onCreate replaces it with the newer activity.
     */
    public static AppActivity instance;
    // Indexed by the per that Lua passes to checkCanPermission.
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before either PlatformSDK call, so anything reading instance during them already
        // gets this activity.
        instance = this;
        PlatformSDK.init(this);
        PlatformSDK.initSDK(this);
    }

    /**
     * 监听电量变化
     */
    public void monitorBatteryState() {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level
        // at once and then every change. The percent uses integer division: level 30 of scale 60
        // gives 30*100/60 = 50, and level 1 of 3 gives 33. A missing level counts as 0 and a
        // missing scale as 100.
        registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                LuaJavaBridge.pushPlatformFunc("onBattery|" + level * 100 / scale);
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * 监听网络变化
     */
    public void monitorNetworkState() {
        registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                // Uses the activity's connectivity service rather than the receiver's context. No
                // active network, or one not connected, reports "none". Any connected type other
                // than Wi-Fi reports "mobile".
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                String state = "none";
                if (info != null && info.isConnected()) {
                    state = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
                }
                LuaJavaBridge.pushPlatformFunc("onNetwork|" + state);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 检测权限，未授予时申请，结果在onRequestPermissionsResult中通知Lua
     */
    public void checkCanPermission(int per) {
        // per picks from PERMISSIONS (0 storage, 1 audio), and any other value throws
        // ArrayIndexOutOfBoundsException. If already granted, Lua gets "onPermission|per|1" at
        // once. Otherwise Android shows its dialog, and because per doubles as the request code,
        // onRequestPermissionsResult can tell Lua which permission was decided.
        if (checkSelfPermission(PERMISSIONS[per]) == PackageManager.PERMISSION_GRANTED) {
            LuaJavaBridge.pushPlatformFunc("onPermission|" + per + "|1");
        } else {
            requestPermissions(new String[]{PERMISSIONS[per]}, per);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PlatformSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request answers with no results.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // Only the first result is read, since checkCanPermission asks for one permission per
        // request; Lua gets 1 for granted and 0 otherwise.
        LuaJavaBridge.pushPlatformFunc("onPermission|" + requestCode + "|" + (granted ? 1 : 0));
    }

    /**
     * super is not called, so the back key does not finish the activity here; AppActivityTest
     * checks that it stays open.
     */
    @Override
    public void onBackPressed() {
        // The SDK's exit flow decides whether the game ends.
        PlatformSDK.showExit(this, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlatformSDK.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlatformSDK.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlatformSDK.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlatformSDK.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PlatformSDK.onNewIntent(this, intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PlatformSDK.onSaveInstanceState(this, outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PlatformSDK.onConfigurationChanged(this, newConfig);
    }
}
