/*
 * Event name with string properties for product tracking.
 */
package com.elroren.feature.chat

public data class ChatProductTrackingEvent(
    val name: String,
    val properties: Map<String, String>
)
