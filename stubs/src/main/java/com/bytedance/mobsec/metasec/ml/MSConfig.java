// Stand-in for the vendor security SDK's configuration (com.bytedance.mobsec.metasec.ml.MSConfig), not in the tree
// and not served by any registry: it keeps the app id (the manager's key) and the compliance rule for report scenes;
// the licence, region, client type and channel are taken and not kept, as nothing here reads them.
package com.bytedance.mobsec.metasec.ml;

public final class MSConfig {
    /** Whether a report scene is one the compliance rules allow. */
    public interface ComplianceScene {
        boolean isComplianceScene(String scene);
    }

    final String appId;
    final ComplianceScene complianceScene;

    private MSConfig(Builder b) {
        appId = b.appId;
        complianceScene = b.complianceScene;
    }

    public String getAppId() {
        return appId;
    }

    public static final class Builder {
        private final String appId;
        private ComplianceScene complianceScene;

        public Builder(String appId, String license, int region) {
            this.appId = appId;
        }

        public Builder setClientType(int clientType) {
            return this;
        }

        public Builder setChannel(String channel) {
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
