/*
 * Enumerates the channels a subscription activation can come from, plus Default.
 */
package com.elroren.domain.commerce

enum class SubscriptionActivationChannel {
    Default,
    ApplePay,
    Doudian,
    ByteMall,
    LarkCrm,
    Redemption,
}
