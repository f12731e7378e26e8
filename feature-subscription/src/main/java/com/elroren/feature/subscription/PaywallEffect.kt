/*
 * Each paywall effect carries an id, matching the id that PaywallEvent.EffectConsumed carries.
 */
package com.elroren.feature.subscription

import com.elroren.domain.commerce.PaywallSelection

sealed interface PaywallEffect {
    val id: Long

    data class PreviewPurchase(
        override val id: Long,
        val selection: PaywallSelection
    ) : PaywallEffect
}
