/*
 * The six connection states of the mobile realtime player.
 */
package com.elroren.feature.device

enum class MobileRealtimePlayerState {
    Starting,
    Connecting,
    Connected,
    Reconnecting,
    Disconnected,
    Unavailable
}
