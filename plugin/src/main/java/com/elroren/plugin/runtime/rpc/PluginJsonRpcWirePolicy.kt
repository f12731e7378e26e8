/*
 * Shared limits for the plugin JSON-RPC channel: byte caps for each direction, JSON shape bounds,
 * method length, a rate window, pending-request and subscription counts, and a default request
 * timeout.
 */
package com.elroren.plugin.runtime.rpc

internal object PluginJsonRpcWirePolicy {
    const val HOST_MESSAGE_BYTES = 8 * 1024 * 1024
    const val MAX_MESSAGES_PER_WINDOW = 100
    const val RATE_WINDOW_MILLIS = 10_000L
    const val MAX_PENDING_REQUESTS = 32
    const val VIEW_MESSAGE_BYTES = 6 * 1024 * 1024
    const val MAX_JSON_NODES = 262_144
    const val MAX_JSON_DEPTH = 128
    const val MAX_STRING_BYTES = 1024 * 1024
    const val MAX_METHOD_BYTES = 256
    const val MAX_EVENT_SUBSCRIPTIONS = 32
    const val DEFAULT_REQUEST_TIMEOUT_MILLIS = 630_000L
}
