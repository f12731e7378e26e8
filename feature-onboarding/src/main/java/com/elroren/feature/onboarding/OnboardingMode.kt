/*
 * Pairs a user id with a generation number for onboarding.
 */
package com.elroren.feature.onboarding

data class OnboardingMode(
    val userId: String,
    val generation: Long,
)
