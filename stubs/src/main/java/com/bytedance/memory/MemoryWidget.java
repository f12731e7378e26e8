// Stand-in for the vendor memory-monitor widget (com.bytedance.memory.MemoryWidget), not in the tree and not served by
// any registry: it says whether the heap in use is above the configured share.
package com.bytedance.memory;

import com.bytedance.memory.model.MemoryWidgetConfig;

public final class MemoryWidget {
    private final MemoryWidgetConfig config;
    private final Object callback;

    public MemoryWidget(MemoryWidgetConfig config, Object callback) {
        this.config = config;
        this.callback = callback;
    }

    public MemoryWidgetConfig getConfig() {
        return config;
    }

    public boolean isOverLimit() {
        Runtime rt = Runtime.getRuntime();
        long used = rt.totalMemory() - rt.freeMemory();
        return used * 100 > rt.maxMemory() * (long) config.getMemoryRate();
    }
}
