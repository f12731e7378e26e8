// Stand-in for the vendor memory-monitor widget's configuration (com.bytedance.memory.model.MemoryWidgetConfig), not in
// the tree and not served by any registry: the host builds it with the defaults and hands it to MemoryWidget.
package com.bytedance.memory.model;

public final class MemoryWidgetConfig {
    private MemoryWidgetConfig() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public MemoryWidgetConfig build() {
            return new MemoryWidgetConfig();
        }
    }
}
