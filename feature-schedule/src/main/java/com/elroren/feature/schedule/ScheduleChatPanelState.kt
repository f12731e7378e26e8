package com.elroren.feature.schedule

/**
 * lastConsumedInitialDetailKey survives closing, so each initial detail key opens only once.
 */
data class ScheduleChatPanelState(
    val visible: Boolean = false,
    val scope: ScheduleChatPanelScopeResolution? = null,
    val tab: ScheduleChatPanelTab = ScheduleChatPanelTab.Timeline,
    val view: ScheduleChatPanelView = ScheduleChatPanelView.Main,
    val create: ScheduleChatPanelCreateState = ScheduleChatPanelCreateState(),
    val lastConsumedInitialDetailKey: String? = null,
)
