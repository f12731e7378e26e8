package com.elroren.feature.schedule

/**
 * Only one entry; a policy uses null for no leading action.
 */
internal enum class ScheduleChatPanelHeaderAction {
    ClosePanel
}
