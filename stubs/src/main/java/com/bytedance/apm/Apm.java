// Stand-in for the vendor performance-monitoring SDK (com.bytedance.apm.Apm), not in the tree and not served by any
// registry. Plain stand-in: start needs init first, keeps the start configuration and tells the listener it is ready;
// the events ApmAgent is given are kept in memory (up to the init buffer size) and written to the log, never uploaded.
package com.bytedance.apm;

import com.bytedance.apm.config.ApmStartConfig;
import com.bytedance.apm.internal.ApmDelegate;
import com.bytedance.apm.listener.IApmStartListener;

public final class Apm {
    private static final Apm INSTANCE = new Apm();

    private volatile ApmStartConfig startConfig;

    private Apm() {
    }

    public static Apm getInstance() {
        return INSTANCE;
    }

    public synchronized void start(ApmStartConfig config) {
        if (!ApmDelegate.getInstance().isInited()) {
            throw new IllegalStateException("Apm.start before ApmDelegate.init");
        }
        startConfig = config;
        IApmStartListener listener = config.getApmStartListener();
        if (listener != null) {
            listener.onReady();
            listener.onStartComplete();
        }
    }

    public synchronized void stop() {
        startConfig = null;
    }

    public ApmStartConfig getStartConfig() {
        return startConfig;
    }
}
