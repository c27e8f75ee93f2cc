/*
 * The tests share these helpers: a start on a drained queue, a full drain, and a tag's captured
 * log joined into one searchable string.
 */
package org.cocos2dx.lua;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts AppActivity as Android would and reads what reached Lua and the log. */
class TestSupport {

    /** Empties the queue left by earlier tests, then starts the program. */
    static AppActivity start() {
        popAll();
        // setup runs create, start and resume, so onCreate and its queued startup messages are
        // done before this returns.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    static List<String> popAll() {
        List<String> messages = new ArrayList<>();
        // Stops at the first "", since popPlatformFunc returns it for an empty queue.
        for (String msg = LuaJavaBridge.popPlatformFunc(); !msg.isEmpty(); msg = LuaJavaBridge.popPlatformFunc()) {
            messages.add(msg);
        }
        return messages;
    }

    static String logs(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }
}
