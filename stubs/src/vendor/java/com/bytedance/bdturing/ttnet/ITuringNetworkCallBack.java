// Stand-in for the verification SDK's request callback (com.bytedance.bdturing.ttnet.ITuringNetworkCallBack): the
// server's answer, or the error that kept it from coming.
package com.bytedance.bdturing.ttnet;

import com.bytedance.bdturing.livedetect.net.CommonResponse;

public interface ITuringNetworkCallBack {
    void onResponse(CommonResponse response);

    void onError(Throwable throwable);
}
