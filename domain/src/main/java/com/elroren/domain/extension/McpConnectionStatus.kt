/*
 * Four connection states, including one requiring reconnection and Unknown.
 */
package com.elroren.domain.extension

enum class McpConnectionStatus {
    Connected,
    NotConnected,
    ReconnectRequired,
    Unknown,
}
