/*
 * Measures the time between successive trace points of one named event and reports each point
 * through the reporter with a duration metric. Each interval counts from the previous point or,
 * for the first point, from the tracer's creation.
 */
package com.elroren.runtime.stability

class CozeSlardarTracer internal constructor(
    private val reporter: CozeSlardarReporter,
    private val eventName: String,
    private val currentTimeMillis: () -> Long,
) {
    private var lastPointAtMillis = currentTimeMillis()

    fun trace(
        pointName: String,
        categories: Map<String, String> = emptyMap(),
        error: Throwable? = null,
    ) {
        val now = currentTimeMillis()
        // Clamped so a clock going backwards reports 0. A tracer created at 1000 and traced at
        // 1250 reports 250.
        val duration = (now - lastPointAtMillis).coerceAtLeast(0L)
        lastPointAtMillis = now
        reporter.event(
            eventName = eventName,
            metrics = mapOf("duration" to duration),
            categories = buildMap {
                putAll(categories)
                // Put after the caller's categories, so callers cannot override trace_point.
                put("trace_point", pointName)
                error?.let {
                    put("error_name", it::class.simpleName.orEmpty())
                    put("error_message", "[REDACTED]")
                }
            },
            samplingKey = "$eventName:$pointName",
        )
    }
}
