/*
 * Shows a toast from a request, and because the call suspends callers must be in a coroutine.
 */
package com.elroren.plugin.runtime.service

fun interface PluginToastShowPort {
    suspend fun show(request: PluginToastShowRequest)
}
