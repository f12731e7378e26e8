/*
 * Fixed test tag strings for the upgrade payment screen's root, loading state, header image,
 * panel, title, close control, plan selector or single-plan summary, and purchase footer with its
 * buttons; changing a value breaks any lookup that uses the old string.
 */
package com.elroren.feature.settings

object UpgradePaymentTestTags {
    const val Root: String = "upgrade-payment-root"
    const val Loading: String = "upgrade-payment-loading"
    const val HeaderImage: String = "upgrade-payment-header-image"
    const val PanelSurface: String = "upgrade-payment-panel-surface"
    const val Title: String = "upgrade-payment-title"
    const val Close: String = "upgrade-payment-close"
    const val PlanSelector: String = "upgrade-payment-plan-selector"
    const val SinglePlanSummary: String = "upgrade-payment-single-plan-summary"
    const val PurchaseFooter: String = "upgrade-payment-purchase-footer"
    const val PurchaseButton: String = "upgrade-payment-purchase-button"
    const val SecondaryAction: String = "upgrade-payment-secondary-action"
}
