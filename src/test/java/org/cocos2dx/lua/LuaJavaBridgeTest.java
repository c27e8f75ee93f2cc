/*
 * Checks both directions of LuaJavaBridge: queue order and the empty answer, the clipboard copy,
 * the skipping of bad JSON, and that the device id sent at startup stays the same.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LuaJavaBridgeTest {

    @Test
    public void messagesComeOutOldestFirstThenEmpty() {
        TestSupport.popAll();
        LuaJavaBridge.pushPlatformFunc("onLogout|");
        // enterWaitingScene queues "onEnterWaiting|true" behind the message pushed just before, so
        // pops must follow arrival order.
        PlatformSDK.enterWaitingScene();
        assertEquals("onLogout|", LuaJavaBridge.popPlatformFunc());
        assertEquals("onEnterWaiting|true", LuaJavaBridge.popPlatformFunc());
        assertEquals("", LuaJavaBridge.popPlatformFunc());
    }

    @Test
    public void copyClipboardPutsTextOnClipboard() {
        AppActivity activity = TestSupport.start();
        LuaJavaBridge.callPlatformFunc("copyClipboard", "gift-123");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("gift-123", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void payWithBadJsonIsLoggedAndChargesNothing() {
        TestSupport.start();
        LuaJavaBridge.callPlatformFunc("payForVcoin", "not json");
        assertTrue(TestSupport.logs("LuaJavaBridge").contains("payForVcoin"));
        // An empty GPSDK log means buy was never called, so bad JSON charges nothing.
        assertEquals("", TestSupport.logs("GPSDK"));
    }

    @Test
    public void deviceIdStaysAcrossCallsAndStarts() {
        String id = YileUtil.getUUID(TestSupport.start());
        assertFalse(id.isEmpty());
        assertEquals(id, YileUtil.getUUID(AppActivity.instance));
        TestSupport.start();
        // The second start's first message is its onInit, whose field 5 must be the id saved
        // during the first start.
        assertEquals(id, LuaJavaBridge.popPlatformFunc().split("\\|")[5]);
    }
}
