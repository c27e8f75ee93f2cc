/*
 * Shows the message strings Lua would receive after a login and a payment request. It asserts
 * nothing, so it passes whatever the answers are.
 */
package org.cocos2dx.lua;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start, not a test: Robolectric starts AppActivity, then this plays the Lua side,
 * asking for a login and a payment and printing each message that reaches Lua.
 */
@RunWith(RobolectricTestRunner.class)
public class LuaSideExample {

    @Test
    public void run() {
        TestSupport.start();
        LuaJavaBridge.callPlatformFunc("loginSDK", "");
        LuaJavaBridge.callPlatformFunc("payForVcoin", "{\"goodsName\":\"Gems\",\"price\":6,\"orderId\":\"order-1\"}");
        // popAll drains everything queued since start, including the onInit message.
        for (String msg : TestSupport.popAll()) {
            System.out.println("Lua <- " + msg);
        }
    }
}
