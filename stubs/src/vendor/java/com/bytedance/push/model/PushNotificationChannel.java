// Stand-in for the push SDK's notification channel (com.bytedance.push.model.PushNotificationChannel), not in the tree
// and not served by any registry: made from the server's channel object (its JSON form is in no file); the channels
// are not created here, so nothing of it is kept.
package com.bytedance.push.model;

import org.json.JSONObject;

public class PushNotificationChannel {
    public PushNotificationChannel(JSONObject json) {
    }
}
