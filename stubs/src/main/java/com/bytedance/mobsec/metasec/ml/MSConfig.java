// Stand-in for the vendor security SDK's configuration (com.bytedance.mobsec.metasec.ml.MSConfig), not in the tree
// and not served by any registry.
package com.bytedance.mobsec.metasec.ml;

public final class MSConfig {
    /** Whether a report scene is one the compliance rules allow. */
    public interface ComplianceScene {
        boolean isComplianceScene(String scene);
    }

    final String appId;
    final String license;
    final int region;
    final int clientType;
    final String channel;
    final ComplianceScene complianceScene;

    private MSConfig(Builder b) {
        appId = b.appId;
        license = b.license;
        region = b.region;
        clientType = b.clientType;
        channel = b.channel;
        complianceScene = b.complianceScene;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public static final class Builder {
        private final String appId;
        private final String license;
        private final int region;
        private int clientType;
        private String channel;
        private ComplianceScene complianceScene;

        public Builder(String appId, String license, int region) {
            this.appId = appId;
            this.license = license;
            this.region = region;
        }

        public Builder setClientType(int clientType) {
            this.clientType = clientType;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setMsComplianceScene(ComplianceScene complianceScene) {
            this.complianceScene = complianceScene;
            return this;
        }

        public MSConfig build() {
            return new MSConfig(this);
        }
    }
}
