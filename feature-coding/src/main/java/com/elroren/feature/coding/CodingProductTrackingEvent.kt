/*
 * Holds one tracking event's name and its string-to-string properties.
 */
package com.elroren.feature.coding

data class CodingProductTrackingEvent(
    val name: String,
    val properties: Map<String, String>,
)
