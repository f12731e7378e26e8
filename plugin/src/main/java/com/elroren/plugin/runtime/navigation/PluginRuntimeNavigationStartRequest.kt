/*
 * Bundles the inputs for starting a plugin runtime navigation session into one data class: first
 * panel selection and activation, session target, launch context, factories for services and
 * surface connections, and the coroutine scope.
 */
package com.elroren.plugin.runtime.navigation

import com.elroren.domain.plugin.runtime.PluginRuntimePanelSelection
import com.elroren.plugin.runtime.capability.PluginCapabilityPolicy
import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.contract.PluginRuntimeSessionTarget
import com.elroren.plugin.runtime.service.PluginLaunchContext
import com.elroren.plugin.runtime.service.PluginUiHostContext
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver

import kotlinx.coroutines.CoroutineScope

/**
 * Only hostContext, capabilityPolicy, transitionObserver and actionExecution have defaults;
 * requestExit comes last with no default, so callers can pass it as a trailing lambda.
 */
data class PluginRuntimeNavigationStartRequest(
    val initialSelection: PluginRuntimePanelSelection,
    val target: PluginRuntimeSessionTarget,
    val launchContext: PluginLaunchContext,
    val servicesFactory: PluginRuntimeAppServicesFactory,
    val connectionStarter: PluginRuntimeSurfaceConnectionStarter,
    val scope: CoroutineScope,
    val initialActivation: PluginPanelActivation,
    val hostContext: PluginUiHostContext = PluginUiHostContext(),
    val capabilityPolicy: PluginCapabilityPolicy = PluginCapabilityPolicy.minimalRuntime(),
    val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    val actionExecution: ActionExecutionContract? = null,
    val requestExit: suspend () -> Unit,
)
