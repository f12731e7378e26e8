// Stand-in for the device-benchmark SDK's context holder (com.evnoza.runtime.ByteBenchContext), not in the tree and not
// served by any registry: the context ByteBench was initialised with, or null before ByteBench.init.
package com.evnoza.runtime;

import android.content.Context;

import com.evnoza.ByteBenchConfiguration;
import com.evnoza.port.ByteBench;

public final class ByteBenchContext {
    private static final ByteBenchContext INSTANCE = new ByteBenchContext();

    private ByteBenchContext() {
    }

    public static ByteBenchContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        ByteBenchConfiguration configuration = ByteBench.getConfiguration();
        return configuration == null ? null : configuration.context;
    }
}
