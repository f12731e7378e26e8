/*
 * Lists the results a navigation decision can have: open a route with a transition, replace the
 * current or root entry, switch a root tab, go back, or do nothing.
 */
package com.elroren.launcher

sealed interface CozeProductionNavigationAction {
    data class Open(
        val route: String,
        val transition: CozePageTransition = CozePageTransition.Default,
    ) : CozeProductionNavigationAction

    data class ReplaceCurrent(val route: String) : CozeProductionNavigationAction

    data class ReplaceRoot(val route: String) : CozeProductionNavigationAction

    data class SwitchRootTab(val route: String) : CozeProductionNavigationAction

    data object Back : CozeProductionNavigationAction

    data object Ignore : CozeProductionNavigationAction
}
