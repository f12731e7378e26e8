package com.elroren.feature.settings

/**
 * Three outcomes of loading the data experience setting: in progress, a loaded on/off value, or
 * failure.
 */
sealed interface DataExperienceLoadState {
    data object Loading : DataExperienceLoadState

    data class Content(val enabled: Boolean) : DataExperienceLoadState

    data object Failure : DataExperienceLoadState
}
