/*
 * Maps each event kind to the action and component strings used in event properties, and provides
 * a reporter that discards every event.
 */
package com.elroren.feature.settings

/**
 * Shown kinds map to show, selection and confirmation kinds map to click, and only
 * PaymentSucceeded maps to pay_success. The exhaustive when forces any new kind to be mapped here.
 */
internal fun StorageExpansionSubscriptionEventKind.getAction(): String = when (this) {
    StorageExpansionSubscriptionEventKind.SkuShown,
    StorageExpansionSubscriptionEventKind.PurchaseButtonShown,
    StorageExpansionSubscriptionEventKind.AgreementPromptShown,
    -> "show"

    StorageExpansionSubscriptionEventKind.SkuSelected,
    StorageExpansionSubscriptionEventKind.PurchaseButtonClicked,
    StorageExpansionSubscriptionEventKind.AgreementConfirmed,
    -> "click"

    StorageExpansionSubscriptionEventKind.PaymentSucceeded -> "pay_success"
}

/**
 * Groups kinds by UI element: plan cards together with the payment result, the purchase button,
 * and the agreement prompt.
 */
internal fun StorageExpansionSubscriptionEventKind.getComponent(): String = when (this) {
    StorageExpansionSubscriptionEventKind.SkuShown,
    StorageExpansionSubscriptionEventKind.SkuSelected,
    StorageExpansionSubscriptionEventKind.PaymentSucceeded,
    -> "volume_plan"

    StorageExpansionSubscriptionEventKind.PurchaseButtonShown,
    StorageExpansionSubscriptionEventKind.PurchaseButtonClicked,
    -> "volume_button"

    StorageExpansionSubscriptionEventKind.AgreementPromptShown,
    StorageExpansionSubscriptionEventKind.AgreementConfirmed,
    -> "volume_agree_pay_button"
}

private const val STORAGE_EXPANSION_SUBSCRIPTION_ACTION_EVENT_NAME = "coze_subscription_action"

val NoopStorageExpansionSubscriptionReporter: StorageExpansionSubscriptionReporter =
    object : StorageExpansionSubscriptionReporter {
        override suspend fun report(event: StorageExpansionSubscriptionActionEvent) = Unit
    }
