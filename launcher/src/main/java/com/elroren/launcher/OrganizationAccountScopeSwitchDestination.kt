/*
 * Describes where navigation goes after a scope switch: a raw route, a root tab, or home with a
 * fallback tab.
 */
package com.elroren.launcher

sealed interface OrganizationAccountScopeSwitchDestination {
    data class Route(val route: String) : OrganizationAccountScopeSwitchDestination
    data class RootTab(val tab: CozeRootTab) : OrganizationAccountScopeSwitchDestination
    data class GoBackHome(
        val previousRoute: String = "",
        val fallbackTab: CozeRootTab = CozeRootTab.Conversation,
    ) : OrganizationAccountScopeSwitchDestination
}
