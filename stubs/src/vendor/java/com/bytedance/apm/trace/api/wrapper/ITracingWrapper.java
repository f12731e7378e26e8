// Stand-in for the APM tracing wrapper contract (com.bytedance.apm.trace.api.wrapper.ITracingWrapper): what
// TracingWrapperFactory returns; no caller here uses a member.
package com.bytedance.apm.trace.api.wrapper;

public interface ITracingWrapper {
}
