/*
 * Single-method sink for onboarding tracking events, so a lambda can implement it.
 */
package com.elroren.feature.onboarding

fun interface OnboardingTracker {
    fun track(event: OnboardingTrackingEvent)
}
