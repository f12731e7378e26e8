// Stand-in for the vendor analytics SDK's start-up configuration (com.bytedance.applog.InitConfig), not in the tree and
// not served by any registry: it keeps what the host sets for the AppLog stand-in to read.
package com.bytedance.applog;

import com.bytedance.bdinstall.sensitive.DefaultSensitiveInterceptor;

public class InitConfig {
    private final String aid;
    private final String channel;
    private String appName;
    private String version;
    private int versionCode;
    private boolean autoStart;
    private boolean handleLifeCycle;
    private boolean autoActive;
    private boolean imeiEnable = true;
    private boolean macEnable = true;
    private DefaultSensitiveInterceptor sensitiveInterceptor;
    private BDInstallInitHook installInitHook;
    private UriConfig uriConfig;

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
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public void setHandleLifeCycle(boolean handleLifeCycle) {
        this.handleLifeCycle = handleLifeCycle;
    }

    public boolean isHandleLifeCycle() {
        return handleLifeCycle;
    }

    public void setAutoActive(boolean autoActive) {
        this.autoActive = autoActive;
    }

    public boolean isAutoActive() {
        return autoActive;
    }

    public void setImeiEnable(boolean imeiEnable) {
        this.imeiEnable = imeiEnable;
    }

    public boolean isImeiEnable() {
        return imeiEnable;
    }

    public void setMacEnable(boolean macEnable) {
        this.macEnable = macEnable;
    }

    public boolean isMacEnable() {
        return macEnable;
    }

    public void setDefaultSensitiveInterceptor(DefaultSensitiveInterceptor interceptor) {
        this.sensitiveInterceptor = interceptor;
    }

    public DefaultSensitiveInterceptor getDefaultSensitiveInterceptor() {
        return sensitiveInterceptor;
    }

    public void setBDInstallInitHook(BDInstallInitHook hook) {
        this.installInitHook = hook;
    }

    public BDInstallInitHook getBDInstallInitHook() {
        return installInitHook;
    }

    public void setUriConfig(UriConfig uriConfig) {
        this.uriConfig = uriConfig;
    }

    public UriConfig getUriConfig() {
        return uriConfig;
    }
}
