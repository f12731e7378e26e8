/*
 * Gathers constant tag strings for the dialog's elements; being internal, they are visible only
 * within this module.
 */
package com.elroren.feature.settings

/**
 * Every value is distinct and starts with upgrade-refund; a duplicate would make a lookup by tag
 * match two nodes.
 */
internal object UpgradeRefundDecisionTestTags {
    const val Dialog = "upgrade-refund-dialog"
    const val HeaderIcon = "upgrade-refund-header-icon"
    const val HeaderGlyph = "upgrade-refund-header-glyph"
    const val Title = "upgrade-refund-title"
    const val Close = "upgrade-refund-close"
    const val RemainingNotice = "upgrade-refund-remaining-notice"
    const val Error = "upgrade-refund-error"
    const val Benefits = "upgrade-refund-benefits"
    const val RefundDetails = "upgrade-refund-details"
    const val RetainedDetails = "upgrade-refund-retained-details"
    const val Recommended = "upgrade-refund-recommended"
    const val Retain = "upgrade-refund-retain"
    const val RequestRefund = "upgrade-refund-request"
    const val Acknowledge = "upgrade-refund-acknowledge"
    const val ConfirmRefund = "upgrade-refund-confirm"
    const val LaterEntry = "upgrade-refund-later-entry"
    const val Submitting = "upgrade-refund-submitting"
}
