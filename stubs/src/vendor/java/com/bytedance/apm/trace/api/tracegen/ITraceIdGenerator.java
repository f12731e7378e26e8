// Stand-in for the APM's trace id generator contract (com.bytedance.apm.trace.api.tracegen.ITraceIdGenerator).
package com.bytedance.apm.trace.api.tracegen;

public interface ITraceIdGenerator {
    String generate();
}
