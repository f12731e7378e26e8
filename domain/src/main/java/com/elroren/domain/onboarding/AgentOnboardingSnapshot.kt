/*
 * Holds the agent onboarding options, input texts, an optional report id and a cache flag.
 */
package com.elroren.domain.onboarding

data class AgentOnboardingSnapshot(
    val options: List<AgentOnboardingOption>,
    val inputTitle: String,
    val inputPlaceholder: String,
    val actionReportId: String?,
    val fromCache: Boolean,
)
