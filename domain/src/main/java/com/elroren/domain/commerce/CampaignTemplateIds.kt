/*
 * Campaign template ID strings, visible only inside this module, for profile banner, feature
 * update, home, point bar and paywall templates.
 */
package com.elroren.domain.commerce

internal object CampaignTemplateIds {
    const val ProfileBanner = "app_banner_default"
    const val FeatureUpdate = "feature-update"
    const val HomeDefault = "home-default"
    const val PointBar = "app_point_bar"
    const val PaywallButton = "paywall_button_banner"
    const val PaywallPlanCard = "paywall_plan_card"
}
