/*
 * Declares launch routes: History, or LegacyHistory carrying a start route.
 */
package com.elroren.launcher

sealed interface AppRoute {
    data object History : AppRoute

    data class LegacyHistory(
        val startRoute: String,
    ) : AppRoute
}
