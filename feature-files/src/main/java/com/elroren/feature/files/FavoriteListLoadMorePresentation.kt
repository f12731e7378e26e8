package com.elroren.feature.files

/**
 * The load-more footer has only these two states; no failure state exists.
 */
internal enum class FavoriteListLoadMorePresentation {
    Idle,
    Loading
}
