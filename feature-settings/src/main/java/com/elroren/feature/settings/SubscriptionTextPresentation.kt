package com.elroren.feature.settings

import com.elroren.domain.commerce.CommerceSettings
import com.elroren.domain.commerce.resolveSubscriptionTextMap

/**
 * Builds the purchase copy by looking up each placement key in a text map merged from the defaults
 * and the raw maps in settings (the general map and the per-SKU map) for the given skuId. Any
 * field whose key is missing from that map keeps its value from defaults.
 */
fun resolveSubscriptionPurchaseCopy(
    settings: CommerceSettings,
    skuId: String?,
    defaults: SubscriptionPurchaseCopy = SubscriptionPurchaseCopy(),
): SubscriptionPurchaseCopy {
    // The defaults go in as a map keyed by the same placement names used below. A key renamed in
    // toSubscriptionTextMap but not in the matching resolveText call, or the other way round,
    // silently falls back to the default text.
    val textMap = resolveSubscriptionTextMap(
        defaults = defaults.toSubscriptionTextMap(),
        subscriptionTextMap = settings.subscriptionTextMap,
        subscriptionTextMapBySku = settings.subscriptionTextMapBySku,
        skuId = skuId,
    )
    // Each key here must match the key in toSubscriptionTextMap exactly. A new field needs an
    // entry in both places.
    return SubscriptionPurchaseCopy(
        paywallTitle = textMap.resolveText("paywall_title", defaults.paywallTitle),
        personalVersionTab = textMap.resolveText("personal_version_tab", defaults.personalVersionTab),
        teamVersionTab = textMap.resolveText("team_version_tab", defaults.teamVersionTab),
        restoreSubscription = textMap.resolveText("restore_subscription", defaults.restoreSubscription),
        restoreSubscriptionLoading = textMap.resolveText(
            "restore_subscription_loading",
            defaults.restoreSubscriptionLoading,
        ),
        restoreSubscriptionSuccess = textMap.resolveText(
            "restore_subscription_success",
            defaults.restoreSubscriptionSuccess,
        ),
        restoreSubscriptionFailed = textMap.resolveText(
            "restore_subscription_failed",
            defaults.restoreSubscriptionFailed,
        ),
        currentPlan = textMap.resolveText("current_plan", defaults.currentPlan),
        confirmAgreementAndSubscribe = textMap.resolveText(
            "confirm_agreement_and_subscribe",
            defaults.confirmAgreementAndSubscribe,
        ),
        confirmAgreementAndUpgrade = textMap.resolveText(
            "confirm_agreement_and_upgrade",
            defaults.confirmAgreementAndUpgrade,
        ),
        confirmAgreementAndDowngrade = textMap.resolveText(
            "confirm_agreement_and_downgrade",
            defaults.confirmAgreementAndDowngrade,
        ),
        confirmAgreementAndChange = textMap.resolveText(
            "confirm_agreement_and_change",
            defaults.confirmAgreementAndChange,
        ),
        confirmPurchase = textMap.resolveText("confirm_purchase", defaults.confirmPurchase),
        confirmUpgrade = textMap.resolveText("confirm_upgrade", defaults.confirmUpgrade),
        confirmDowngrade = textMap.resolveText("confirm_downgrade", defaults.confirmDowngrade),
        confirmChange = textMap.resolveText("confirm_change", defaults.confirmChange),
        subscribeImmediately = textMap.resolveText("subscribe_immediately", defaults.subscribeImmediately),
        cancel = textMap.resolveText("cancel", defaults.cancel),
        agreementPrefix = textMap.resolveText("agreement_prefix", defaults.agreementPrefix),
        agreementPanelTitle = textMap.resolveText("agreement_panel_title", defaults.agreementPanelTitle),
        agreementPanelDescription = textMap.resolveText(
            "agreement_panel_description",
            defaults.agreementPanelDescription,
        ),
        agreeAndPurchase = textMap.resolveText("agree_and_purchase", defaults.agreeAndPurchase),
        subscriptionAgreement = textMap.resolveText("subscription_agreement", defaults.subscriptionAgreement),
        teamSubscriptionAgreement = textMap.resolveText(
            "team_subscription_agreement",
            defaults.teamSubscriptionAgreement,
        ),
        userAgreement = textMap.resolveText("user_agreement", defaults.userAgreement),
        agreementSeparator = textMap.resolveText("agreement_separator", defaults.agreementSeparator),
        downgradeDialogTitle = textMap.resolveText("downgrade_dialog_title", defaults.downgradeDialogTitle),
        continueDowngrade = textMap.resolveText("continue_downgrade", defaults.continueDowngrade),
        reconsider = textMap.resolveText("reconsider", defaults.reconsider),
        orderProcessingTitle = textMap.resolveText("order_processing_title", defaults.orderProcessingTitle),
        orderProcessingDelayedTitle = textMap.resolveText(
            "order_processing_delayed_title",
            defaults.orderProcessingDelayedTitle,
        ),
        orderProcessingDescription = textMap.resolveText(
            "order_processing_description",
            defaults.orderProcessingDescription,
        ),
        orderProcessingDelayedDescription = textMap.resolveText(
            "order_processing_delayed_description",
            defaults.orderProcessingDelayedDescription,
        ),
        remindLater = textMap.resolveText("remind_later", defaults.remindLater),
        upgradedToPlan = textMap.resolveText("upgraded_to_plan", defaults.upgradedToPlan),
        newPlanActivated = textMap.resolveText("new_plan_activated", defaults.newPlanActivated),
        creditedPoints = textMap.resolveText("credited_points", defaults.creditedPoints),
        iosOriginalSubscriptionNotice = textMap.resolveText(
            "ios_original_subscription_notice",
            defaults.iosOriginalSubscriptionNotice,
        ),
        howToCancel = textMap.resolveText("how_to_cancel", defaults.howToCancel),
        know = textMap.resolveText("know", defaults.know),
        planUpgradeSuccess = textMap.resolveText("plan_upgrade_success", defaults.planUpgradeSuccess),
        planDowngradeSuccess = textMap.resolveText("plan_downgrade_success", defaults.planDowngradeSuccess),
        planPurchasePending = textMap.resolveText("plan_purchase_pending", defaults.planPurchasePending),
        subscriptionSuccess = textMap.resolveText("subscription_success", defaults.subscriptionSuccess),
        subscriptionFailed = textMap.resolveText("subscription_failed", defaults.subscriptionFailed),
        activationDelayed = textMap.resolveText("activation_delayed", defaults.activationDelayed),
        iapUnavailableTitle = textMap.resolveText(
            "iap_unavailable_title",
            defaults.iapUnavailableTitle,
        ),
    )
}

