/*
 * Turns route history into page tracking contexts and flat property maps for product events.
 */
package com.elroren.launcher

/**
 * Copies the general context but rewrites path and from, so root tabs show as their logical route.
 * For example, a logical route "home" becomes "/home".
 */
internal fun CozeProductionRouteHistory.toPageTrackingRouteContext(): CozeTrackingRouteContext =
    toTrackingRouteContext().copy(
        path = currentRoute.pageTrackingPath(),
        from = previousRoute.pageTrackingPath(),
    )

// Root tabs are tracked by their logical route; other routes use their tracking path.
private fun String.pageTrackingPath(): String =
    cozeRootTab(this)
        ?.logicalRoute
        ?.let { route -> "/" + route.trimStart('/') }
        ?: CozeProductionRouteHistory(currentRoute = this, previousRoute = "")
            .toTrackingRouteContext()
            .path

@JvmName("productTrackingPropertiesOf")
fun productTrackingProperties(context: CozeTrackingRouteContext): Map<String, String> = context.productTrackingProperties()

/**
 * The keys are fixed, and the values are taken directly from the context.
 */
fun CozeTrackingRouteContext.productTrackingProperties(): Map<String, String> =
    mapOf(
        "path" to path,
        "from" to from,
        "search" to search,
    )
