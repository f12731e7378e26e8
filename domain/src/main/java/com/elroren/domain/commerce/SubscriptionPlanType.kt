/*
 * Three plan kinds, each bound to a fixed display label.
 */
package com.elroren.domain.commerce

enum class SubscriptionPlanType(val label: String) {
    Annual("连续包年"),
    Monthly("连续包月"),
    Single("单月购买"),
}
