package com.lanmera.unity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** Reads what reached the Unity stand-in: one "object.method json" line a message. */
final class Unity {
    static List<String> messages() {
        return logged("Unity");
    }

    /** The messages logged under tag, oldest first. */
    static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Runs the main looper until a message to method has reached Unity, for up to ten seconds. */
    static String await(String method) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String message : messages()) {
                if (message.startsWith("GameRoot." + method + " ")) {
                    return message;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError(method + " never reached Unity: " + messages());
    }
}
