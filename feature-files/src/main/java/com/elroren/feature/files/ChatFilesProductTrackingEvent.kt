/*
 * Value type that pairs an event name with its string properties.
 */
package com.elroren.feature.files

data class ChatFilesProductTrackingEvent(
    val name: String,
    val properties: Map<String, String>,
)
