// Stand-in for the APM's seeded trace id generator (com.bytedance.apm.trace.api.tracegen.Higher64FreeTraceIdGenerator):
// the seed is the id's higher 64 bits, the lower 64 are random; 32 hex digits as DefaultTraceIdGenerator writes them.
package com.bytedance.apm.trace.api.tracegen;

import com.bytedance.tracing.internal.utils.RandomUtil;

public class Higher64FreeTraceIdGenerator implements ITraceIdGenerator {
    private final long seed;

    public Higher64FreeTraceIdGenerator(long seed) {
        this.seed = seed;
    }

    @Override
    public String generate() {
        return String.format("%016x%016x", seed, RandomUtil.uniqueId());
    }
}
