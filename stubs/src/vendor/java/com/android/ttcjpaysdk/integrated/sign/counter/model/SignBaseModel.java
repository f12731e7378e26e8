// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.sign.counter.model.SignBaseModel: the sign
// counter's requests to the pay server. A billing stand-in: there is no pay server here, so each sign query fails
// with the SDK's network error, answered on the main thread after the call returns, as a network answer comes.
package com.android.ttcjpaysdk.integrated.sign.counter.model;

import android.os.Handler;
import android.os.Looper;

import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel;
import com.android.ttcjpaysdk.base.network.ICJPayNetWorkCallback;
import com.android.ttcjpaysdk.base.network.okhttp.CJPayHSINetCallback;
import com.android.ttcjpaysdk.integrated.sign.counter.data.SignQueryResponse;

import java.util.Map;

public class SignBaseModel implements MvpModel {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void signQuery(Map<String, String> params, ICJPayNetWorkCallback<SignQueryResponse> callback, Object extra) {
        handler.post(() -> callback.onFailure(String.valueOf(CJPayHSINetCallback.NET_ERROR_CODE),
                CJPayHSINetCallback.NET_ERROR_MESSAGE));
    }
}
