/*
 * Holds the trimmed plain-text query that the onboarding serializer builds.
 */
package com.elroren.inputarea

data class OnboardingInputAreaPayload(
    val query: String,
)
