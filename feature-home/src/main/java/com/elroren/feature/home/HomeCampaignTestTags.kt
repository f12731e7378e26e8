/*
 * Collects the test tag strings for the home campaign UI. Constants tag single elements, and
 * functions add indexes so repeated elements get distinct tags. The UI and tests must use these
 * same members for tag lookups to match.
 */
package com.elroren.feature.home

internal object HomeCampaignTestTags {
    const val FeatureCarousel = "home-campaign-feature-carousel"

    const val PopupOverlay = "home-campaign-popup-overlay"
    const val HomeDefaultCard = "home-campaign-default-card"
    const val BackgroundGradient = "home-campaign-background-gradient"
    const val PointBar = "home-campaign-point-bar"
    const val ContentCard = "home-campaign-content-card"
    const val ButtonBadge = "home-campaign-button-badge"
    const val Content = "home-campaign-content"
    const val Countdown = "home-campaign-countdown"
    const val Close = "home-campaign-close"

    /**
     * Indexed tags are a fixed prefix followed by the decimal index, so Label(2) gives
     * "home-campaign-label-2".
     */
    fun Label(index: Int): String = "home-campaign-label-$index"

    fun ContentBlock(index: Int): String = "home-campaign-content-block-$index"

    fun Button(index: Int): String = "home-campaign-button-$index"

    fun FeatureCard(index: Int): String = "home-campaign-feature-card-$index"

    fun FeatureImage(index: Int): String = "home-campaign-feature-image-$index"

    fun FeatureTitle(index: Int): String = "home-campaign-feature-title-$index"

    /**
     * Joins both indexes with hyphens, card index first, so FeatureDetail(1, 3) gives
     * "home-campaign-feature-detail-1-3".
     */
    fun FeatureDetail(cardIndex: Int, detailIndex: Int): String =
        "home-campaign-feature-detail-$cardIndex-$detailIndex"

    fun FeatureButton(index: Int): String = "home-campaign-feature-button-$index"

    fun FeatureCtaArea(index: Int): String = "home-campaign-feature-cta-area-$index"

    fun Indicator(index: Int): String = "home-campaign-indicator-$index"
}
