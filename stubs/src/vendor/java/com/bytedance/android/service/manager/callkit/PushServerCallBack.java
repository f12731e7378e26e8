// Stand-in for the push SDK's call-service connection callback
// (com.bytedance.android.service.manager.callkit.PushServerCallBack).
package com.bytedance.android.service.manager.callkit;

public interface PushServerCallBack {
    void onServerConnecting();

    void onServerReady();

    void onServerFail();
}
