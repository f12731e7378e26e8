// Stand-in for the vendor crash SDK's crash kinds (com.bytedance.crash.CrashType), not in the tree and not served by any
// registry. A kind's name is its constant's name.
package com.bytedance.crash;

public enum CrashType {
    JAVA, LAUNCH, NATIVE, ANR, ALL;

    public String getName() {
        return name();
    }
}
