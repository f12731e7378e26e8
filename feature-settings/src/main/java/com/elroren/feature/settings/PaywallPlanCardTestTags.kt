/*
 * Gives fixed test tag strings for the paywall plan card, plus one tag per card.
 */
package com.elroren.feature.settings

internal object PaywallPlanCardTestTags {
    const val Campaign: String = "paywall-plan-card-campaign"
    const val Agreement: String = "paywall-plan-card-agreement"
    const val AgreementText: String = "paywall-plan-card-agreement-text"

    /**
     * Index 2 gives "paywall-plan-card-2".
     */
    fun card(index: Int): String = "paywall-plan-card-$index"
}
