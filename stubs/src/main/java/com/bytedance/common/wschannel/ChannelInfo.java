// Stand-in for the vendor push channel SDK (com.bytedance.common.wschannel.ChannelInfo), which is not in the tree and which no registry serves.
// The channel is a plain WebSocket (OkHttp) to the first configured URL; each message travels in a framing of the
// stand-ins' own, one text frame a message: {"service": <int>, "event": "<name>", "payload": "<string>"}.
package com.bytedance.common.wschannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Identity, headers and URLs of one channel. */
public final class ChannelInfo {
    public final int channelId;
    public final int aid;
    public final int fpid;
    public final String deviceId;
    public final String installId;
    public final String appKey;
    public final int appVersion;
    public final Map<String, String> extras;
    public final Map<String, String> headers;
    public final List<String> urls;

    private ChannelInfo(Builder builder) {
        channelId = builder.channelId;
        aid = builder.aid;
        fpid = builder.fpid;
        deviceId = builder.deviceId;
        installId = builder.installId;
        appKey = builder.appKey;
        appVersion = builder.appVersion;
        extras = Collections.unmodifiableMap(new LinkedHashMap<>(builder.extras));
        headers = Collections.unmodifiableMap(new LinkedHashMap<>(builder.headers));
        urls = Collections.unmodifiableList(new ArrayList<>(builder.urls));
    }

    public static final class Builder {
        private final int channelId;
        private int aid;
        private int fpid;
        private String deviceId = "";
        private String installId = "";
        private String appKey = "";
        private int appVersion;
        private final Map<String, String> extras = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final List<String> urls = new ArrayList<>();

        private Builder(int channelId) {
            this.channelId = channelId;
        }

        public static Builder create(int channelId) {
            return new Builder(channelId);
        }

        public Builder setAid(int aid) {
            this.aid = aid;
            return this;
        }

        public Builder setFPID(int fpid) {
            this.fpid = fpid;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setInstallId(String installId) {
            this.installId = installId;
            return this;
        }

        public Builder extras(Map<String, String> extras) {
            this.extras.putAll(extras);
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder setAppVersion(int appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder urls(List<String> urls) {
            this.urls.addAll(urls);
            return this;
        }

        public ChannelInfo builder() {
            return new ChannelInfo(this);
        }
    }
}
