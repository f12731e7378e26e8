/*
 * Maps an email route string to its screen. The inbox and spam pages match the full route exactly,
 * while detail and contact routes match by prefix and are parsed into argument objects. Only the
 * inbox and detail screens receive the runtime.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable

@Composable
internal fun CozeProductionEmailRouteRenderer(
    route: String,
    context: CozeProductionEmailRouteRenderContext,
) {
    // Unmatched routes throw IllegalStateException naming the route without its query. Exact
    // matches are not stripped first, so a route such as email?tab=x also lands there.
    when {
        route == "email" -> CozeEmailRoute(
            repositories = context.repositories,
            runtime = context.runtime,
            navigate = context.navigate,
            onBack = context.onBack,
        )
        route.startsWith("email/detail/") -> {
            CozeEmailDetailRoute(
                args = route.toEmailDetailRouteArgs(),
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                onBack = context.onBack,
            )
        }
        route == "email/spam" -> CozeEmailSpamRoute(
            repositories = context.repositories,
            navigate = context.navigate,
            onBack = context.onBack,
        )
        route.startsWith("email/contact/") -> CozeEmailContactRoute(
            args = route.toEmailContactRouteArgs(),
            repositories = context.repositories,
            navigate = context.navigate,
            onBack = context.onBack,
        )
        else -> error("Email route owner has no renderer: ${route.substringBefore('?')}")
    }
}
