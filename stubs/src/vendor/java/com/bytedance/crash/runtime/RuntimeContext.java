// Stand-in for the crash SDK's runtime context (com.bytedance.crash.runtime.RuntimeContext, not in the tree): no
// runtime data is recorded, so there is nothing to read.
package com.bytedance.crash.runtime;

public final class RuntimeContext {
    private static final RuntimeContext INSTANCE = new RuntimeContext();

    public static RuntimeContext getInstance() {
        return INSTANCE;
    }

    public void readAllData(long time) {
    }
}
