package com.elroren.feature.chat

import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver

/**
 * Diagnostics hooks used by the chat input area.
 */
data class ChatInputAreaDiagnostics(
    val actionExecution: ActionExecutionContract? = null,
    val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    val accountGenerationProvider: () -> Long = { 0L },
    val reportError: (String, Throwable) -> Unit = { _, _ -> }
)