/**
 * Only a missing key (null lookup) falls back to defaultText. A key that is present with an empty
 * string keeps the empty string.
 */
private fun Map<String, String>.resolveText(
    placementName: String,
    defaultText: String,
): String = this[placementName] ?: defaultText

/**
 * Replaces every literal "${key}" in the template with the value's toString(), and a null value
 * becomes an empty string. Placeholders with no matching entry are left as they are. For example,
 * "Upgraded to ${plan}" with plan = "Pro" gives "Upgraded to Pro".
 */
fun formatSubscriptionPurchaseCopy(template: String, variables: Map<String, Any?>): String {
    // Replacements run one entry at a time in map iteration order, on the text produced so far. A
    // substituted value that itself contains "${other}" can be replaced again by a later entry.
    return variables.entries.fold(template) { text, (key, value) ->
        text.replace("\${$key}", value?.toString().orEmpty())
    }
}

/**
 * The keys here define the placement names that configured text can override. Keep them identical
 * to the keys passed to resolveText.
 */
fun SubscriptionPurchaseCopy.toSubscriptionTextMap(): Map<String, String> =
    mapOf(
        "paywall_title" to paywallTitle,
        "personal_version_tab" to personalVersionTab,
        "team_version_tab" to teamVersionTab,
        "restore_subscription" to restoreSubscription,
        "restore_subscription_loading" to restoreSubscriptionLoading,
        "restore_subscription_success" to restoreSubscriptionSuccess,
        "restore_subscription_failed" to restoreSubscriptionFailed,
        "current_plan" to currentPlan,
        "confirm_agreement_and_subscribe" to confirmAgreementAndSubscribe,
        "confirm_agreement_and_upgrade" to confirmAgreementAndUpgrade,
        "confirm_agreement_and_downgrade" to confirmAgreementAndDowngrade,
        "confirm_agreement_and_change" to confirmAgreementAndChange,
        "confirm_purchase" to confirmPurchase,
        "confirm_upgrade" to confirmUpgrade,
        "confirm_downgrade" to confirmDowngrade,
        "confirm_change" to confirmChange,
        "subscribe_immediately" to subscribeImmediately,
        "cancel" to cancel,
        "agreement_prefix" to agreementPrefix,
        "agreement_panel_title" to agreementPanelTitle,
        "agreement_panel_description" to agreementPanelDescription,
        "agree_and_purchase" to agreeAndPurchase,
        "subscription_agreement" to subscriptionAgreement,
        "team_subscription_agreement" to teamSubscriptionAgreement,
        "user_agreement" to userAgreement,
        "agreement_separator" to agreementSeparator,
        "downgrade_dialog_title" to downgradeDialogTitle,
        "continue_downgrade" to continueDowngrade,
        "reconsider" to reconsider,
        "order_processing_title" to orderProcessingTitle,
        "order_processing_delayed_title" to orderProcessingDelayedTitle,
        "order_processing_description" to orderProcessingDescription,
        "order_processing_delayed_description" to orderProcessingDelayedDescription,
        "remind_later" to remindLater,
        "upgraded_to_plan" to upgradedToPlan,
        "new_plan_activated" to newPlanActivated,
        "credited_points" to creditedPoints,
        "ios_original_subscription_notice" to iosOriginalSubscriptionNotice,
        "how_to_cancel" to howToCancel,
        "know" to know,
        "plan_upgrade_success" to planUpgradeSuccess,
        "plan_downgrade_success" to planDowngradeSuccess,
        "plan_purchase_pending" to planPurchasePending,
        "subscription_success" to subscriptionSuccess,
        "subscription_failed" to subscriptionFailed,
        "activation_delayed" to activationDelayed,
        "iap_unavailable_title" to iapUnavailableTitle,
    )
