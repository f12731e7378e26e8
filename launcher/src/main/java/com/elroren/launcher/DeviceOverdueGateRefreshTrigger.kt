/*
 * Names why a gate check ran and the string written to reported events.
 */
package com.elroren.launcher

enum class DeviceOverdueGateRefreshTrigger(val wireValue: String) {
    FirstVisible("first_visible"),
    AccountScopeChanged("account_scope_changed"),
    Foreground("foreground"),
    NetworkRecovery("network_recovery"),
    EntitlementRefresh("entitlement_refresh"),
}
