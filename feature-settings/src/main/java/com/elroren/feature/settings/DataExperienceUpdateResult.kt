package com.elroren.feature.settings

/**
 * Pairs the Content state after an update with an optional error message, which is null by
 * default.
 */
data class DataExperienceUpdateResult(
    val state: DataExperienceLoadState.Content,
    val errorMessage: String? = null,
)
