// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback: the answer to one request
// of the pay server, a parsed response or a failure code and message.
package com.android.ttcjpaysdk.base.network;

public interface ICJPayNetWorkCallback<T> {
    void onSuccess(T response);

    void onFailure(String code, String msg);
}
