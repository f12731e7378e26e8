/*
 * Renders the search route by handing repositories, navigate and onBack unchanged to
 * CozeMainSearchRoute.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable

@Composable
internal fun CozeProductionSearchRouteRenderer(
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    CozeMainSearchRoute(
        repositories = repositories,
        navigate = navigate,
        onBack = onBack,
    )
}
