// Stand-in for the push SDK's notification click hook (com.bytedance.push.interfaze.OnPushClickListener), not in the
// tree and not served by any registry: the host opens the message's page.
package com.bytedance.push.interfaze;

import android.content.Context;

import com.bytedance.push.PushBody;

import org.json.JSONObject;

public interface OnPushClickListener {
    JSONObject onClickPush(Context context, int channelId, PushBody pushMsg, String targetUrl);
}
