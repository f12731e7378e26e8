/*
 * Possible stages of the retention prompt, read by UpgradePaymentRetentionState to derive its
 * flags.
 */
package com.elroren.feature.settings

enum class UpgradePaymentRetentionPhase {
    Idle,
    Checking,
    Visible,
    Retained,
    Exiting
}
