/*
 * Two payload-free channels; exhaustive when expressions must handle both.
 */
package com.elroren.domain.commerce

enum class SubscriptionPurchaseChannel {
    NativePay,
    Iap,
}
