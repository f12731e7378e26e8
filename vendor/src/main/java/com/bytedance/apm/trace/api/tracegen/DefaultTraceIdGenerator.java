/*
 * Produces trace IDs by joining two values from RandomUtil.uniqueId into one hex string, and
 * exposes one shared instance that the nested Holder class creates the first time getInstance is
 * called.
 */
package com.bytedance.apm.trace.api.tracegen;

import com.bytedance.tracing.internal.utils.RandomUtil;

/**
 * 默认TraceID生成器
 *
 */
public final class DefaultTraceIdGenerator implements ITraceIdGenerator {

    public static class Holder {
        private static final DefaultTraceIdGenerator sInstance = new DefaultTraceIdGenerator();

        private Holder() {
        }
    }

    @Override
    public String generate() {
        long id1 = RandomUtil.uniqueId();
        long id2 = RandomUtil.uniqueId();
        // Each long is zero-padded to 16 hex digits, and a negative value prints as its
        // two's-complement bits, so the ID is always 32 characters long.
        return String.format("%016x%016x", id1, id2);
    }

    public static DefaultTraceIdGenerator getInstance() {
        return Holder.sInstance;
    }
}
