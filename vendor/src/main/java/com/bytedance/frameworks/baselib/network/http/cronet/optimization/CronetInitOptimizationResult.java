/*
 * Outcomes of the init optimization decision, each with a fixed integer code that
 * getOptimizationResult reports; only OPT_EFFECTIVE and FALLBACK_FIX mean the optimized init
 * should run.
 */
package com.bytedance.frameworks.baselib.network.http.cronet.optimization;

public enum CronetInitOptimizationResult {
    CALLED_MULTI_TIMES(0),
    PROCESS_NAME_NULL(1),
    TNC_DISABLED(2),
    CRASH_HAPPENED(3),
    OPT_EFFECTIVE(4),
    FALLBACK_FIX(5),
    HAS_EXCEPTION(6),
    CREATE_FAILED(7);

    final int code;


    CronetInitOptimizationResult(int code) {
        this.code = code;
    }

    public int getValue() {
        return code;
    }

    public boolean shouldOptimize() {
        return this == OPT_EFFECTIVE || this == FALLBACK_FIX;
    }
}
