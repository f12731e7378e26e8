/*
 * Lists auto-renew states, with Default kept apart from Enabled and Disabled.
 */
package com.elroren.domain.commerce

enum class SubscriptionActivationAutoRenewStatus {
    Default,
    Enabled,
    Disabled,
}
