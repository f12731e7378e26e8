/*
 * Tracks which selection token owns the subscription change flow, so only one request holds a
 * preview or an order at a time. It uses no locking.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionSelectionToken

class SubscriptionChangeRequestClaim {
    private var activeToken: SubscriptionSelectionToken? = null
    private var orderStarted: Boolean = false

    /**
     * Fails while any token holds the claim, even the same one. On success it resets orderStarted,
     * so the new preview allows one order.
     */
    fun claimPreview(token: SubscriptionSelectionToken): Boolean {
        if (activeToken != null) return false
        activeToken = token
        orderStarted = false
        return true
    }

    // Rejects another token's claim and a second order for the same token.
    fun claimOrder(token: SubscriptionSelectionToken): Boolean {
        if (activeToken != null && activeToken != token) return false
        if (activeToken == token && orderStarted) return false
        activeToken = token
        orderStarted = true
        return true
    }

    fun release(token: SubscriptionSelectionToken) {
        // A token that doesn't own the claim can't clear it, so a stale caller can't free a newer
        // request.
        if (activeToken != token) return
        activeToken = null
        orderStarted = false
    }

    fun invalidate() {
        activeToken = null
        orderStarted = false
    }
}
