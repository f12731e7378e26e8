/*
 * Adapts PluginAppInstanceLifecycle onto the session state machine: each callback forwards its
 * generation unchanged to the same-named state machine method and adds no checks or state of its
 * own.
 */
package com.elroren.plugin.runtime.app

import com.elroren.plugin.runtime.session.PluginSessionStateMachine

public class PluginSessionAppInstanceLifecycle(
    private val session: PluginSessionStateMachine,
) : PluginAppInstanceLifecycle {
    override suspend fun documentVerified(generation: Long) {
        session.documentVerified(generation)
    }

    override suspend fun bridgeInitialized(generation: Long) {
        session.bridgeInitialized(generation)
    }

    override suspend fun bridgeDeadlineExceeded(generation: Long) {
        session.bridgeDeadlineExceeded(generation)
    }

    override suspend fun bridgeDisconnected(generation: Long) {
        session.bridgeDisconnected(generation)
    }
}
