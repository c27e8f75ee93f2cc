/*
 * Robolectric checks of what AppActivity sends to Lua: the startup onInit message, battery and
 * network broadcasts, permission answers, and the back key. Each test starts through TestSupport,
 * which drains the static queue first, because queued messages and PlatformSDK's static state
 * outlive a single test.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * sendBroadcast only queues delivery on the main looper; idling it runs the receivers, so
     * their messages are queued before the test pops them.
     */
    private static void broadcast(AppActivity activity, Intent intent) {
        activity.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startSendsInitWithStringsAndDeviceId() {
        AppActivity activity = TestSupport.start();
        // The -1 limit keeps trailing empty fields, so the count is 10 even when the last fields
        // are blank. Only the fields asserted below are pinned, and fields[5] must equal
        // YileUtil's device id.
        String[] fields = LuaJavaBridge.popPlatformFunc().split("\\|", -1);
        assertEquals(10, fields.length);
        assertEquals("onInit", fields[0]);
        assertEquals("1000", fields[1]);
        assertEquals("1", fields[2]);
        assertEquals(YileUtil.getUUID(activity), fields[5]);
        assertEquals("1.0", fields[7]);
        assertEquals("0", fields[9]);
    }

    @Test
    public void batteryChangeSendsPercent() {
        AppActivity activity = TestSupport.start();
        TestSupport.popAll();
        // 30 of 60 is expected as 30*100/60 = 50 percent.
        broadcast(activity, new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 60));
        assertEquals("onBattery|50", LuaJavaBridge.popPlatformFunc());
    }

    @Test
    public void networkChangeSendsWifiOrNone() {
        AppActivity activity = TestSupport.start();
        TestSupport.popAll();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network must give "wifi"; afterwards, no active network at all must
        // give "none".
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        broadcast(activity, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("onNetwork|wifi", LuaJavaBridge.popPlatformFunc());

        shadowOf(cm).setActiveNetworkInfo(null);
        broadcast(activity, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("onNetwork|none", LuaJavaBridge.popPlatformFunc());
    }

    @Test
    public void permissionGrantedOrRequestedThenDenied() {
        AppActivity activity = TestSupport.start();
        TestSupport.popAll();
        // RECORD_AUDIO is not granted yet, so index 1 leads to a system request with request code
        // 1 and no message. The denial below is fed back by hand, as Android would deliver it.
        LuaJavaBridge.callPlatformFunc("checkCanPermission", "1");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("onPermission|1|0", LuaJavaBridge.popPlatformFunc());

        // Once granted, the same call answers at once with 1 and makes no new request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LuaJavaBridge.callPlatformFunc("checkCanPermission", "1");
        assertEquals("onPermission|1|1", LuaJavaBridge.popPlatformFunc());
    }

    @Test
    public void backKeyRunsSdkExitAndKeepsPlaying() throws Exception {
        AppActivity activity = TestSupport.start();
        activity.onBackPressed();
        // The exit answer from GPApiFactory's api reports the box closed, which PlatformSDK logs,
        // and the activity must stay open.
        assertTrue(TestSupport.logs("SDKLOG").contains("退出回调:调用关闭退出弹框"));
        assertFalse(activity.isFinishing());

        // As in debug mode, or before the SDK hands over its api.
        Field api = PlatformSDK.class.getDeclaredField("mIGPApi");
        // Clearing the static field by reflection checks that the back key still leaves the
        // activity running when there is no api to ask.
        api.setAccessible(true);
        api.set(null, null);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
