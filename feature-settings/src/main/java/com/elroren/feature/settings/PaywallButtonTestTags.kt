/*
 * Holds test tag strings for a paywall button banner, its countdown and the countdown's text.
 */
package com.elroren.feature.settings

object PaywallButtonTestTags {
    const val Banner: String = "paywall-button-banner"
    const val Countdown: String = "paywall-button-countdown"
    const val CountdownText: String = "paywall-button-countdown-text"
}
