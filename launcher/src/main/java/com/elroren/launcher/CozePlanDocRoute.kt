package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.feature.settings.PlanDocScreen
import com.elroren.runtime.CozeRuntimeDepend

/**
 * The plan document of a task. Product events go out in the route's scope and read the tracking
 * route when they are sent.
 */
@Composable
internal fun CozePlanDocRoute(
    taskId: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val productTrackingReporter = remember(runtime, repositories, scope) {
        createProductionSettingsProductTrackingReporter(
            tracker = runtime.tracker,
            scope = scope,
            routeContextProvider = repositories.productTrackingRouteState::current,
        )
    }
    PlanDocScreen(
        repository = repositories.planDocRepository,
        taskId = taskId,
        productTrackingReporter = productTrackingReporter,
        onBack = onBack,
    )
}
