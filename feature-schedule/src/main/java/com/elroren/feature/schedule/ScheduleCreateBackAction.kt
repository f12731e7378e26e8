/*
 * Enumerates four back actions for schedule creation: hiding the IME, clearing input focus,
 * closing the picker or closing creation.
 */
package com.elroren.feature.schedule

enum class ScheduleCreateBackAction {
    HideIme,
    ClearInputFocus,
    ClosePicker,
    CloseCreate
}
