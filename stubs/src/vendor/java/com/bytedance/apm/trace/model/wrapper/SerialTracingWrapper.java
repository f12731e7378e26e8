// Stand-in for the APM's serial tracing wrapper (com.bytedance.apm.trace.model.wrapper.SerialTracingWrapper): keeps
// the tracing context it is made with.
package com.bytedance.apm.trace.model.wrapper;

import com.bytedance.apm.trace.api.TracingContext;
import com.bytedance.apm.trace.api.wrapper.ITracingWrapper;

public class SerialTracingWrapper implements ITracingWrapper {
    public final TracingContext context;

    public SerialTracingWrapper(TracingContext context) {
        this.context = context;
    }
}
