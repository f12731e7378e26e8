// Stand-in for the vendor memory-monitor widget's configuration (com.bytedance.memory.model.MemoryWidgetConfig), not in
// the tree and not served by any registry.
package com.bytedance.memory.model;

public final class MemoryWidgetConfig {
    private final int memoryRate;

    private MemoryWidgetConfig(Builder b) {
        memoryRate = b.memoryRate;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Share of the heap (percent) above which the widget reports. */
    public int getMemoryRate() {
        return memoryRate;
    }

    public static final class Builder {
        private int memoryRate = 90;

        public Builder memoryRate(int rate) {
            memoryRate = rate;
            return this;
        }

        public MemoryWidgetConfig build() {
            return new MemoryWidgetConfig(this);
        }
    }
}
