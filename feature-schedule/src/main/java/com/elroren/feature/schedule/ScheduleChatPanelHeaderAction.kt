/*
 * Enumerates header actions; ClosePanel is its only constant.
 */
package com.elroren.feature.schedule

enum class ScheduleChatPanelHeaderAction {
    ClosePanel
}
