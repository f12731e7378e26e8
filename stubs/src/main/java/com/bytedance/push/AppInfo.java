// Stand-in for the push SDK's app identity (com.bytedance.push.AppInfo), not in the tree and not served by any
// registry: the values the host sets, kept as given.
package com.bytedance.push;

public class AppInfo {
    private int aid;
    private String appName;
    private String channel;
    private String versionName;
    private int updateVersionCode;
    private int versionCode;

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setUpdateVersionCode(int updateVersionCode) {
        this.updateVersionCode = updateVersionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
