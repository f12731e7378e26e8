/*
 * Groups the optional diagnostics hooks that the cloud drive feature can receive.
 */
package com.elroren.feature.files

import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver

/**
 * Every parameter has a default, so an instance can be built with no arguments; the account
 * generation then reads 0.
 */
class CloudDriveDiagnostics(
    val actions: ActionExecutionContract? = null,
    val transitions: TransitionObserver = NoOpTransitionObserver,
    val accountGeneration: () -> Long = { 0L },
)
