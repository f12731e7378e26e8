// Stand-in for the vendor deep-link SDK's network service (com.bytedance.ug.sdk.deeplink.interfaces.INetwork), not in the
// tree and not served by any registry: the host supplies the transport.
package com.bytedance.ug.sdk.deeplink.interfaces;

import com.bytedance.ug.sdk.deeplink.callback.CallBackForFetchScheme;

import java.util.Map;

public interface INetwork {
    String get(String url, Map<String, String> headers, boolean addCommonParams, long timeoutMs) throws Exception;

    String post(String url, Map<String, String> headers, byte[] body, long timeoutMs, boolean useGzip, String contentType,
            boolean addCommonParams);

    /** Requests the link without following its redirect and reports the Location it redirects to. */
    void fetchScheme(String urlPrefix, String scheme, int timeoutMs, CallBackForFetchScheme callback);
}
