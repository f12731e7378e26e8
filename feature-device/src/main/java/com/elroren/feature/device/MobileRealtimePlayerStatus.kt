/*
 * Pairs a realtime player state with a text message that callers may omit.
 */
package com.elroren.feature.device

data class MobileRealtimePlayerStatus(
    val state: MobileRealtimePlayerState,
    val message: String = "",
)
