// Stand-in for the vendor web view SDK's host information (com.bytedance.lynx.webview.internal.AppInfo), not in the
// tree and not served by any registry: the host fills it in for the engine; it keeps the app id, device id and update
// version code it is given.
package com.bytedance.lynx.webview.internal;

public class AppInfo {
    private String appId;
    private String deviceId;
    private String updateVersionCode;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setUpdateVersionCode(String updateVersionCode) {
        this.updateVersionCode = updateVersionCode;
    }

    public String getUpdateVersionCode() {
        return updateVersionCode;
    }

    public void setChannel(String channel) {
    }

    /** "1" in the main process. */
    public void setIsMainProcess(String isMainProcess) {
    }
}
