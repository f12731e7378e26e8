// Stand-in for the vendor deep-link SDK's launch log (com.bytedance.ug.sdk.deeplink.LaunchLogManager), not in the tree and
// not served by any registry: a launch through a link becomes a "zlink_launch" event through the host's onEvent.
package com.bytedance.ug.sdk.deeplink;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public final class LaunchLogManager {
    private final ZlinkApi api;

    LaunchLogManager(ZlinkApi api) {
        this.api = api;
    }

    public void reportLaunchLogEvent(String label, Uri uri, String referrer, Map<String, Object> extra) {
        IZlinkDepend depend = api.depend();
        if (depend == null || !depend.isConfirmedPrivacy()) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("label", label);
            params.put("uri", uri == null ? "" : uri.toString());
            params.put("referrer", referrer == null ? "" : referrer);
            if (extra != null) {
                for (Map.Entry<String, Object> e : extra.entrySet()) {
                    params.put(e.getKey(), e.getValue());
                }
            }
        } catch (JSONException e) {
            return;
        }
        depend.onEvent("zlink_launch", params);
    }
}
