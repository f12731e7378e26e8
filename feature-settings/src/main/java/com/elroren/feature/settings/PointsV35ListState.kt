/*
 * Holds one paged list's items along with its initial-load, load-more, has-more and error flags.
 */
package com.elroren.feature.settings

data class PointsV35ListState<T>(
    val items: List<T> = emptyList(),
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val errorMessage: String? = null,
)
