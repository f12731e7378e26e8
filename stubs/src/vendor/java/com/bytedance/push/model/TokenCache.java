// Stand-in for the push SDK's stored token (com.bytedance.push.model.TokenCache), not in the tree and not served by any
// registry: a sender's token with the device id, version code, time and alias it was reported with.
package com.bytedance.push.model;

public class TokenCache {
    public final int type;
    public final String token;
    public final String deviceId;
    public final String versionCode;
    public final long time;
    public final String alias;

    public TokenCache(int type, String token, String deviceId, String versionCode, long time, String alias) {
        this.type = type;
        this.token = token;
        this.deviceId = deviceId;
        this.versionCode = versionCode;
        this.time = time;
        this.alias = alias;
    }
}
