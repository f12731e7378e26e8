/*
 * Handshake milestone callbacks, each made at most once per instance, with its generation and
 * outside the phase lock.
 */
package com.elroren.plugin.runtime.app

interface PluginAppInstanceLifecycle {
    suspend fun bridgeInitialized(generation: Long)

    suspend fun documentVerified(generation: Long)

    suspend fun bridgeDeadlineExceeded(generation: Long)

    suspend fun bridgeDisconnected(generation: Long)
}
