// Stand-in for the device-benchmark SDK's configuration (com.evnoza.ByteBenchConfiguration), not in the tree and not
// served by any registry.
package com.evnoza;

import android.content.Context;

public final class ByteBenchConfiguration {
    public final int aid;
    public final String appName;
    public final String appVersion;
    public final String deviceModel;
    public final String did;
    public final String uid;
    public final long updateVersionCode;
    public final String baseUrl;
    public final Context context;
    public final String workspace;
    public final byte logLevel;

    private ByteBenchConfiguration(Builder b) {
        aid = b.aid;
        appName = b.appName;
        appVersion = b.appVersion;
        deviceModel = b.deviceModel;
        did = b.did;
        uid = b.uid;
        updateVersionCode = b.updateVersionCode;
        baseUrl = b.baseUrl;
        context = b.context;
        workspace = b.workspace;
        logLevel = b.logLevel;
    }

    public static final class Builder {
        private int aid;
        private String appName;
        private String appVersion;
        private String deviceModel;
        private String did;
        private String uid;
        private long updateVersionCode;
        private String baseUrl;
        private Context context;
        private String workspace;
        private byte logLevel;

        public Builder setAid(int aid) {
            this.aid = aid;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder setDid(String did) {
            this.did = did;
            return this;
        }

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder setUpdateVersionCode(long updateVersionCode) {
            this.updateVersionCode = updateVersionCode;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setWorkspace(String workspace) {
            this.workspace = workspace;
            return this;
        }

        public Builder setLogLevel(byte logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public ByteBenchConfiguration build() {
            if (context == null) {
                throw new IllegalStateException("ByteBenchConfiguration needs a context");
            }
            return new ByteBenchConfiguration(this);
        }
    }
}
