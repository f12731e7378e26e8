package com.elroren.launcher

import com.elroren.feature.files.CloudDriveDiagnostics

internal fun CozeProductionRepositories.cloudDriveDiagnostics(): CloudDriveDiagnostics =
    CloudDriveDiagnostics(
        actionExecution = actionExecution,
        transitionObserver = transitionObserver,
        sessionGeneration = accountScopeInitializationTracker::currentGeneration,
    )
