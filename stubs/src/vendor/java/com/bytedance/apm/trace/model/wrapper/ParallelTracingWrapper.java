// Stand-in for the APM's parallel tracing wrapper (com.bytedance.apm.trace.model.wrapper.ParallelTracingWrapper): keeps
// the tracing context it is made with.
package com.bytedance.apm.trace.model.wrapper;

import com.bytedance.apm.trace.api.TracingContext;
import com.bytedance.apm.trace.api.wrapper.ITracingWrapper;

public class ParallelTracingWrapper implements ITracingWrapper {
    public final TracingContext context;

    public ParallelTracingWrapper(TracingContext context) {
        this.context = context;
    }
}
