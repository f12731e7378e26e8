package com.elroren.domain.commerce

/**
 * A new kind breaks every exhaustive when expression over this enum.
 */
internal enum class TeamSubscriptionSuccessSubscriptionKind {
    Team,
    Personal,
}
