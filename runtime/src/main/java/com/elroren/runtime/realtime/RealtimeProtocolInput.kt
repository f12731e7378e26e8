/*
 * Inputs the classifier accepts: a decoded message with an optional stream key and sequence, or a
 * malformed event with its reason.
 */
package com.elroren.runtime.realtime

sealed interface RealtimeProtocolInput<out T> {
    data class Message<T>(
        val event: RealtimeEvent,
        val value: T,
        val streamKey: String? = null,
        val sequence: Long? = null,
    ) : RealtimeProtocolInput<T>

    data class Malformed(
        val event: RealtimeEvent,
        val reason: String,
    ) : RealtimeProtocolInput<Nothing>
}
