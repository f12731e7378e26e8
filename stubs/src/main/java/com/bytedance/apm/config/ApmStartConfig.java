// Stand-in for the vendor performance-monitoring SDK's start configuration (com.bytedance.apm.config.ApmStartConfig),
// not in the tree and not served by any registry: it keeps what the host sets for the Apm stand-in.
package com.bytedance.apm.config;

import com.bytedance.apm.core.IDynamicParams;
import com.bytedance.apm.listener.IApmStartListener;
import com.bytedance.memory.MemoryWidget;

import java.util.ArrayList;
import java.util.Collections;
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

    public String getReleaseBuild() {
        return b.releaseBuild;
    }

    public boolean isBlockDetect() {
        return b.blockDetect;
    }

    public boolean isBlockDetectOnlySampled() {
        return b.blockDetectOnlySampled;
    }

    public boolean isSeriousBlockDetect() {
        return b.seriousBlockDetect;
    }

    public List<MemoryWidget> getWidgets() {
        return Collections.unmodifiableList(b.widgets);
    }

    public IDynamicParams getDynamicParams() {
        return b.dynamicParams;
    }

    public List<String> getDefaultReportUrls() {
        return b.defaultReportUrls;
    }

    public List<String> getConfigFetchUrls() {
        return b.configFetchUrls;
    }

    public List<String> getExceptionLogDefaultReportUrls() {
        return b.exceptionLogDefaultReportUrls;
    }

    public boolean isUseDefaultMelveRenImpl() {
        return b.useDefaultMelveRenImpl;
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
        private String releaseBuild;
        private boolean blockDetect;
        private boolean blockDetectOnlySampled;
        private boolean seriousBlockDetect;
        private final List<MemoryWidget> widgets = new ArrayList<>();
        private IDynamicParams dynamicParams;
        private List<String> defaultReportUrls = Collections.emptyList();
        private List<String> configFetchUrls = Collections.emptyList();
        private List<String> exceptionLogDefaultReportUrls = Collections.emptyList();
        private boolean useDefaultMelveRenImpl;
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
            this.releaseBuild = releaseBuild;
            return this;
        }

        public Builder blockDetect(boolean enable) {
            blockDetect = enable;
            return this;
        }

        public Builder blockDetectOnlySampled(boolean enable) {
            blockDetectOnlySampled = enable;
            return this;
        }

        public Builder seriousBlockDetect(boolean enable) {
            seriousBlockDetect = enable;
            return this;
        }

        public Builder widget(MemoryWidget widget) {
            widgets.add(widget);
            return this;
        }

        public Builder dynamicParams(IDynamicParams params) {
            dynamicParams = params;
            return this;
        }

        public Builder defaultReportUrls(List<String> urls) {
            defaultReportUrls = new ArrayList<>(urls);
            return this;
        }

        public Builder configFetchUrl(List<String> urls) {
            configFetchUrls = new ArrayList<>(urls);
            return this;
        }

        public Builder exceptionLogDefaultReportUrls(List<String> urls) {
            exceptionLogDefaultReportUrls = new ArrayList<>(urls);
            return this;
        }

        public Builder useDefaultMelveRenImpl(boolean use) {
            useDefaultMelveRenImpl = use;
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
