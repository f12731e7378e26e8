/*
 * Enumerates four activation states, with Unknown alongside Pending, Active and Closed.
 */
package com.elroren.domain.commerce

enum class SubscriptionActivationStatus {
    Pending,
    Active,
    Closed,
    Unknown,
}
