/*
 * Bundles a route instance, its change source, duration and content state.
 */
package com.elroren.launcher

data class CozePageMeaningfulContent(
    val route: String,
    val routeInstanceId: String,
    val routeChangeSource: CozeProductionRouteChangeSource,
    val durationMillis: Double,
    val contentState: String,
)
