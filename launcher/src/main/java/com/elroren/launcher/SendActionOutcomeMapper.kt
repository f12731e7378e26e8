/*
 * Holds a function reference mapping a message send result to its diagnostic action outcome.
 */
package com.elroren.launcher

import com.elroren.plugin.runtime.service.PluginMessageSendResult
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome

private val sendActionOutcomeMapper: (PluginMessageSendResult) -> ActionExecutionOutcome =
    PluginMessageSendResult::actionOutcome
