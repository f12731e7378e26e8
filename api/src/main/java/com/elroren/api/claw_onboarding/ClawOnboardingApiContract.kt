package com.elroren.api.claw_onboarding

import com.elroren.api.BamEndpoint

/** Runtime metadata for the BAM contract corresponding to [ClawOnboardingApi]. */
object ClawOnboardingApiContract {
    /** Ordered operation metadata; the adapter looks endpoints up by index. */
    val endpoints: List<BamEndpoint> = listOf(
        BamEndpoint("claimProjectBanner", "/api/coze_claw/onboarding/claim_project_banner", "POST", emptySet(), setOf("project_type")),
        BamEndpoint("finishOnboarding", "/api/coze_claw/onboarding/finish_onboarding", "POST", emptySet(), setOf("nickname", "selected_agent_list")),
        BamEndpoint("getAgentCount", "/api/coze_claw/onboarding/get_agent_count", "POST", emptySet(), emptySet()),
        BamEndpoint("getProjectBanner", "/api/coze_claw/onboarding/get_project_banner", "POST", emptySet(), setOf("project_type")),
        BamEndpoint("listAgentCandidates", "/api/coze_claw/onboarding/list_agent_candidates", "POST", emptySet(), emptySet()),
        BamEndpoint("onboardingStatus", "/api/coze_claw/onboarding/onboarding_status", "POST", emptySet(), emptySet())
    )
}
