package com.elroren.launcher

import androidx.compose.runtime.MutableState
import com.elroren.domain.onboarding.AgentOnboardingOption
import com.elroren.domain.onboarding.AgentOnboardingProfileInput

private suspend fun submitAgentOnboardingProfile(
    controller: CozeAgentOnboardingController,
    sessionId: String,
    agentId: String,
    option: AgentOnboardingOption,
    onShowError: (String) -> Unit,
    introduction: MutableState<String>,
    selectedTags: MutableState<List<String>>,
    extraPreference: MutableState<String>,
) {
    // Only the introduction is trimmed; the tags and the other preference are sent as entered.
    val result = controller.submitProfile(
        sessionId = sessionId,
        agentId = agentId,
        input = AgentOnboardingProfileInput(
            introduction = introduction.value.trim(),
            tagLabels = selectedTags.value,
            otherPreference = extraPreference.value,
            firstConversationSubmitted = option.pointsRewardAmount != null,
        ),
    )
    if (result.shouldShowAgentOnboardingProfileErrorToast()) {
        // A null result message falls back to a fixed text.
        onShowError(result.message ?: "提交失败，请稍后重试")
    }
}
