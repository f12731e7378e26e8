/*
 * Carries one stream frame's phase, event id and event type; identity may be null.
 */
package com.elroren.feature.chat

data class ChatDeviceToolStreamFrame(
    val phase: String,
    val eventId: String,
    val eventType: String,
    val identity: ChatDeviceToolIdentity?,
)
