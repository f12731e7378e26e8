// Stand-in for the vendor web view SDK's host information (com.bytedance.lynx.webview.internal.AppInfo), not in the
// tree and not served by any registry.
package com.bytedance.lynx.webview.internal;

public class AppInfo {
    private String appId;
    private String deviceId;
    private String updateVersionCode;
    private String channel;
    private String isMainProcess;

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
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    /** "1" in the main process. */
    public void setIsMainProcess(String isMainProcess) {
        this.isMainProcess = isMainProcess;
    }

    public String getIsMainProcess() {
        return isMainProcess;
    }
}
