/*
 * Enumerates four kinds of subscription change: New, Upgrade, Downgrade and Modify.
 */
package com.elroren.domain.commerce

enum class SubscriptionChangeActionKind {
    New,
    Upgrade,
    Downgrade,
    Modify,
}
