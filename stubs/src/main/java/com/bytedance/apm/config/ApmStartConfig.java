// Stand-in for the vendor performance-monitoring SDK's start configuration (com.bytedance.apm.config.ApmStartConfig),
// not in the tree and not served by any registry: it keeps what the Apm stand-in reads; the settings nothing reads
// (block detection, memory widgets, report URLs) are taken and dropped.
package com.bytedance.apm.config;

import com.bytedance.apm.core.IDynamicParams;
import com.bytedance.apm.listener.IApmStartListener;
import com.bytedance.memory.MemoryWidget;

import java.util.List;

public final class ApmStartConfig {
    private final Builder b;

    private ApmStartConfig(Builder b) {
        this.b = b;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getAid() {
        return b.aid;
    }

    public String getAppVersion() {
        return b.appVersion;
    }

    public String getChannel() {
        return b.channel;
    }

    public String getUpdateVersionCode() {
        return b.updateVersionCode;
    }

    public String getDeviceId() {
        return b.deviceId;
    }




    public IDynamicParams getDynamicParams() {
        return b.dynamicParams;
    }



    public IApmStartListener getApmStartListener() {
        return b.apmStartListener;
    }

    public static final class Builder {
        private int aid;
        private String appVersion;
        private String channel;
        private String updateVersionCode;
        private String deviceId;
        private IDynamicParams dynamicParams;
        private IApmStartListener apmStartListener;

        public Builder aid(int aid) {
            this.aid = aid;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder updateVersionCode(String updateVersionCode) {
            this.updateVersionCode = updateVersionCode;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder releaseBuild(String releaseBuild) {
            return this;
        }

        public Builder blockDetect(boolean enable) {
            return this;
        }

        public Builder blockDetectOnlySampled(boolean enable) {
            return this;
        }

        public Builder seriousBlockDetect(boolean enable) {
            return this;
        }

        public Builder widget(MemoryWidget widget) {
            return this;
        }

        public Builder dynamicParams(IDynamicParams params) {
            dynamicParams = params;
            return this;
        }

        public Builder defaultReportUrls(List<String> urls) {
            return this;
        }

        public Builder configFetchUrl(List<String> urls) {
            return this;
        }

        public Builder exceptionLogDefaultReportUrls(List<String> urls) {
            return this;
        }

        public Builder useDefaultMelveRenImpl(boolean use) {
            return this;
        }

        public Builder apmStartListener(IApmStartListener listener) {
            apmStartListener = listener;
            return this;
        }

        public ApmStartConfig build() {
            return new ApmStartConfig(this);
        }
    }
}
