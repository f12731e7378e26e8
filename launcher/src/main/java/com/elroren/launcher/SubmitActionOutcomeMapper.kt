/*
 * Holds a function reference mapping a composer submit result to its diagnostic action outcome.
 */
package com.elroren.launcher

import com.elroren.plugin.runtime.service.PluginComposerSubmitResult
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome

private val submitActionOutcomeMapper: (PluginComposerSubmitResult) -> ActionExecutionOutcome =
    PluginComposerSubmitResult::actionOutcome
