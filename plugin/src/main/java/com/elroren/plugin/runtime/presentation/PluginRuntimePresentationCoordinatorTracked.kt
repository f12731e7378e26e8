/*
 * Exposes the result-to-outcome classifier as a function value for callers that need a lambda.
 */
package com.elroren.plugin.runtime.presentation

import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome

internal val pluginRuntimePresentationCoordinatorTrackedActionOutcome: (PluginRuntimePresentationResult) -> ActionExecutionOutcome =
    PluginRuntimePresentationResult::actionOutcome
