/*
 * Immutable value pairing a numeric service id with an event string and a payload string.
 */
package com.elroren.runtime.realtime

data class RealtimeEvent(
    val serviceId: Int,
    val event: String,
    val payload: String
)
