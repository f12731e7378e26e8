/*
 * A sealed result with three cases: Committed carries the scope, RolledBack adds its cause, and
 * Stale carries nothing, so a when over it can be exhaustive.
 */
package com.elroren.domain.commerce

sealed interface TeamSubscriptionSuccessSwitchResult {
    data class Committed(val scope: TeamSubscriptionSuccessScope) : TeamSubscriptionSuccessSwitchResult

    data class RolledBack(
        val scope: TeamSubscriptionSuccessScope,
        val cause: Throwable,
    ) : TeamSubscriptionSuccessSwitchResult

    data object Stale : TeamSubscriptionSuccessSwitchResult
}
