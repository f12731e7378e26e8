/*
 * Starts a plugin runtime surface by copying the connection request's fields into a session open
 * request and handing it to the session coordinator. When the session starts, its connection is
 * wrapped in ProductionPluginRuntimeSurfaceConnection. When it fails, the stable code and
 * servicesReleased flag pass through unchanged.
 */
package com.elroren.plugin.runtime.navigation

import com.elroren.plugin.runtime.session.PluginRuntimeSessionCoordinator
import com.elroren.plugin.runtime.session.PluginRuntimeSessionOpenRequest
import com.elroren.plugin.runtime.session.PluginRuntimeSessionOpenResult

class DefaultPluginRuntimeSurfaceConnectionStarter(
    private val coordinator: PluginRuntimeSessionCoordinator,
) : PluginRuntimeSurfaceConnectionStarter {
    /**
     * The arguments are positional: selection, target, surfaceType, services, hostContext,
     * capabilityPolicy. Reordering the open request's constructor parameters would silently
     * misroute any two that share a type.
     */
    override suspend fun start(request: PluginRuntimeSurfaceConnectionRequest): PluginRuntimeSurfaceStartResult =
        when (val result = coordinator.start(
            PluginRuntimeSessionOpenRequest(
                request.selection,
                request.target,
                request.surfaceType,
                request.services,
                request.hostContext,
                request.capabilityPolicy,
            ),
        )) {
            is PluginRuntimeSessionOpenResult.Started -> PluginRuntimeSurfaceStartResult.Started(
                ProductionPluginRuntimeSurfaceConnection(result.connection),
            )

            is PluginRuntimeSessionOpenResult.Failed -> PluginRuntimeSurfaceStartResult.Failed(
                result.stableCode,
                result.servicesReleased,
            )
        }
}
