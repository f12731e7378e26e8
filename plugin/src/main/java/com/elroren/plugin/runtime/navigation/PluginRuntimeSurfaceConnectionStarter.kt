package com.elroren.plugin.runtime.navigation

/** Starts a runtime surface connection for the given request. */
public interface PluginRuntimeSurfaceConnectionStarter {
    /**
     * The result is either Started with a connection or Failed with a stable code.
     */
    public suspend fun start(
        request: PluginRuntimeSurfaceConnectionRequest,
    ): PluginRuntimeSurfaceStartResult
}
