package com.elroren.plugin.runtime.presentation

interface PluginRuntimePresentationSessionStarter {
    /**
     * Reports its outcome as a Started or Failed result value.
     */
    suspend fun start(
        request: PluginRuntimePresentationOpenRequest,
    ): PluginRuntimePresentationSessionStartResult
}
