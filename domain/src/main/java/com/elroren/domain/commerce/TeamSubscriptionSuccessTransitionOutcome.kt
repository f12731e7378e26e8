/*
 * Three outcomes a transition can report: Applied, IgnoredStale or RejectedInvalid.
 */
package com.elroren.domain.commerce

enum class TeamSubscriptionSuccessTransitionOutcome {
    Applied,
    IgnoredStale,
    RejectedInvalid,
}
