/*
 * Reports a click on the onboarding submit control, together with the submitted text.
 */
package com.elroren.launcher

import com.elroren.feature.chat.ChatEventTracker

private suspend fun trackOnboardingSubmitClick(
    tracker: ChatEventTracker,
    submitText: String,
) {
    trackAgentOnboardingEvent(
        tracker,
        agentOnboardingSubmitTrackingEvent(
            "click",
            submitText,
        ),
    )
}
