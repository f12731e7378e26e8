/*
 * Submits an onboarding profile through the controller and passes any failure message that should
 * be shown to the given callback.
 */
package com.elroren.launcher

import com.elroren.domain.onboarding.AgentOnboardingOption
import com.elroren.domain.onboarding.AgentOnboardingProfileInput

internal suspend fun submitAgentOnboardingProfile(
    controller: CozeAgentOnboardingController,
    sessionId: String,
    agentId: String,
    option: AgentOnboardingOption,
    onShowError: (String) -> Unit,
    introduction: String,
    selectedTags: List<String>,
    extraPreference: String,
) {
    // Only the introduction is trimmed; the tags and the extra preference pass as given. The
    // reward flag is set for any non-null reward amount.
    val result = controller.submitProfile(
        sessionId = sessionId,
        agentId = agentId,
        input = AgentOnboardingProfileInput(
            introduction = introduction.trim(),
            preferences = selectedTags,
            extraPreference = extraPreference,
            withPointsReward = option.pointsRewardAmount != null,
        ),
    )
    if (shouldShowAgentOnboardingProfileErrorToast(result)) {
        // A fixed message is used when the result carries none.
        onShowError(result.message ?: "提交失败，请稍后重试")
    }
}
