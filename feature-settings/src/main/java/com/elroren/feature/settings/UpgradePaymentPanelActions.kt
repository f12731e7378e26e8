package com.elroren.feature.settings

/**
 * Single entry point through which the panel reports every UpgradePaymentPanelEvent.
 */
private interface UpgradePaymentPanelActions {
    fun dispatch(event: UpgradePaymentPanelEvent)
}
