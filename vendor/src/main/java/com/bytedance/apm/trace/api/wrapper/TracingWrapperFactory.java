/*
 * Builds tracing wrappers around a TracingContext made from a business tag, tracing mode,
 * propagation flag, trace-ID generator and optional parent ID. Every convenience overload passes
 * its arguments to the six-argument create. Those overloads use the shared default generator
 * unless they are given a seed, which selects Higher64FreeTraceIdGenerator, or a parent ID
 * together with a propagation flag, which selects Higher64TraceIdParser. The wrapper mode then
 * picks either a parallel or a serial wrapper around the same kind of context.
 */
package com.bytedance.apm.trace.api.wrapper;

import androidx.annotation.Nullable;

import com.bytedance.apm.trace.api.TracingContext;
import com.bytedance.apm.trace.api.TracingMode;
import com.bytedance.apm.trace.api.tracegen.DefaultTraceIdGenerator;
import com.bytedance.apm.trace.api.tracegen.Higher64FreeTraceIdGenerator;
import com.bytedance.apm.trace.api.tracegen.Higher64TraceIdParser;
import com.bytedance.apm.trace.api.tracegen.ITraceIdGenerator;
import com.bytedance.apm.trace.model.wrapper.ParallelTracingWrapper;
import com.bytedance.apm.trace.model.wrapper.SerialTracingWrapper;

public class TracingWrapperFactory {

    public static ITracingWrapper create(String bizTag,
                                         TracingMode tracingMode,
                                         TracingWrapperMode wrapperMode) {
        return create(bizTag, tracingMode, wrapperMode, false, DefaultTraceIdGenerator.getInstance(), null);
    }

    public static ITracingWrapper create(String bizTag,
                                         TracingMode tracingMode,
                                         TracingWrapperMode wrapperMode,
                                         boolean isPropagation) {
        return create(bizTag, tracingMode, wrapperMode, isPropagation, DefaultTraceIdGenerator.getInstance(), null);
    }

    /**
     * This overload keeps the default generator and passes the parent ID straight to the context,
     * unlike the overload below that also takes a propagation flag.
     */
    public static ITracingWrapper create(String bizTag,
                                         TracingMode tracingMode,
                                         TracingWrapperMode wrapperMode,
                                         String parentHigher64TraceId) {
        return create(bizTag, tracingMode, wrapperMode, false, DefaultTraceIdGenerator.getInstance(), parentHigher64TraceId);
    }

    public static ITracingWrapper create(String bizTag,
                                         TracingMode tracingMode,
                                         TracingWrapperMode wrapperMode,
                                         boolean isPropagation,
                                         long seed) {
        return create(bizTag, tracingMode, wrapperMode, isPropagation, new Higher64FreeTraceIdGenerator(seed), null);
    }

    /**
     * The parent ID goes only into the parser, and the context gets a null parent ID; the
     * signature declares IllegalArgumentException for this path.
     */
    public static ITracingWrapper create(String bizTag,
                                         TracingMode tracingMode,
                                         TracingWrapperMode wrapperMode,
                                         boolean isPropagation,
                                         String parentHigher64TraceId) throws IllegalArgumentException {
        return create(bizTag, tracingMode, wrapperMode, isPropagation, new Higher64TraceIdParser(parentHigher64TraceId), null);
    }

    /**
     * Main factory method, which the overloads above all call.
     */
    public static ITracingWrapper create(String bizTag,
                                         TracingMode tracingMode,
                                         TracingWrapperMode wrapperMode,
                                         boolean isPropagation,
                                         ITraceIdGenerator traceIdGenerator,
                                         @Nullable String parentHigher64TraceId) {

        // A null generator falls back to the shared default, so the context always receives a
        // generator.
        if (traceIdGenerator == null) {
            traceIdGenerator = DefaultTraceIdGenerator.getInstance();
        }

        // A null wrapperMode makes this switch throw a NullPointerException, as the language
        // requires.
        switch (wrapperMode) {
            case PARALLEL_WRAPPER_MODE:
                return new ParallelTracingWrapper(new TracingContext(bizTag,
                        tracingMode,
                        isPropagation,
                        traceIdGenerator,
                        parentHigher64TraceId));
            case SERIAL_WRAPPER_MODE:
                return new SerialTracingWrapper(new TracingContext(bizTag,
                        tracingMode,
                        isPropagation,
                        traceIdGenerator,
                        parentHigher64TraceId));
        }

        // Reached only when the mode matches neither case, so callers must be ready for a null
        // wrapper.
        return null;
    }

}
