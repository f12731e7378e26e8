// Stand-in for the verification SDK's plain callback (com.bytedance.bdturing.livedetect.net.INetWorkCallBack): the
// answer's code, data and messages, or the error that kept it from coming.
package com.bytedance.bdturing.livedetect.net;

import org.json.JSONObject;

public interface INetWorkCallBack {
    void onResponse(int code, JSONObject data, String... messages);

    void onError(Throwable throwable);
}
