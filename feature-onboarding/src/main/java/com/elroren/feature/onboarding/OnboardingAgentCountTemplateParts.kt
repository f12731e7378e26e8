/*
 * Pairs a prefix and a suffix string, and instances are equal when both strings match.
 */
package com.elroren.feature.onboarding

data class OnboardingAgentCountTemplateParts(
    val prefix: String,
    val suffix: String,
)
