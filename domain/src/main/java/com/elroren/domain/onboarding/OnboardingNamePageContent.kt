/*
 * Name page text: a title, an agent count template with a fallback, and capability lines.
 */
package com.elroren.domain.onboarding

data class OnboardingNamePageContent(
    val title: String,
    val agentCountSuccessTemplate: String,
    val agentCountFallback: String,
    val capabilities: List<String>,
)
