/*
 * Suspending UI commands for a plugin runtime, each returning a Boolean; both close methods
 * default force to false.
 */
package com.elroren.plugin.runtime.contract

interface PluginRuntimeUiActions {
    suspend fun close(force: Boolean = false): Boolean
    suspend fun closeSurface(surfaceId: String, force: Boolean = false): Boolean
    suspend fun refreshSurface(surfaceId: String): Boolean
    suspend fun dispatchHeaderAction(surfaceId: String, actionId: String): Boolean
    suspend fun handleBack(): Boolean
}
