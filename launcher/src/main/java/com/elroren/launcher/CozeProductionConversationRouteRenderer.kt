/*
 * Picks and draws the Compose screen for a conversation-family route. It tests the raw route
 * string and its pre-parsed scoped form against each case in order. The chosen screen gets the
 * shared render context's repositories, runtime and callbacks. A route that no case claims stops
 * rendering with an error, so every route sent here must match one branch.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import com.elroren.feature.conversationlist.UnsupportedConversationScreen

@Composable
internal fun CozeProductionConversationRouteRenderer(
    route: String,
    parsedRoute: CozeParsedProductionRoute,
    context: CozeProductionConversationRouteRenderContext,
) {
    // A parse that is not scoped leaves this null, so the two family checks below fail and
    // matching falls through to the string tests.
    val scopedRoute = parsedRoute as? CozeParsedProductionRoute.Scoped
    when {
        route == "conversation/list" || route == "session-list"
            -> CozeConversationListRoute(
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                onBack = context.onBack,
                onOpenAppRoute = context.onOpenAppRoute
            )
        // The null-safe compare is false when scopedRoute is null, and a true result smart-casts
        // it, so scopedRoute.value is read without a null check.
        scopedRoute?.family == CozeProductionScopedRouteFamily.UnsupportedConversation
            -> CozeUnsupportedConversationRoute(
                value = scopedRoute.value,
                repositories = context.repositories,
                onBack = context.onBack
            )
        scopedRoute?.family == CozeProductionScopedRouteFamily.Process
            -> CozeProcessRoute(
                sessionId = scopedRoute.value,
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                onBack = context.onBack
            )
        // The prefix stripped before parsing the search arguments is whichever one the route
        // starts with, so for "session-search/abc" the prefix passed is "session-search/".
        route.startsWith("session/search/") || route.startsWith("session-search/")
            -> CozeSessionSearchRoute(
                args = route.toSessionSearchRouteArgs(
                    prefix = if (route.startsWith("session-search/")) {
                        "session-search/"
                    } else {
                        "session/search/"
                    }
                ),
                repositories = context.repositories,
                runtime = context.runtime,
                navigate = context.navigate,
                onBack = context.onBack
            )
        else -> error("Conversation route owner has no renderer: ${route.substringBefore('?')}")
    }
}

/** The screen for a conversation whose kind this app version cannot open. */
@Composable
internal fun CozeUnsupportedConversationRoute(
    value: String,
    repositories: CozeProductionRepositories,
    onBack: () -> Unit,
) {
    UnsupportedConversationScreen(
        sessionId = value,
        repository = repositories.conversationRepository,
        onBack = onBack,
        icons = cozeUnsupportedConversationIcons(),
    )
}
