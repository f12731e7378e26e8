/*
 * Removes a toast by its handle, and because the call suspends it must run in a coroutine.
 */
package com.elroren.plugin.runtime.service

fun interface PluginToastDismissPort {
    suspend fun dismiss(handle: PluginToastHandle)
}
