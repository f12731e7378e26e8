/*
 * Names the four reasons the schedule chat panel can be reported as unavailable.
 */
package com.elroren.feature.schedule

enum class ScheduleChatPanelUnavailableReason {
    MissingAgentScope,
    MissingProjectScope,
    UnsupportedProjectConversationScope,
    UnsupportedA2uiProjectDetail
}
