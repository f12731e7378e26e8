// Stand-in for the vendor HTTP stack's long-connection settings (com.bytedance.frameworks.baselib.network.http.
// LongConnectionConfig): no file names or sets a frontier domain, so no domain has frontier enabled.
package com.bytedance.frameworks.baselib.network.http;

public final class LongConnectionConfig {
    private LongConnectionConfig() {
    }

    public static boolean isFrontierDomainEnabled(String host) {
        return false;
    }
}
