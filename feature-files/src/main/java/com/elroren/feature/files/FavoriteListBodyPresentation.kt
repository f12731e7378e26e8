/*
 * Selects what the favorites list body shows: loading, failure, empty or content.
 */
package com.elroren.feature.files

enum class FavoriteListBodyPresentation {
    LoadingSkeleton,
    Failure,
    Empty,
    Content
}
