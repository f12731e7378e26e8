/*
 * Holds the agent picker page's title, subtitle and upgrade entry text.
 */
package com.elroren.domain.onboarding

data class OnboardingAgentPickerPageContent(
    val title: String,
    val subtitle: String,
    val upgradeEntryText: String,
)
