// Stand-in for the device-benchmark SDK's entry (com.evnoza.port.ByteBench), not in the tree and not served by any
// registry. The benchmark service is not here: init keeps the configuration and makes the workspace folder; no scores
// are measured (the strategies of com.evnoza.runtime report none).
package com.evnoza.port;

import com.evnoza.ByteBenchConfiguration;

import java.io.File;

public final class ByteBench {
    private static volatile ByteBenchConfiguration configuration;

    private ByteBench() {
    }

    public static synchronized void init(ByteBenchConfiguration config) {
        if (config.workspace != null) {
            File dir = new File(config.workspace);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IllegalStateException("ByteBench workspace not writable: " + config.workspace);
            }
        }
        configuration = config;
    }

    public static ByteBenchConfiguration getConfiguration() {
        return configuration;
    }
}
