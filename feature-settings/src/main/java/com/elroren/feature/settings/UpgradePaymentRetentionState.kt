/*
 * Immutable retention prompt state; its defaults describe an idle, unattempted prompt with no
 * config, and its flags derive from phase.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.PaymentRetentionConfig

data class UpgradePaymentRetentionState(
    val phase: UpgradePaymentRetentionPhase = UpgradePaymentRetentionPhase.Idle,
    val attempted: Boolean = false,
    val cashierOpened: Boolean = false,
    val config: PaymentRetentionConfig? = null,
    val requestGeneration: Long = 0L
) {
    val checking: Boolean
        get() = phase == UpgradePaymentRetentionPhase.Checking

    /**
     * The Visible phase alone is not enough: without a loaded config the prompt counts as hidden.
     */
    val visible: Boolean
        get() = phase == UpgradePaymentRetentionPhase.Visible && config != null
}
