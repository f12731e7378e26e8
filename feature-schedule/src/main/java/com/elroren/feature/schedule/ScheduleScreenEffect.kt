/*
 * Lists the one-off outcomes the schedule screen can emit; being sealed, they can be matched
 * exhaustively.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleDate

sealed interface ScheduleScreenEffect {
    data class SelectedDateChanged(val date: ScheduleDate) : ScheduleScreenEffect
    data class ShowMessage(val message: String) : ScheduleScreenEffect
    data class CreateSchedule(val clawId: String) : ScheduleScreenEffect
    data class SubmitCreate(val submission: ScheduleCreateSubmission) : ScheduleScreenEffect
    data class OpenDetail(val request: ScheduleDetailRequest) : ScheduleScreenEffect
    /**
     * A single shared instance, since going back needs no data.
     */
    data object NavigateBack : ScheduleScreenEffect
}
