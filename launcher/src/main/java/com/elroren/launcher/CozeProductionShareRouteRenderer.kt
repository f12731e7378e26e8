/*
 * Picks the share screen for a route string by its prefix, hands that screen the fields it needs
 * from the render context, and stops after the first match.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable

@Composable
internal fun CozeProductionShareRouteRenderer(route: String, context: CozeProductionShareRouteRenderContext) {
    // This check must run before the plain "share" prefix check, because every "share-session"
    // route also starts with "share" and would otherwise open the task screen.
    if (route.startsWith("share-session")) {
        val args = route.toShareSessionRouteArgs()
        CozeShareSessionRoute(args.shareId, args.canReadFile, context.repositories, context.runtime, context.navigate, context.onBack)
        return
    }

    if (route.startsWith("share")) {
        val args = route.toShareTaskRouteArgs()
        CozeShareTaskRoute(
            args = args,
            repositories = context.repositories,
            runtime = context.runtime,
            replayListState = context.replayListState,
            skillPurchaseChannel = context.skillPurchaseChannel,
            isEnterpriseAccount = context.isEnterpriseAccount,
            onOpenFiles = { context.navigate(cozeShareTaskFilesRoute(route)) },
            navigate = context.navigate,
            onBack = context.onBack,
        )
        return
    }
    // Any other route throws IllegalStateException, and the message shows only the part of the
    // route before '?'.
    check(false) { "Share route owner has no renderer: ${route.substringBefore('?')}" }
}
