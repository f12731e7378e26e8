/*
 * States for a web load, visible only in this file: loading, ready, or an error with a message.
 */
package com.elroren.feature.settings

private sealed interface FavoriteWebLoadState {
    data object Loading : FavoriteWebLoadState
    data object Ready : FavoriteWebLoadState
    data class Error(val message: String) : FavoriteWebLoadState
}
