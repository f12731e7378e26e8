/*
 * Copies the "detect_mode" and "receiver_action" entries of a string config map into public
 * fields, which stay null when an entry is absent or the map is null; detectMode is not checked
 * against the two mode constants here.
 */
package com.bytedance.push.model;

import java.util.HashMap;
import java.util.Map;

public class PullDownNotificationBarSignalExtraConfig {
    public String detectMode;
    public static final String KEY_DETECT_MODE_RECEIVER = "receiver";
    public static final String KEY_DETECT_MODE_SURFACE = "surface";

    public String receiverAction;

    public PullDownNotificationBarSignalExtraConfig(Map<String, String> extra) {
        if (extra == null) {
            extra = new HashMap<>();
        }
        this.detectMode = extra.get("detect_mode");
        this.receiverAction = extra.get("receiver_action");
    }
}
