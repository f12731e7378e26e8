/*
 * Picks the task screen to compose for a production route and passes the shared repositories,
 * runtime and callbacks down to it. Scoped background and browser task routes take their session
 * id from the parsed route, while plan-doc routes get a task id from the raw string. Any other
 * route throws during composition, naming the route without its query.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import com.elroren.runtime.CozeRuntimeDepend

/**
 * The browser branch passes the whole route string, query included, as its refreshKey.
 */
@Composable
internal fun CozeProductionTaskRouteRenderer(
    route: String,
    parsedRoute: CozeParsedProductionRoute,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    onOpenMarkdownLink: (String) -> Unit,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // Branches are tried in order, so the scoped families win before the raw "plan-doc" prefix is
    // checked.
    when {
        (parsedRoute as? CozeParsedProductionRoute.Scoped)?.family == CozeProductionScopedRouteFamily.BackgroundTask ->
            CozeBackgroundTaskRoute(
                sessionId = parsedRoute.value,
                taskId = route.toBackgroundTaskId(),
                repositories = repositories,
                runtime = runtime,
                onOpenMarkdownLink = onOpenMarkdownLink,
                navigate = navigate,
                onBack = onBack,
            )
        (parsedRoute as? CozeParsedProductionRoute.Scoped)?.family == CozeProductionScopedRouteFamily.BrowserTask ->
            CozeBrowserTaskRoute(
                refreshKey = route,
                sessionId = parsedRoute.value,
                repositories = repositories,
                navigate = navigate,
                onBack = onBack,
            )
        // This is reached only for routes that are not scoped background or browser task routes.
        // It is a plain prefix test, so "plan-docs" would match too.
        route.startsWith("plan-doc") ->
            CozePlanDocRoute(
                taskId = route.toPlanDocTaskId(),
                repositories = repositories,
                runtime = runtime,
                onBack = onBack,
            )
        else -> error("Task route owner has no renderer: ${route.substringBefore('?')}")
    }
}
