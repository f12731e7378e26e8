/*
 * Holds one welcome-submit telemetry event and turns it into an event name, a string category map
 * and a numeric metric map. Trace id and step are always put in the categories. Optional fields
 * add a key only when present, so missing data means a missing key rather than an empty value.
 */
package com.elroren.feature.coding

/**
 * feature 层只负责把 welcome submit 遥测事件整理成纯数据结构。
 */
data class CodingWelcomeSubmitDiagnostic(
    val traceId: String,
    val step: String,
    val projectType: String,
    val reason: String? = null,
    val fromVoice: Boolean? = null,
    val bodySegmentsLength: Int? = null,
    val queryLength: Int? = null,
    val error: Throwable? = null,
) {
    val eventName: String
        get() = CodingWelcomeSubmitEventName

    val categories: Map<String, String>
        get() = buildMap {
            put("submit_trace_id", traceId)
            put("step", step)
            // projectType is never null, but a blank value is left out.
            projectType.takeIf { it.isNotBlank() }?.let { put("project_type", it) }
            reason?.takeIf { it.isNotBlank() }?.let { put("reason", it) }
            // true becomes "1" and false becomes "0"; null adds no key.
            fromVoice?.let { put("from_voice", if (it) "1" else "0") }
        }

    val metrics: Map<String, Number>
        get() = buildMap {
            // Only null is skipped, so a length of 0 is still reported.
            bodySegmentsLength?.let { put("body_segments_len", it) }
            queryLength?.let { put("query_length", it) }
        }
}
