package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.feature.agent.ProjectAgentsScreen
import com.elroren.runtime.CozeRuntimeDepend

// Builds the project agents screen from the production repositories and runtime.
@Composable
fun CozeProjectAgentsRoute(
    projectId: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Keyed on runtime, repositories and scope, so the reporter is rebuilt only when one of these
    // changes, not on every recomposition.
    val tracking =
        remember(runtime, repositories, scope) {
            // The route state goes in as a bound reference, so each report reads its value at that
            // time.
            createProductionProjectAgentsProductTrackingReporter(
                runtime.tracker,
                scope,
                repositories.productTrackingRouteState::current,
            )
        }
    ProjectAgentsScreen(
        repository = repositories.deviceRepository,
        icons = cozeProjectAgentsIcons(),
        projectId = projectId,
        onFeedback = remember(runtime) { { kind, message -> runtime.recordAgentFeedback(kind = kind, message = message) } },
        onBack = onBack,
        productTracking = tracking,
    )
}
