/*
 * Converts between the domain upgrade-refund context, the dialog model and its display copy, and
 * fills placeholders in the copy's text templates. toDialogModel builds the model from the
 * context. When no purchase title is given, it formats one from the copy's upgraded-to-plan
 * template through formatUpgradeRefundTemplate. accessibilityTitle and formatDecisionCopy then
 * read only that model. toSubscriptionTextMap and toUpgradeRefundDecisionCopy move copy fields to
 * string keys and back, and a key that is absent falls back to a default copy.
 * toUpgradeRefundPointsText renders a point count with comma grouping.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.UpgradeRefundDecisionContext

/**
 * The when is used as an expression and has no else branch, so it is exhaustive over the steps.
 * Adding a new step will not compile until a branch for it is added here.
 */
fun UpgradeRefundDecisionDialogModel.accessibilityTitle(): String = when (step) {
    // toDialogModel already fills a blank purchaseTitle, but the result is still blank if the
    // template itself is blank. A model can also be built without going through toDialogModel. In
    // either case this falls back to the generic new-plan-activated text.
    UpgradeRefundDecisionDialogStep.UpgradeSuccess -> purchaseTitle.ifBlank {
        copy.newPlanActivated
    }
    // The refund-confirm and retained steps ignore purchaseTitle and always use fixed titles from
    // the copy.
    UpgradeRefundDecisionDialogStep.RefundConfirm -> copy.refundConfirmTitle
    UpgradeRefundDecisionDialogStep.Retained -> copy.retainedTitle
}

/**
 * Fills a fixed set of placeholders from the model and accepts both the "${key}" and "{key}"
 * forms. For each key the dollar form is replaced first; doing "{key}" first would turn "${key}"
 * into "$value" and leave a stray dollar sign. A null remainingDays renders as "--", and planName
 * is another name for the target plan. Example: "Keep ${remainingDays} days of {originPlanName}"
 * with remainingDays 12 and originPlanName "Pro" gives "Keep 12 days of Pro".
 */
fun String.formatDecisionCopy(
    model: UpgradeRefundDecisionDialogModel,
): String = this
    .replace("\${remainingDays}", model.remainingDays?.toString() ?: "--")
    .replace("{remainingDays}", model.remainingDays?.toString() ?: "--")
    .replace("\${originPlanName}", model.originPlanName)
    .replace("{originPlanName}", model.originPlanName)
    .replace("\${targetPlanName}", model.targetPlanName)
    .replace("{targetPlanName}", model.targetPlanName)
    .replace("\${planName}", model.targetPlanName)
    .replace("{planName}", model.targetPlanName)

// Both "${key}" and "{key}" placeholders are substituted.
fun String.formatUpgradeRefundTemplate(
    variables: Map<String, String>,
): String {
    // An empty map returns the receiver unchanged. Keys go into the patterns as plain text
    // (String.replace does no regex matching), so braces or symbols in a key match literally.
    var result = this
    // Entries are applied in the map's iteration order. For each key "${key}" must be replaced
    // before "{key}", as in formatDecisionCopy. Example: {"planName" to "Pro"} turns "Upgraded to
    // ${planName}" into "Upgraded to Pro".
    variables.forEach { (key, value) ->
        result = result
            .replace("\${$key}", value)
            .replace("{$key}", value)
    }
    return result
}

/**
 * Defaults let a caller pass only the step: not submitting, no error, no benefits, no credited
 * points and the default copy. remainingDays is converted with toInt() and a null stays null,
 * which makes formatDecisionCopy show "--".
 */
fun UpgradeRefundDecisionContext.toDialogModel(
    step: UpgradeRefundDecisionDialogStep,
    submitting: Boolean = false,
    purchaseTitle: String = "",
    creditedPoints: Long? = null,
    benefits: List<String> = emptyList(),
    copy: UpgradeRefundDecisionCopy = UpgradeRefundDecisionCopy(),
    errorMessage: String? = null,
): UpgradeRefundDecisionDialogModel = UpgradeRefundDecisionDialogModel(
    step = step,
    originPlanName = originPlanName,
    targetPlanName = targetPlanName,
    remainingDays = remainingDays?.toInt(),
    purchaseTitle = purchaseTitle.ifBlank {
        // A blank purchaseTitle is replaced by the upgraded-to-plan template, with planName set to
        // the target plan name. If that name is blank, a hard-coded literal is used instead of
        // copy.fallbackPlanName. Example: template "Upgraded to {planName}" with target "Pro"
        // gives "Upgraded to Pro".
        copy.upgradedToPlanTemplate.formatUpgradeRefundTemplate(
            mapOf("planName" to targetPlanName.ifBlank { "新套餐" }),
        )
    },
    creditedPoints = creditedPoints,
    benefits = benefits,
    submitting = submitting,
    errorMessage = errorMessage,
    copy = copy,
)

