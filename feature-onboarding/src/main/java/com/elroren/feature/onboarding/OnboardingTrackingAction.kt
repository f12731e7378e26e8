/*
 * Kinds of tracked interaction: an element shown or clicked.
 */
package com.elroren.feature.onboarding

enum class OnboardingTrackingAction {
    Show,
    Click
}
