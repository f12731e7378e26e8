package com.elroren.plugin.runtime.contract

/**
 * request suspends, so callers need a coroutine or another suspend function.
 */
interface PluginTeardownRequestPort {
    suspend fun request()
}
