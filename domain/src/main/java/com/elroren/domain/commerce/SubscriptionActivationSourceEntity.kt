/*
 * Enumerates three activation source kinds: Unknown, Order and RedeemCode.
 */
package com.elroren.domain.commerce

enum class SubscriptionActivationSourceEntity {
    Unknown,
    Order,
    RedeemCode,
}
