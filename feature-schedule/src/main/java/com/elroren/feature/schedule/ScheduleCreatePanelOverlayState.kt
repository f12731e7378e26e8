/*
 * Holds whether the target and executor pickers are shown, as an immutable value; showing either
 * picker hides the other, while each dismiss clears only its own flag and leaves the other
 * unchanged.
 */
package com.elroren.feature.schedule

internal data class ScheduleCreatePanelOverlayState(
    val targetPickerVisible: Boolean = false,
    val executorPickerVisible: Boolean = false,
) {
    fun showTargetPicker(): ScheduleCreatePanelOverlayState =
        copy(
            targetPickerVisible = true,
            executorPickerVisible = false,
        )

    fun showExecutorPicker(): ScheduleCreatePanelOverlayState =
        copy(
            targetPickerVisible = false,
            executorPickerVisible = true,
        )

    fun dismissTargetPicker(): ScheduleCreatePanelOverlayState = copy(targetPickerVisible = false)

    fun dismissExecutorPicker(): ScheduleCreatePanelOverlayState = copy(executorPickerVisible = false)
}
