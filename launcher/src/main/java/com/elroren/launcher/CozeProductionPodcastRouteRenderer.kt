/*
 * Shows the podcast detail screen for a route string by parsing it into detail arguments, then
 * passes the repositories, runtime and back handler through unchanged.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable

import com.elroren.runtime.CozeRuntimeDepend

@Composable
internal fun CozeProductionPodcastRouteRenderer(
    route: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    onBack: () -> Unit,
) {
    CozePodcastDetailRoute(
        args = route.toPodcastDetailRouteArgs(),
        repositories = repositories,
        runtime = runtime,
        onBack = onBack,
    )
}
