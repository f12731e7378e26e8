// Stand-in for the device benchmark's event hook (com.evnoza.IBTCHApplog): the host's event log.
package com.evnoza;

import org.json.JSONObject;

public interface IBTCHApplog {
    void onEvent(String event, JSONObject msg);
}
