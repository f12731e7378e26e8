// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.network.okhttp.CJPayHSINetProvider: the request
// queue that CJPayHSHttpProvider implements (members its callers use).
package com.android.ttcjpaysdk.base.network.okhttp;

public interface CJPayHSINetProvider {
    void addRequest(CJPayHSINetRequest request, boolean isSync);

    void addRequest(CJPayHSINetRequest request, boolean isSync, boolean isJsonType);

    void addRequest(CJPayHSINetRequest request);

    void addGetRequest(CJPayHSINetRequest request);

    void cancel(Object tag);

    void stopAll();
}
