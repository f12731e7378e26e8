/*
 * Models which panel view is shown: the single Main object, or a Detail carrying its request.
 */
package com.elroren.feature.schedule

sealed interface ScheduleChatPanelView {
    data object Main : ScheduleChatPanelView

    data class Detail(val request: ScheduleDetailRequest) : ScheduleChatPanelView
}
