/*
 * Immutable overlay state for the settings panel and delete dialog; each transition returns a
 * modified copy.
 */
package com.elroren.feature.task

internal data class TaskSettingsOverlayState(
    val settingsPanelOpen: Boolean = false,
    val deleteDialogOpen: Boolean = false,
) {
    /**
     * openSettings and requestDelete each close the other overlay, so they leave only one open.
     */
    fun openSettings(): TaskSettingsOverlayState {
        return copy(
            settingsPanelOpen = true,
            deleteDialogOpen = false,
        )
    }

    fun dismissSettings(): TaskSettingsOverlayState {
        return copy(settingsPanelOpen = false)
    }

    fun requestDelete(): TaskSettingsOverlayState {
        return copy(
            settingsPanelOpen = false,
            deleteDialogOpen = true,
        )
    }

    fun dismissDelete(): TaskSettingsOverlayState {
        return copy(deleteDialogOpen = false)
    }
}
