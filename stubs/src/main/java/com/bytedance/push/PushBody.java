// Stand-in for the push SDK's message (com.bytedance.push.PushBody), not in the tree and not served by any registry:
// read from the message JSON (id, rid64, title, text, open_url), which it keeps as msgData.
package com.bytedance.push;

import org.json.JSONObject;

public class PushBody {
    public final long id;
    public final long rid64;
    public final String title;
    public final String text;
    public final String open_url;
    public final JSONObject msgData;

    public PushBody(JSONObject msgData) {
        this.msgData = msgData;
        id = msgData.optLong("id");
        rid64 = msgData.optLong("rid64");
        title = msgData.optString("title");
        text = msgData.optString("text");
        open_url = msgData.optString("open_url", null);
    }
}
