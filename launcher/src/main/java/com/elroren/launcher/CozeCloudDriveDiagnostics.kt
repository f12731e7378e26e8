/*
 * Builds cloud drive diagnostics from the repositories' action execution, transition observer and
 * account-generation getter reference.
 */
package com.elroren.launcher

import com.elroren.feature.files.CloudDriveDiagnostics

internal fun CozeProductionRepositories.cloudDriveDiagnostics(): CloudDriveDiagnostics =
    CloudDriveDiagnostics(
        actions = actionExecution,
        transitions = transitionObserver,
        accountGeneration = accountScopeInitializationTracker::currentGeneration,
    )
