/*
 * Implements PluginAppInstanceLifecycle with callbacks that do nothing and ignore the generation,
 * for callers that need no lifecycle handling.
 */
package com.elroren.plugin.runtime.app

object NoOpPluginAppInstanceLifecycle : PluginAppInstanceLifecycle {
    override suspend fun documentVerified(generation: Long) = Unit

    override suspend fun bridgeInitialized(generation: Long) = Unit

    override suspend fun bridgeDeadlineExceeded(generation: Long) = Unit

    override suspend fun bridgeDisconnected(generation: Long) = Unit
}
