/*
 * Holds the diagnostics identifiers for the scope switch machine and turns a switch destination
 * into a route string, where GoBackHome reuses its previous route only when that route is home.
 */
@file:JvmName("OrganizationAccountScopeSwitcherKt")

package com.elroren.launcher

import com.elroren.ui.architecture.diagnostics.ActionDescriptor

const val OrganizationAccountScopeSwitchMachineId: String =
    "organization_account_scope_switch"

const val OrganizationAccountScopeSwitchMachineVersion: Int = 1

internal val OrganizationAccountScopeSwitchAction = ActionDescriptor(
    "account",
    OrganizationAccountScopeSwitchMachineId,
    "switch",
)

fun OrganizationAccountScopeSwitchDestination.toRoute(): String {
    return when (this) {
        is OrganizationAccountScopeSwitchDestination.RootTab -> cozeRootRoute(tab)

        is OrganizationAccountScopeSwitchDestination.Route -> route

        is OrganizationAccountScopeSwitchDestination.GoBackHome -> {
            // For example, "home?x=1" passes and is kept as is, while "chat" fails, so the
            // fallback tab's root route is used.
            previousRoute.takeIf(::isHomeRoute) ?: cozeRootRoute(fallbackTab)
        }
    }
}

private fun isHomeRoute(route: String): Boolean =
    route.substringBefore('?').substringBefore('#') == "home"
