/*
 * Consumes an onboarding option through the controller for one session and agent.
 */
package com.elroren.launcher

import com.elroren.domain.onboarding.AgentOnboardingOption

private suspend fun consumeOnboardingPrompt(
    controller: CozeAgentOnboardingController,
    sessionId: String,
    agentId: String,
    option: AgentOnboardingOption,
) {
    try {
        controller.consume(
            sessionId,
            agentId,
            option,
        )
    } finally {
        // Runs even if consume throws or the coroutine is cancelled.
        controller.endPromptSubmission()
    }
}
