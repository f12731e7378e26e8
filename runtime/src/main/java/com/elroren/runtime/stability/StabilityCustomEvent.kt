/*
 * Describes one custom stability event with its sampling settings and optional metrics and
 * categories.
 */
package com.elroren.runtime.stability

/**
 * Only name, stream and samplingKey are required, and every other field has a default value.
 */
public data class StabilityCustomEvent(
    val name: String,
    val stream: StabilityStream,
    val samplingKey: String,
    val eventVersion: Int = 1,
    val samplingMode: StabilitySamplingMode = StabilitySamplingMode.CONFIGURED,
    val deliveryCritical: Boolean = false,
    val action: StabilityActionSnapshot? = null,
    val metrics: Map<String, Number> = emptyMap(),
    val categories: Map<String, String> = emptyMap(),
)
