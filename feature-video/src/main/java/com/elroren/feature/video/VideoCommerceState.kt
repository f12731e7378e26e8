/*
 * Models commerce loading as four states: idle, loading, loaded with plan, level and no-brand
 * export right, or unavailable with a message.
 */
package com.elroren.feature.video

sealed interface VideoCommerceState {
    data object Idle : VideoCommerceState

    data object Loading : VideoCommerceState

    data class Loaded(
        val planName: String,
        val currentLevel: Int,
        val hasNoBrandExportRight: Boolean,
    ) : VideoCommerceState

    data class Unavailable(
        val message: String,
    ) : VideoCommerceState
}
