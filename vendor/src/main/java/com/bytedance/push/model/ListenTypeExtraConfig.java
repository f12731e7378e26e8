/*
 * Reads the "listen_type" entry of a string config map and turns its comma-separated value into
 * listenTypeList.
 */
package com.bytedance.push.model;

import com.ss.android.message.util.ToolUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListenTypeExtraConfig {
    public List<String> listenTypeList;

    final String KEY_LISTEN_TYPE = "listen_type";

    public ListenTypeExtraConfig(Map<String, String> config) {
        // A null map is swapped for an empty one so the lookup yields null instead of throwing.
        if (config == null) {
            config = new HashMap<>();
        }

        String rawString = config.get(KEY_LISTEN_TYPE);
        this.listenTypeList = ToolUtils.stringDividedByCommaToList(rawString);
    }
}
