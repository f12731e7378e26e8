// Stand-in for the APM tracing mode (com.bytedance.apm.trace.api.TracingMode): TracingWrapperFactory hands it to the
// tracing context; no caller here names a mode.
package com.bytedance.apm.trace.api;

public enum TracingMode {
}
