package com.elroren.feature.settings

/**
 * A product event: its name and string properties.
 */
data class ProductTrackingEvent(
    val eventName: String,
    val properties: Map<String, String>,
)
