// Stand-in for the vendor HTTP stack's common parameters (com.bytedance.frameworks.baselib.network.http.NetworkParams),
// not in the tree and not served by any registry: the host registers a provider of its common request parameters
// (device, app, version, ...), and putCommonParams copies them into a request's parameters.
package com.bytedance.frameworks.baselib.network.http;

import java.util.Map;

public final class NetworkParams {
    /** Supplies the common parameters; a true argument asks for the full set. */
    public interface CommonParamsProvider {
        Map<String, String> getCommonParams(boolean full);
    }

    private static volatile CommonParamsProvider provider;

    private NetworkParams() {
    }

    public static void setCommonParamsProvider(CommonParamsProvider p) {
        provider = p;
    }

    /** Adds the common parameters that params lacks; params keeps its own values. */
    public static void putCommonParams(Map<String, String> params, boolean full) {
        CommonParamsProvider p = provider;
        if (params == null || p == null) {
            return;
        }
        Map<String, String> common = p.getCommonParams(full);
        if (common == null) {
            return;
        }
        for (Map.Entry<String, String> e : common.entrySet()) {
            if (e.getKey() != null && e.getValue() != null && !params.containsKey(e.getKey())) {
                params.put(e.getKey(), e.getValue());
            }
        }
    }
}
