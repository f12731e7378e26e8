/*
 * Wraps one event with its identity, version, time, stream, sampling key and mode, a context
 * snapshot, numeric metrics and string categories.
 */
package com.elroren.runtime.stability

data class StabilityEventEnvelope(
    val eventId: String,
    val eventName: String,
    val eventVersion: Int,
    val eventTimeMillis: Long,
    val stream: StabilityStream,
    val samplingKey: String,
    val samplingMode: StabilitySamplingMode,
    val deliveryCritical: Boolean = false,
    val context: EventContextSnapshot,
    val metrics: Map<String, Number>,
    val categories: Map<String, String>,
)
