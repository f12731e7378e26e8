// Stand-in for the OEM call-kit SDK's service-connection callback (com.dalromex.service.ServerCallBack).
package com.dalromex.service;

public interface ServerCallBack {
    void onServerConnecting();

    void onServerReady();

    void onServerFail();
}
