// Stand-in for the crash SDK's native bridge (com.bytedance.crash.nativecrash.NativeImpl, not in the tree): there is
// no native library, so there is nothing to load or tell.
package com.bytedance.crash.nativecrash;

public final class NativeImpl {
    private NativeImpl() {
    }

    public static void loadLibrary() {
    }

    public static void setUploadEnd() {
    }
}
