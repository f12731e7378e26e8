/*
 * Hosts the points top-up screen and replaces its upgrade action with a callback that dismisses
 * the top-up coordinator, then opens the mapped subscription detail route for "points_list".
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.elroren.web.presentation.WebContainerRouteBinding

internal class RoutedRootTopUpContent(
    private val owner: CozePointsV35TopUpOwner,
    private val webContainer: WebContainerRouteBinding,
    private val navigator: CozeProductionNavigator,
    private val mapProductionRoute: (String) -> String,
) {
    @Composable
    operator fun invoke() {
        // Keyed on owner, navigator and the mapper, so one lambda instance is kept until any of
        // them changes.
        val onDismiss = remember(owner, navigator, mapProductionRoute) {
            {
                // Dismissal always runs before the navigation call.
                owner.coordinator.dismiss()
                navigator.open(mapProductionRoute(cozeSubscriptionDetailRoute("points_list")))
            }
        }
        CozePointsV35TopUpHost(
            owner = owner,
            webContainer = webContainer,
            onOpenUpgrade = onDismiss,
        )
    }
}
