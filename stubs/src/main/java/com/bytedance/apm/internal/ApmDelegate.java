// Stand-in for the vendor performance-monitoring SDK's init holder (com.bytedance.apm.internal.ApmDelegate), not in the
// tree and not served by any registry: it says whether init ran.
package com.bytedance.apm.internal;

import android.content.Context;

import com.bytedance.apm.config.ApmInitConfig;

public final class ApmDelegate {
    private static final ApmDelegate INSTANCE = new ApmDelegate();

    private volatile ApmInitConfig initConfig;

    private ApmDelegate() {
    }

    public static ApmDelegate getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, ApmInitConfig config) {
        if (context == null || config == null) {
            throw new IllegalArgumentException("ApmDelegate.init needs a context and a config");
        }
        this.initConfig = config;
    }

    public boolean isInited() {
        return initConfig != null;
    }
}
