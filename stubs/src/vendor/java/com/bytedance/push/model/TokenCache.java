// Stand-in for the push SDK's stored token (com.bytedance.push.model.TokenCache), not in the tree and not served by any
// registry: a sender's type and token (the device id, version code, time and alias it was reported with are read by
// nothing, so they are not kept).
package com.bytedance.push.model;

public class TokenCache {
    public final int type;
    public final String token;

    public TokenCache(int type, String token, String deviceId, String versionCode, long time, String alias) {
        this.type = type;
        this.token = token;
    }
}
