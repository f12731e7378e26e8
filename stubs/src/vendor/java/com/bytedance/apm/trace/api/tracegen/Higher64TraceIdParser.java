// Stand-in for the APM's parent trace id parser (com.bytedance.apm.trace.api.tracegen.Higher64TraceIdParser): the
// parent id's first 16 hex digits are kept as the higher 64 bits of each id it generates (the lower 64 random); a
// parent id that does not start with 16 hex digits is refused with IllegalArgumentException.
package com.bytedance.apm.trace.api.tracegen;

import com.bytedance.tracing.internal.utils.RandomUtil;

public class Higher64TraceIdParser implements ITraceIdGenerator {
    private final long higher64;

    public Higher64TraceIdParser(String parentHigher64TraceId) throws IllegalArgumentException {
        if (parentHigher64TraceId == null || parentHigher64TraceId.length() < 16) {
            throw new IllegalArgumentException("invalid parent trace id: " + parentHigher64TraceId);
        }
        higher64 = Long.parseUnsignedLong(parentHigher64TraceId.substring(0, 16), 16);
    }

    @Override
    public String generate() {
        return String.format("%016x%016x", higher64, RandomUtil.uniqueId());
    }
}
