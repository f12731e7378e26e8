/*
 * Names the two reasons an upgrade can be unavailable.
 */
package com.elroren.domain.commerce

enum class UpgradeUnavailableReason {
    PermissionDenied,
    NoUpgradeablePlan,
}
