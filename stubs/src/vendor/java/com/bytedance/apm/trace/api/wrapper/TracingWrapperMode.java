// Stand-in for the APM tracing wrapper mode (com.bytedance.apm.trace.api.wrapper.TracingWrapperMode): the two modes
// TracingWrapperFactory switches on.
package com.bytedance.apm.trace.api.wrapper;

public enum TracingWrapperMode {
    PARALLEL_WRAPPER_MODE,
    SERIAL_WRAPPER_MODE
}
