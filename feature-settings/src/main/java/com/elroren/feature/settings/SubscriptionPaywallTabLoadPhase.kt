/*
 * Two load phases, each with the string written to transition records.
 */
package com.elroren.feature.settings

internal enum class SubscriptionPaywallTabLoadPhase(val wireValue: String) {
    Idle("idle"),
    Loading("loading"),
}
