// Stand-in for the vendor analytics SDK's start-up configuration (com.bytedance.applog.InitConfig), not in the tree and
// not served by any registry: it keeps the app id, channel and app name the host sets, which the AppLog stand-in and
// the host read; the other settings are taken and not kept, as nothing here reads them.
package com.bytedance.applog;

import com.bytedance.bdinstall.sensitive.DefaultSensitiveInterceptor;

public class InitConfig {
    private final String aid;
    private final String channel;
    private String appName;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void setVersion(String version) {
    }

    public void setVersionCode(int versionCode) {
    }

    public void setAutoStart(boolean autoStart) {
    }

    public void setHandleLifeCycle(boolean handleLifeCycle) {
    }

    public void setAutoActive(boolean autoActive) {
    }

    public void setImeiEnable(boolean imeiEnable) {
    }

    public void setMacEnable(boolean macEnable) {
    }

    public void setDefaultSensitiveInterceptor(DefaultSensitiveInterceptor interceptor) {
    }

    public void setBDInstallInitHook(BDInstallInitHook hook) {
    }

    public void setUriConfig(UriConfig uriConfig) {
    }
}