/**
 * Flattens the copy into string pairs, using the same keys that toUpgradeRefundDecisionCopy reads
 * back. close and submitting are not written, so a round trip takes those two from the reader's
 * fallback. The guide-step list is spread over three fixed keys: a missing step is written as "",
 * and steps after the third are dropped.
 */
fun UpgradeRefundDecisionCopy.toSubscriptionTextMap(): Map<String, String> = mapOf(
    "upgraded_to_plan" to upgradedToPlanTemplate,
    "new_plan_activated" to newPlanActivated,
    "credited_points" to creditedPointsTemplate,
    "upgrade_refund_remaining_description" to remainingDescriptionTemplate,
    "retain_remaining_benefits" to retainRemainingBenefits,
    "retain_current_remaining_benefits" to retainCurrentRemainingBenefits,
    "recommended" to recommended,
    "request_remaining_benefits_refund" to requestRefund,
    "request_refund_remaining_benefits" to requestRefundRemainingBenefits,
    "upgrade_refund_later_entry" to laterEntry,
    "confirm_remaining_benefits_refund_title" to refundConfirmTitle,
    "confirm_remaining_benefits_refund_description" to refundConfirmDescriptionTemplate,
    "refund_plan" to refundPlanLabel,
    "refund_calculation_basis" to refundCalculationBasisLabel,
    "refund_calculation_value" to refundCalculationValue,
    "refund_method" to refundMethodLabel,
    "refund_method_value" to refundMethodValue,
    "refund_arrival_note" to refundArrivalLabel,
    "refund_arrival_value" to refundArrivalValue,
    "confirm_remaining_benefits_refund" to confirmRefund,
    "retained_benefits_title" to retainedTitle,
    "retained_benefits_summary" to retainedSummaryTemplate,
    "retained_benefits_description" to retainedDescriptionTemplate,
    "upgrade_refund_pending_decision" to pendingDecision,
    "upgrade_refund_submit_failed" to submitFailed,
    "upgrade_refund_submitted" to refundSubmitted,
    "know" to acknowledge,
    "fallback_plan_name" to fallbackPlanName,
    "subscription_management" to subscriptionManagement,
    "purchase_history_subscription_tab" to purchaseHistorySubscriptionTab,
    "purchase_history_seat_tab" to purchaseHistorySeatTab,
    "purchase_history_points_tab" to purchaseHistoryPointsTab,
    "payment_records" to paymentRecords,
    "current_subscription" to currentSubscription,
    "no_subscription" to noSubscription,
    "expired" to expired,
    "active" to active,
    "expires_on" to expiresOnTemplate,
    "pending_effective" to pendingEffective,
    "pending_effective_on" to pendingEffectiveOnTemplate,
    "annual_renewal_suffix" to annualRenewalSuffix,
    "monthly_renewal_suffix" to monthlyRenewalSuffix,
    "single_month_suffix" to singleMonthSuffix,
    "auto_renewal_closed" to autoRenewalClosed,
    "ios_duplicate_subscription_notice" to iosDuplicateSubscriptionNotice,
    "cancel_subscription" to cancelSubscription,
    "close_auto_renewal_success" to closeAutoRenewalSuccess,
    "cancel_subscription_failed" to cancelSubscriptionFailed,
    "manage_subscription_title" to manageSubscriptionTitle,
    "cancel_auto_renewal" to cancelAutoRenewal,
    "current_status" to currentStatus,
    "auto_renewal_enabled" to autoRenewalEnabled,
    "purchase_time" to purchaseTime,
    "expected_next_charge_amount" to expectedNextChargeAmount,
    "expected_next_charge_time" to expectedNextChargeTime,
    "next_cycle_effective_time" to nextCycleEffectiveTime,
    "points_arrival_delay_tip" to pointsArrivalDelayTip,
    "confirm_close_auto_renewal_title" to confirmCloseAutoRenewalTitle,
    "close_auto_renewal_description" to closeAutoRenewalDescriptionTemplate,
    "current_plan_expiry_fallback" to currentPlanExpiryFallback,
    "benefits_end_after_expiry" to benefitsEndAfterExpiry,
    "continue_downgrade" to continueDowngrade,
    "reconsider" to reconsider,
    "app_store_guide_title" to appStoreGuideTitle,
    "app_store_guide_description" to appStoreGuideDescription,
    "app_store_guide_step_1" to appStoreGuideSteps.getOrElse(0) { "" },
    "app_store_guide_step_2" to appStoreGuideSteps.getOrElse(1) { "" },
    "app_store_guide_step_3" to appStoreGuideSteps.getOrElse(2) { "" },
)

