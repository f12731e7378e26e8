/*
 * Defines the closed set of actions a schedule chat panel can receive, each carrying only the data
 * its case needs, so a when over them can be exhaustive.
 */
package com.elroren.feature.schedule

sealed interface ScheduleChatPanelAction {
    /**
     * Only visible and scope are required; the detail request defaults to null and its token to
     * 0L.
     */
    data class VisibilityChanged(
        val visible: Boolean,
        val scope: ScheduleChatPanelScopeResolution,
        val initialDetailRequest: ScheduleDetailRequest? = null,
        val initialDetailRequestToken: Long = 0L
    ) : ScheduleChatPanelAction

    data class OpenDetail(val request: ScheduleDetailRequest) : ScheduleChatPanelAction

    data class OpenCreate(val initialContent: String = "") : ScheduleChatPanelAction

    data object BackToMain : ScheduleChatPanelAction

    data object CloseCreate : ScheduleChatPanelAction
}
