// Stand-in for the vendor performance-monitoring SDK's init configuration (com.bytedance.apm.config.ApmInitConfig), not
// in the tree and not served by any registry: no monitor keeps events here, so the cache size and FPS tracing choices
// are taken and not kept.
package com.bytedance.apm.config;

public final class ApmInitConfig {
    private ApmInitConfig() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder cacheBufferCount(int count) {
            return this;
        }

        public Builder fullFpsTracer(boolean enable) {
            return this;
        }

        public ApmInitConfig build() {
            return new ApmInitConfig();
        }
    }
}
