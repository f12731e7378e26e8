// Stand-in for the push SDK's event sink (com.bytedance.push.interfaze.IEventSender), not in the tree and not served
// by any registry: the host forwards the SDK's events through it.
package com.bytedance.push.interfaze;

import android.content.Context;

import org.json.JSONObject;

public interface IEventSender {
    void onEvent(Context context, String category, String tag, String label, long value, long extValue,
                 JSONObject extJson);

    void onEventV3(String event, JSONObject params);
}
