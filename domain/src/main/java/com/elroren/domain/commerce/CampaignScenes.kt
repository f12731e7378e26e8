/*
 * Names the dotted scene keys passed to getPlacements: all lists every scene, while paywall holds
 * just the two paywall scenes.
 */
package com.elroren.domain.commerce

object CampaignScenes {
    const val ProfileTopBanner = "profile.top_banner"
    const val HomePopup = "home.popup"
    const val HomePointBar = "home.point_bar"
    const val PaywallButton = "paywall.button"
    const val PaywallPlanCard = "paywall.plan_card"

    val all: List<String> = listOf(
        HomePopup,
        HomePointBar,
        ProfileTopBanner,
        PaywallButton,
        PaywallPlanCard,
    )

    /**
     * getPaywallPlacements uses this list as its scene filter.
     */
    val paywall: List<String> = listOf(PaywallButton, PaywallPlanCard)
}
