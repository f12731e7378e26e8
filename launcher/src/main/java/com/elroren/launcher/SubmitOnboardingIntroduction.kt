/*
 * Submits an onboarding option as the agent introduction through the controller; errors reach the
 * caller uncaught.
 */
package com.elroren.launcher

import com.elroren.domain.onboarding.AgentOnboardingOption

private suspend fun submitOnboardingIntroduction(
    controller: CozeAgentOnboardingController,
    sessionId: String,
    agentId: String,
    option: AgentOnboardingOption,
) {
    controller.submitAgentIntroduction(
        sessionId,
        agentId,
        option,
    )
}
