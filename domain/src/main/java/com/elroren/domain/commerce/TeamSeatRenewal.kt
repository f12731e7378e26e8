/*
 * Holds a team's seat renewal state and works out from its flags which auto-renew action applies.
 */
package com.elroren.domain.commerce

data class TeamSeatRenewal(
    val additionalSeatCount: Long,
    val autoRenewEnabled: Boolean,
    val teamPlanAutoRenewEnabled: Boolean,
    val supported: Boolean,
    val subscriptionActive: Boolean = true,
    val renewCycle: SubscriptionRenewCycle? = null,
    val nextRenewalTimeSeconds: Long? = null,
    val nextCycleStartAtSeconds: Long? = null,
    val expiresAtSeconds: Long? = null,
) {
    /**
     * True only when renewal is supported, the subscription is active and the team plan allows
     * auto-renew, but auto-renew is still off.
     */
    val canEnableAutoRenew: Boolean
        get() = supported &&
            subscriptionActive &&
            teamPlanAutoRenewEnabled &&
            !autoRenewEnabled

    /**
     * Uses the same three checks as canEnableAutoRenew but needs auto-renew already on, so at most
     * one of the two is ever true.
     */
    val canReuseAgreement: Boolean
        get() = supported &&
            subscriptionActive &&
            teamPlanAutoRenewEnabled &&
            autoRenewEnabled
}
