/*
 * Reports a click on an onboarding recommendation card, labelled with the option title combined
 * with the conversation name, along with the option type.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.onboarding.AgentOnboardingOption
import com.elroren.feature.chat.ChatEventTracker

private suspend fun trackOnboardingOptionClick(
    tracker: ChatEventTracker,
    option: AgentOnboardingOption,
    conversation: ConversationSummary,
) {
    trackAgentOnboardingEvent(
        tracker,
        agentOnboardingRecommendationCardTrackingEvent(
            "click",
            formatAgentOnboardingInput(option.title, conversation.name.ifBlank { "Agent" }),
            option.type,
        ),
    )
}
