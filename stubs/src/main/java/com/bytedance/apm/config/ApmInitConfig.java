// Stand-in for the vendor performance-monitoring SDK's init configuration (com.bytedance.apm.config.ApmInitConfig), not
// in the tree and not served by any registry.
package com.bytedance.apm.config;

public final class ApmInitConfig {
    private final int cacheBufferCount;

    private ApmInitConfig(Builder b) {
        cacheBufferCount = b.cacheBufferCount;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** How many events are kept in memory before the oldest are dropped. */
    public int getCacheBufferCount() {
        return cacheBufferCount;
    }

    public static final class Builder {
        private int cacheBufferCount = 500;
        private boolean fullFpsTracer;

        public Builder cacheBufferCount(int count) {
            cacheBufferCount = count;
            return this;
        }

        public Builder fullFpsTracer(boolean enable) {
            fullFpsTracer = enable;
            return this;
        }

        public ApmInitConfig build() {
            return new ApmInitConfig(this);
        }
    }
}
