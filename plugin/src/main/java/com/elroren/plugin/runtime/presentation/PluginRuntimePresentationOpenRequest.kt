/*
 * Describes what to open: the ownership key, the route ownership and the starting mode.
 */
package com.elroren.plugin.runtime.presentation

import com.elroren.plugin.runtime.contract.PluginRuntimeOwnershipKey
import com.elroren.plugin.runtime.contract.PluginRuntimePresentationMode
import com.elroren.plugin.runtime.contract.PluginRuntimeRouteOwnership

/**
 * initialMode defaults to FULL; the coordinator compares key and ownership to decide between
 * reusing the current entry and starting a session.
 */
data class PluginRuntimePresentationOpenRequest(
    val key: PluginRuntimeOwnershipKey,
    val ownership: PluginRuntimeRouteOwnership,
    val initialMode: PluginRuntimePresentationMode = PluginRuntimePresentationMode.FULL,
)
