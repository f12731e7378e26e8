/*
 * Single entry point through which the upgrade payment panel reports its events.
 */
package com.elroren.feature.settings

internal interface UpgradePaymentPanelActions {
    fun dispatch(event: UpgradePaymentPanelEvent)
}
