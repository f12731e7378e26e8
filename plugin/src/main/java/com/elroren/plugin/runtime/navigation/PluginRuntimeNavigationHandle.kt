/*
 * Declares the suspend-based navigation contract for a plugin runtime: callers watch navigation
 * state through the snapshot StateFlow and drive it with root activation, before-leave, back,
 * header, refresh and close calls, each reporting its outcome as a Boolean.
 */
package com.elroren.plugin.runtime.navigation

import com.elroren.plugin.runtime.contract.PluginBeforeLeaveAction
import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.contract.PluginRuntimeNavigationSnapshot
import com.elroren.plugin.runtime.contract.PluginRuntimeUiActions
import com.elroren.plugin.runtime.service.PluginUiHostContext

import kotlinx.coroutines.flow.StateFlow

interface PluginRuntimeNavigationHandle : PluginRuntimeUiActions {
    val snapshot: StateFlow<PluginRuntimeNavigationSnapshot>

    suspend fun dispatchRootActivation(activation: PluginPanelActivation): Boolean

    suspend fun requestBeforeLeave(action: PluginBeforeLeaveAction): Boolean

    override suspend fun handleBack(): Boolean

    override suspend fun dispatchHeaderAction(
        surfaceId: String,
        actionId: String,
    ): Boolean

    override suspend fun refreshSurface(surfaceId: String): Boolean

    override suspend fun closeSurface(
        surfaceId: String,
        force: Boolean,
    ): Boolean

    /**
     * Has an empty default body, so implementations that do not override it ignore host context
     * updates without failing.
     */
    suspend fun updateSurfaceHostContext(
        surfaceId: String,
        hostContext: PluginUiHostContext,
    ) {}

    override suspend fun close(force: Boolean): Boolean
}
