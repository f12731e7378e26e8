/*
 * Enumerates two success sources, Subscription and RedeemCode, with no fields.
 */
package com.elroren.domain.commerce

enum class TeamSubscriptionSuccessSource {
    Subscription,
    RedeemCode,
}