/**
 * Rebuilds copy from a key/value map. A field falls back only when its key is absent, so an empty
 * string that is present replaces the fallback text. Example: a map holding only "expired" to
 * "Lapsed" gives the fallback copy with expired set to "Lapsed". appStoreGuideSteps always has
 * exactly three entries; each comes from its key, else the fallback's entry at that index, else
 * "".
 */
fun Map<String, String>.toUpgradeRefundDecisionCopy(
    fallback: UpgradeRefundDecisionCopy = UpgradeRefundDecisionCopy(),
): UpgradeRefundDecisionCopy = UpgradeRefundDecisionCopy(
    upgradedToPlanTemplate = this["upgraded_to_plan"] ?: fallback.upgradedToPlanTemplate,
    newPlanActivated = this["new_plan_activated"] ?: fallback.newPlanActivated,
    creditedPointsTemplate = this["credited_points"] ?: fallback.creditedPointsTemplate,
    remainingDescriptionTemplate = this["upgrade_refund_remaining_description"] ?: fallback.remainingDescriptionTemplate,
    retainRemainingBenefits = this["retain_remaining_benefits"] ?: fallback.retainRemainingBenefits,
    retainCurrentRemainingBenefits = this["retain_current_remaining_benefits"] ?: fallback.retainCurrentRemainingBenefits,
    recommended = this["recommended"] ?: fallback.recommended,
    requestRefund = this["request_remaining_benefits_refund"] ?: fallback.requestRefund,
    requestRefundRemainingBenefits = this["request_refund_remaining_benefits"] ?: fallback.requestRefundRemainingBenefits,
    laterEntry = this["upgrade_refund_later_entry"] ?: fallback.laterEntry,
    refundConfirmTitle = this["confirm_remaining_benefits_refund_title"] ?: fallback.refundConfirmTitle,
    refundConfirmDescriptionTemplate = this["confirm_remaining_benefits_refund_description"] ?: fallback.refundConfirmDescriptionTemplate,
    refundPlanLabel = this["refund_plan"] ?: fallback.refundPlanLabel,
    refundCalculationBasisLabel = this["refund_calculation_basis"] ?: fallback.refundCalculationBasisLabel,
    refundCalculationValue = this["refund_calculation_value"] ?: fallback.refundCalculationValue,
    refundMethodLabel = this["refund_method"] ?: fallback.refundMethodLabel,
    refundMethodValue = this["refund_method_value"] ?: fallback.refundMethodValue,
    refundArrivalLabel = this["refund_arrival_note"] ?: fallback.refundArrivalLabel,
    refundArrivalValue = this["refund_arrival_value"] ?: fallback.refundArrivalValue,
    confirmRefund = this["confirm_remaining_benefits_refund"] ?: fallback.confirmRefund,
    retainedTitle = this["retained_benefits_title"] ?: fallback.retainedTitle,
    retainedSummaryTemplate = this["retained_benefits_summary"] ?: fallback.retainedSummaryTemplate,
    retainedDescriptionTemplate = this["retained_benefits_description"] ?: fallback.retainedDescriptionTemplate,
    acknowledge = this["know"] ?: fallback.acknowledge,
    fallbackPlanName = this["fallback_plan_name"] ?: fallback.fallbackPlanName,
    subscriptionManagement = this["subscription_management"] ?: fallback.subscriptionManagement,
    purchaseHistorySubscriptionTab = this["purchase_history_subscription_tab"] ?: fallback.purchaseHistorySubscriptionTab,
    purchaseHistorySeatTab = this["purchase_history_seat_tab"] ?: fallback.purchaseHistorySeatTab,
    purchaseHistoryPointsTab = this["purchase_history_points_tab"] ?: fallback.purchaseHistoryPointsTab,
    paymentRecords = this["payment_records"] ?: fallback.paymentRecords,
    currentSubscription = this["current_subscription"] ?: fallback.currentSubscription,
    noSubscription = this["no_subscription"] ?: fallback.noSubscription,
    expired = this["expired"] ?: fallback.expired,
    active = this["active"] ?: fallback.active,
    expiresOnTemplate = this["expires_on"] ?: fallback.expiresOnTemplate,
    pendingEffective = this["pending_effective"] ?: fallback.pendingEffective,
    pendingEffectiveOnTemplate = this["pending_effective_on"] ?: fallback.pendingEffectiveOnTemplate,
    annualRenewalSuffix = this["annual_renewal_suffix"] ?: fallback.annualRenewalSuffix,
    monthlyRenewalSuffix = this["monthly_renewal_suffix"] ?: fallback.monthlyRenewalSuffix,
    singleMonthSuffix = this["single_month_suffix"] ?: fallback.singleMonthSuffix,
    autoRenewalClosed = this["auto_renewal_closed"] ?: fallback.autoRenewalClosed,
    iosDuplicateSubscriptionNotice = this["ios_duplicate_subscription_notice"] ?: fallback.iosDuplicateSubscriptionNotice,
    cancelSubscription = this["cancel_subscription"] ?: fallback.cancelSubscription,
    closeAutoRenewalSuccess = this["close_auto_renewal_success"] ?: fallback.closeAutoRenewalSuccess,
    cancelSubscriptionFailed = this["cancel_subscription_failed"] ?: fallback.cancelSubscriptionFailed,
    manageSubscriptionTitle = this["manage_subscription_title"] ?: fallback.manageSubscriptionTitle,
    cancelAutoRenewal = this["cancel_auto_renewal"] ?: fallback.cancelAutoRenewal,
    currentStatus = this["current_status"] ?: fallback.currentStatus,
    autoRenewalEnabled = this["auto_renewal_enabled"] ?: fallback.autoRenewalEnabled,
    pendingDecision = this["upgrade_refund_pending_decision"] ?: fallback.pendingDecision,
    purchaseTime = this["purchase_time"] ?: fallback.purchaseTime,
    expectedNextChargeAmount = this["expected_next_charge_amount"] ?: fallback.expectedNextChargeAmount,
    expectedNextChargeTime = this["expected_next_charge_time"] ?: fallback.expectedNextChargeTime,
    nextCycleEffectiveTime = this["next_cycle_effective_time"] ?: fallback.nextCycleEffectiveTime,
    pointsArrivalDelayTip = this["points_arrival_delay_tip"] ?: fallback.pointsArrivalDelayTip,
    confirmCloseAutoRenewalTitle = this["confirm_close_auto_renewal_title"] ?: fallback.confirmCloseAutoRenewalTitle,
    closeAutoRenewalDescriptionTemplate = this["close_auto_renewal_description"] ?: fallback.closeAutoRenewalDescriptionTemplate,
    currentPlanExpiryFallback = this["current_plan_expiry_fallback"] ?: fallback.currentPlanExpiryFallback,
    benefitsEndAfterExpiry = this["benefits_end_after_expiry"] ?: fallback.benefitsEndAfterExpiry,
    continueDowngrade = this["continue_downgrade"] ?: fallback.continueDowngrade,
    reconsider = this["reconsider"] ?: fallback.reconsider,
    appStoreGuideTitle = this["app_store_guide_title"] ?: fallback.appStoreGuideTitle,
    appStoreGuideDescription = this["app_store_guide_description"] ?: fallback.appStoreGuideDescription,
    appStoreGuideSteps = listOf(
        this["app_store_guide_step_1"] ?: fallback.appStoreGuideSteps.getOrElse(0) { "" },
        this["app_store_guide_step_2"] ?: fallback.appStoreGuideSteps.getOrElse(1) { "" },
        this["app_store_guide_step_3"] ?: fallback.appStoreGuideSteps.getOrElse(2) { "" },
    ),
    submitFailed = this["upgrade_refund_submit_failed"] ?: fallback.submitFailed,
    refundSubmitted = this["upgrade_refund_submitted"] ?: fallback.refundSubmitted,
    close = fallback.close,
    submitting = fallback.submitting,
)

// Groups the digits in threes with commas, keeping a leading minus sign.
fun Long.toUpgradeRefundPointsText(): String {
    // Works on the decimal digits with the sign stripped as text. Negating the number instead
    // would overflow for Long.MIN_VALUE. Reversing first lets chunked(3) group from the least
    // significant digit, and the second reversal restores the order. Example: -1234567 gives
    // "1234567", then "7654321", then "765,432,1", then "1,234,567".
    val grouped = toString().removePrefix("-").reversed().chunked(3).joinToString(",").reversed()
    // The sign comes from the number itself, so zero gives "0" and values under 1000 get no comma.
    return if (this < 0) "-$grouped" else grouped
}
