package com.elroren.feature.coding

/**
 * Analytics event whose property values are always strings.
 */
internal data class CodingProductTrackingEvent(
    val name: String,
    val properties: Map<String, String>,
)
