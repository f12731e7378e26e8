// Stand-in for the push SDK's network client (com.bytedance.common.support.impl.PushNetworkClient), not in the tree and
// not served by any registry: it posts to the push server, and there is none here, so every post fails.
package com.bytedance.common.support.impl;

import android.util.Pair;

import com.bytedance.common.utility.CommonHttpException;
import com.bytedance.common.utility.NetworkClient;

import java.util.List;
import java.util.Map;

public final class PushNetworkClient {
    private static final PushNetworkClient DEFAULT = new PushNetworkClient();

    private PushNetworkClient() {
    }

    public static PushNetworkClient getDefault() {
        return DEFAULT;
    }

    public String post(String url, List<Pair<String, String>> params, Map<String, String> headers,
            NetworkClient.ReqContext ctx) throws CommonHttpException {
        throw new CommonHttpException(0, "no push server");
    }
}
