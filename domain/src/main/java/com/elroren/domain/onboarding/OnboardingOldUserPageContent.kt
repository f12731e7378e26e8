/*
 * Returning-user page text: a title, an agent count template with a fallback, an illustration and
 * upgrade entries.
 */
package com.elroren.domain.onboarding

data class OnboardingOldUserPageContent(
    val title: String,
    val agentCountSuccessTemplate: String,
    val agentCountFallback: String,
    val illustrationUrl: String,
    val upgrades: List<OnboardingUpgradeContent>,
)
