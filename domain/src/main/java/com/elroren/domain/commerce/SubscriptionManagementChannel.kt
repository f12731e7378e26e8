/*
 * Lists the channels that manage a subscription; SubscriptionDetail maps each version tab to one.
 */
package com.elroren.domain.commerce

enum class SubscriptionManagementChannel {
    ApplePay,
    NativePay,
    LarkCrm,
    Redemption,
    Other,
    Unknown,
}
