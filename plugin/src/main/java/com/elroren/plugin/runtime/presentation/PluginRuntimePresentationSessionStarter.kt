/*
 * Single-method interface that asynchronously turns an open request into a start result.
 */
package com.elroren.plugin.runtime.presentation

fun interface PluginRuntimePresentationSessionStarter {
    suspend fun start(
        request: PluginRuntimePresentationOpenRequest,
    ): PluginRuntimePresentationSessionStartResult
}
