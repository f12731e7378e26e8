// Stand-in for the vendor analytics SDK's endpoint configuration (com.bytedance.applog.UriConfig), not in the tree and
// not served by any registry. The AppLog stand-in uploads nothing, so the addresses are taken and not kept; the monitor
// path is the one the host appends to its monitor host.
package com.bytedance.applog;

import com.bytedance.bdinstall.Env;

public final class UriConfig {
    private static final String MONITOR_PATH = "/service/2/app_log/";

    private UriConfig() {
    }

    /** The path the monitor events are sent to, appended to the monitor host. */
    public static String getMonitorPath() {
        return MONITOR_PATH;
    }

    public static final class Builder {
        public Builder setInstallEnv(Env env) {
            return this;
        }

        public Builder setSendUris(String[] uris) {
            return this;
        }

        public Builder setRealUris(String[] uris) {
            return this;
        }

        public Builder setMonitor(String uri) {
            return this;
        }

        public Builder setSettingUri(String uri) {
            return this;
        }

        public UriConfig build() {
            return new UriConfig();
        }
    }
}
