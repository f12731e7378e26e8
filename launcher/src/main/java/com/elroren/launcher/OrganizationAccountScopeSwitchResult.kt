/*
 * Outcome of a scope switch; Committed and RolledBack carry the resulting scope snapshot, Failed
 * only the cause, and Stale carries nothing.
 */
package com.elroren.launcher

sealed interface OrganizationAccountScopeSwitchResult {
    data class Committed(val scope: OrganizationAccountScopeSnapshot) : OrganizationAccountScopeSwitchResult
    data class RolledBack(val scope: OrganizationAccountScopeSnapshot, val cause: Throwable) : OrganizationAccountScopeSwitchResult
    data class Failed(val cause: Throwable) : OrganizationAccountScopeSwitchResult
    data object Stale : OrganizationAccountScopeSwitchResult
}
