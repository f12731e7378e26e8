// Stand-in for the deep-link SDK's network helper (com.bytedance.ug.sdk.deeplink.utils.NetworkUtils): a JSON POST through
// the host's INetwork given to ZlinkApi.init; null without one (extra is left as it is).
package com.bytedance.ug.sdk.deeplink.utils;

import com.bytedance.ug.sdk.deeplink.ZlinkApi;
import com.bytedance.ug.sdk.deeplink.interfaces.INetwork;

import org.json.JSONObject;

import java.util.Map;

public final class NetworkUtils {
    private static final NetworkUtils INSTANCE = new NetworkUtils();

    private NetworkUtils() {
    }

    public static NetworkUtils getInstance() {
        return INSTANCE;
    }

    public String executePostRequest(String url, Map<String, String> headers, byte[] body, long timeoutMs,
                                     JSONObject extra) {
        INetwork network = ZlinkApi.INSTANCE.network();
        return network == null ? null : network.post(url, headers, body, timeoutMs, false, "application/json", true);
    }
}
