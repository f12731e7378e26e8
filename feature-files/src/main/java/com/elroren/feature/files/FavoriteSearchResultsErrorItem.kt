/*
 * Wraps an error message as a lazy-list item body that ignores its item scope and shows
 * FavoriteSearchErrorResult with that message.
 */
package com.elroren.feature.files

private class FavoriteSearchResultsErrorItem(
    private val errorMessage: String,
) : @androidx.compose.runtime.Composable (androidx.compose.foundation.lazy.LazyItemScope) -> Unit {
    @androidx.compose.runtime.Composable
    override fun invoke(it: androidx.compose.foundation.lazy.LazyItemScope) {
        FavoriteSearchErrorResult(message = errorMessage)
    }
}
