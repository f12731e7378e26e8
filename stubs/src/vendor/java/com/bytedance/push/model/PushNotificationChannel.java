// Stand-in for the push SDK's notification channel (com.bytedance.push.model.PushNotificationChannel), not in the tree
// and not served by any registry: keeps the server's channel object it is made from (its JSON form is in no file).
package com.bytedance.push.model;

import org.json.JSONObject;

public class PushNotificationChannel {
    private final JSONObject json;

    public PushNotificationChannel(JSONObject json) {
        this.json = json;
    }
}
