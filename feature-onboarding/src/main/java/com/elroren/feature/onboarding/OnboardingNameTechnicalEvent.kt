/*
 * Technical event for the name step, with both fields optional and null by default.
 */
package com.elroren.feature.onboarding

data class OnboardingNameTechnicalEvent(
    val nicknameLengthBucket: String? = null,
    val durationMillis: Long? = null,
)
