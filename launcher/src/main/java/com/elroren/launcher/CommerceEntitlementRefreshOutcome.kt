/*
 * Names the three results an entitlement refresh can report.
 */
package com.elroren.launcher

internal enum class CommerceEntitlementRefreshOutcome {
    Changed,
    Exhausted,
    StaleScope
}
