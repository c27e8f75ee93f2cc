/*
 * Checks PlatformSDK's sign-in, payment and role upload as Lua and the log see them. The calls go
 * through LuaJavaBridge.callPlatformFunc to the local api from GPApiFactory, and the answers are
 * read from onLogin fields and from the log.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PlatformSDKTest {

    /**
     * Clears the queue, makes the call with an empty param and splits the first answer; -1 keeps
     * trailing blank fields.
     */
    private static String[] login(String func) {
        TestSupport.popAll();
        LuaJavaBridge.callPlatformFunc(func, "");
        return LuaJavaBridge.popPlatformFunc().split("\\|", -1);
    }

    @Test
    public void loginSendsSdkUidTokenAndChannel() {
        TestSupport.start();
        String[] fields = login("loginSDK");
        assertEquals("onLogin", fields[0]);
        // A uid or token built from null would read "null". Fields 3 to 6 are pinned to their
        // signed-in values.
        assertNotEquals("null", fields[1]);
        assertNotEquals("null", fields[2]);
        assertEquals("", fields[3]);
        assertEquals("default", fields[4]);
        assertEquals("0", fields[5]);
        assertEquals("0", fields[6]);
    }

    @Test
    public void reloginGivesNewTokenAndSdkLogoutSignsInAgain() {
        TestSupport.start();
        String[] first = login("loginSDK");
        String[] again = login("reloginSDK");
        // The api keeps one uin per instance and makes a new token on every sign-in, so relogin
        // keeps field 1 and changes field 2.
        assertEquals(first[1], again[1]);
        assertNotEquals(first[2], again[2]);

        // logoutSDK passes through the api's logout observer and must end in a fresh onLogin with
        // yet another token.
        String[] after = login("logoutSDK");
        assertTrue(TestSupport.logs("SDKLOG").contains("sdk登出回调"));
        assertEquals("onLogin", after[0]);
        assertNotEquals(again[2], after[2]);
    }

    @Test
    public void payReachesSdkAndLogsUnpaidAnswer() throws Exception {
        // A login asked for earlier would be replayed at init: start signed out.
        Field checkLogin = PlatformSDK.class.getDeclaredField("mIsCheckLogin");
        checkLogin.setAccessible(true);
        checkLogin.set(null, false);
        TestSupport.start();
        // price 6.5 must reach buy as 6.0, so the fraction is expected to be dropped before the
        // SDK.
        String order = "{\"goodsName\":\"Gems\",\"desc\":\"60 gems\",\"price\":6.5,\"orderId\":\"o-7\",\"id\":\"g60\","
                + "\"extra\":\"x\",\"roleId\":\"r1\",\"roleName\":\"Ann\",\"zoneId\":\"z1\",\"zoneName\":\"Z\",\"ratio\":10}";
        LuaJavaBridge.callPlatformFunc("payForVcoin", order);
        // When signed out, the api answers -1 and PlatformSDK logs it as no login. When signed in,
        // it answers 4 and it is logged as cancelled.
        assertTrue(TestSupport.logs("SDKLOG").contains("支付回调:无登陆"));

        login("loginSDK");
        LuaJavaBridge.callPlatformFunc("payForVcoin", order);
        assertTrue(TestSupport.logs("GPSDK").contains("item=Gems price=6.0 count=1 order=o-7"));
        assertTrue(TestSupport.logs("SDKLOG").contains("支付回调:用户取消"));
    }

    @Test
    public void roleInfoUploadsWithBalanceOrZero() {
        TestSupport.start();
        login("loginSDK");
        LuaJavaBridge.callPlatformFunc("submitUserInfo", "{\"roleId\":\"r1\"}");
        // Missing level and zone must be sent blank and a missing balance as 0.0; "30" must arrive
        // as 30.0.
        assertTrue(TestSupport.logs("GPSDK").contains("player=r1 level= server= balance=0.0"));

        LuaJavaBridge.callPlatformFunc("submitUserInfo",
                "{\"roleId\":\"r1\",\"roleLevel\":\"12\",\"zoneId\":\"z1\",\"balance\":\"30\"}");
        assertTrue(TestSupport.logs("GPSDK").contains("player=r1 level=12 server=z1 balance=30.0"));
        assertTrue(TestSupport.logs("SDKLOG").contains("上报数据回调:成功"));
    }
}
