/*
 * Holds the three string arguments for the favorite preview route.
 */
package com.elroren.launcher

internal data class CozeFavoritePreviewRouteArgs(
    val favoriteId: String,
    val from: String,
    val sessionId: String,
)
