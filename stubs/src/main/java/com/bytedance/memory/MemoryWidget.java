// Stand-in for the vendor memory-monitor widget (com.bytedance.memory.MemoryWidget), not in the tree and not served by
// any registry: the host builds one for the APM start configuration, which takes it and drops it (no memory monitor
// runs here).
package com.bytedance.memory;

import com.bytedance.memory.model.MemoryWidgetConfig;

public final class MemoryWidget {
    public MemoryWidget(MemoryWidgetConfig config, Object callback) {
    }
}
