// Stand-in for the push SDK's app identity (com.bytedance.push.AppInfo), not in the tree and not served by any
// registry: the values the host sets. There is no push channel here, so nothing reads them and they are not kept.
package com.bytedance.push;

public class AppInfo {
    public void setAid(int aid) {
    }

    public void setAppName(String appName) {
    }

    public void setChannel(String channel) {
    }

    public void setVersionName(String versionName) {
    }

    public void setUpdateVersionCode(int updateVersionCode) {
    }

    public void setVersionCode(int versionCode) {
    }
}
