// Stand-in for the vendor crash SDK's crash callback (com.bytedance.crash.ICrashCallback), not in the tree and not served
// by any registry.
package com.bytedance.crash;

public interface ICrashCallback {
    void onCrash(CrashType crashType, String stackTrace, Thread thread);
}
