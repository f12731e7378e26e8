/*
 * One-off events from favorite search: error or feedback messages, or opening a favorite's
 * preview.
 */
package com.elroren.feature.files

sealed interface FavoriteSearchEffect {
    data class Error(val message: String) : FavoriteSearchEffect

    data class Feedback(val message: String) : FavoriteSearchEffect

    data class OpenPreview(val favoriteId: String) : FavoriteSearchEffect
}
