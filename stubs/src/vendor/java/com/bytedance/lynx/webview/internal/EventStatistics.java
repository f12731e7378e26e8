// Stand-in for the web view SDK's event reporting (com.bytedance.lynx.webview.internal.EventStatistics): each event is
// written to the SDK's log with its data; nothing is sent.
package com.bytedance.lynx.webview.internal;

import java.util.Map;

public final class EventStatistics {
    private EventStatistics() {
    }

    public static void reportData(String event, Map<String, Object> data, Map<String, Object> metrics) {
        LogManager.i("[Event] " + event + " " + data + " " + metrics);
    }
}
