// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.network.okhttp.CJPayHSEmptyCallBack: the callback of a
// request sent without one; it only closes the response.
package com.android.ttcjpaysdk.base.network.okhttp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CJPayHSEmptyCallBack implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) {
        response.close();
    }
}
