// Stand-in for the crash SDK's native tools (com.bytedance.crash.util.NativeTools, not in the tree): there is no
// native library to ask, so the runtime is not reported 64-bit.
package com.bytedance.crash.util;

public final class NativeTools {
    private static final NativeTools INSTANCE = new NativeTools();

    public static NativeTools get() {
        return INSTANCE;
    }

    public boolean is64BitRuntime() {
        return false;
    }
}
