package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionVersionTab

private const val SubscriptionPaidAgreementUrl =
    "https://cdn.static.example/obj/policy/subscription-paid-service.html"
private const val TeamSubscriptionAgreementUrl =
    "https://cdn.static.example/obj/policy/team-subscription-service.html"

/**
 * The agreements a purchase asks the user to accept: the tab's paid-service agreement, then the
 * user agreement. The title is the label without its book-title marks.
 */
fun subscriptionAgreements(
    tab: SubscriptionVersionTab,
    copy: SubscriptionPurchaseCopy = SubscriptionPurchaseCopy(),
): List<SubscriptionAgreement> {
    val paid = when (tab) {
        SubscriptionVersionTab.Personal -> copy.subscriptionAgreement to SubscriptionPaidAgreementUrl
        SubscriptionVersionTab.Team -> copy.teamSubscriptionAgreement to TeamSubscriptionAgreementUrl
    }
    return listOf(paid, copy.userAgreement to CozeUserAgreementUrl).map { (label, url) ->
        SubscriptionAgreement(title = label.removePrefix("《").removeSuffix("》").trim(), label = label, url = url)
    }
}

/** The personal purchase agreements, as points top-up and storage expansion show them. */
val subscriptionAgreements: List<SubscriptionAgreement> = subscriptionAgreements(SubscriptionVersionTab.Personal)
