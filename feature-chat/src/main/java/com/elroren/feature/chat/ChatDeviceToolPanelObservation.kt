/*
 * Records the outcome of matching one device tool panel event; failure details and manifest name
 * are optional.
 */
package com.elroren.feature.chat

data class ChatDeviceToolPanelObservation(
    val eventId: String,
    val toolId: String,
    val toolUseId: String,
    val matched: Boolean,
    val failureOperation: ChatDeviceToolPanelFailureOperation? = null,
    val error: Throwable? = null,
    val manifestName: String = "",
)
