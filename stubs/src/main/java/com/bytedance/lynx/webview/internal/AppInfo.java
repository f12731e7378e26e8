// Stand-in for the vendor web view SDK's host information (com.bytedance.lynx.webview.internal.AppInfo), not in the
// tree and not served by any registry: the host fills it in for the engine; there is no engine here, so nothing is kept.
package com.bytedance.lynx.webview.internal;

public class AppInfo {
    public void setAppId(String appId) {
    }

    public void setDeviceId(String deviceId) {
    }

    public void setUpdateVersionCode(String updateVersionCode) {
    }

    public void setChannel(String channel) {
    }

    /** "1" in the main process. */
    public void setIsMainProcess(String isMainProcess) {
    }
}
