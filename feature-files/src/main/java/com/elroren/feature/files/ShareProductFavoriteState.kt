/*
 * Immutable snapshot of one file's favorite status, published by the controller.
 */
package com.elroren.feature.files

data class ShareProductFavoriteState(
    val count: Int = 0,
    val isFavorite: Boolean = false,
    val isLoading: Boolean = false,
    val isLoaded: Boolean = false,
    val errorMessage: String? = null,
)
