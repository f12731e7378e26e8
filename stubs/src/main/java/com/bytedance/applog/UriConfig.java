// Stand-in for the vendor analytics SDK's endpoint configuration (com.bytedance.applog.UriConfig), not in the tree and
// not served by any registry. It only keeps the addresses: the AppLog stand-in uploads nothing.
package com.bytedance.applog;

import com.bytedance.bdinstall.Env;

public final class UriConfig {
    private static final String MONITOR_PATH = "/service/2/app_log/";

    private final Env installEnv;
    private final String[] sendUris;
    private final String[] realUris;
    private final String monitorUri;
    private final String settingUri;

    private UriConfig(Builder b) {
        installEnv = b.installEnv;
        sendUris = b.sendUris;
        realUris = b.realUris;
        monitorUri = b.monitorUri;
        settingUri = b.settingUri;
    }

    /** The path the monitor events are sent to, appended to the monitor host. */
    public static String getMonitorPath() {
        return MONITOR_PATH;
    }

    public Env getInstallEnv() {
        return installEnv;
    }

    public String[] getSendUris() {
        return sendUris == null ? new String[0] : sendUris.clone();
    }

    public String[] getRealUris() {
        return realUris == null ? new String[0] : realUris.clone();
    }

    public String getMonitorUri() {
        return monitorUri;
    }

    public String getSettingUri() {
        return settingUri;
    }

    public static final class Builder {
        private Env installEnv = Env.DEFAULT;
        private String[] sendUris;
        private String[] realUris;
        private String monitorUri;
        private String settingUri;

        public Builder setInstallEnv(Env env) {
            installEnv = env;
            return this;
        }

        public Builder setSendUris(String[] uris) {
            sendUris = uris;
            return this;
        }

        public Builder setRealUris(String[] uris) {
            realUris = uris;
            return this;
        }

        public Builder setMonitor(String uri) {
            monitorUri = uri;
            return this;
        }

        public Builder setSettingUri(String uri) {
            settingUri = uri;
            return this;
        }

        public UriConfig build() {
            return new UriConfig(this);
        }
    }
}
