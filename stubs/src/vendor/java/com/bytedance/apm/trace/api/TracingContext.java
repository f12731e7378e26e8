// Stand-in for the APM tracing context (com.bytedance.apm.trace.api.TracingContext): keeps what a trace is created
// with; nothing here starts a span.
package com.bytedance.apm.trace.api;

import com.bytedance.apm.trace.api.tracegen.ITraceIdGenerator;

public class TracingContext {
    public final String bizTag;
    public final TracingMode tracingMode;
    public final boolean isPropagation;
    public final ITraceIdGenerator traceIdGenerator;
    public final String parentHigher64TraceId;

    public TracingContext(String bizTag, TracingMode tracingMode, boolean isPropagation,
                          ITraceIdGenerator traceIdGenerator, String parentHigher64TraceId) {
        this.bizTag = bizTag;
        this.tracingMode = tracingMode;
        this.isPropagation = isPropagation;
        this.traceIdGenerator = traceIdGenerator;
        this.parentHigher64TraceId = parentHigher64TraceId;
    }
}
