package com.elroren.plugin.runtime.presentation

import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome

/**
 * Exhaustive over the sealed result, so a new variant won't compile until mapped.
 */
internal fun PluginRuntimePresentationResult.actionOutcome(): ActionExecutionOutcome =
    when (this) {
        is PluginRuntimePresentationResult.Opened,
        is PluginRuntimePresentationResult.Reused -> ActionExecutionOutcome.SUCCESS

        is PluginRuntimePresentationResult.Failed -> ActionExecutionOutcome.FAILURE

        // Outcomes that neither opened nor errored count as abandoned, not failure.
        PluginRuntimePresentationResult.Disabled,
        PluginRuntimePresentationResult.NotFound,
        PluginRuntimePresentationResult.RejectedByPanel,
        PluginRuntimePresentationResult.Superseded -> ActionExecutionOutcome.ABANDONED
    }
