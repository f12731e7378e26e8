/*
 * Immutable snapshot of network state: a connected flag plus a connection-type string.
 */
package com.elroren.voice.utils

data class ConnectionStatus(
    val connected: Boolean,
    val connectionType: String,
)
