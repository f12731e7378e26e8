/*
 * Pairs an original route and platform with a fallback route that defaults to "home".
 */
package com.elroren.launcher

data class InvalidProductionRouteDecision(
    val originalRoute: String,
    val platform: String,
    val fallbackRoute: String = "home",
)
