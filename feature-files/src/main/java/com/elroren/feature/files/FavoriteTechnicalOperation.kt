/*
 * Lists the operations whose failures get reported. Each one bundles a log message with operation,
 * API and scene labels.
 */
package com.elroren.feature.files

enum class FavoriteTechnicalOperation(
    val message: String,
    val operation: String,
    val api: String,
    val scene: String,
) {
    QueryTagFavorites(
        message = "[Favorite] query tag favorites failed",
        operation = "query_tag_favorites",
        api = "FavoriteList",
        scene = "favorite_manage",
    ),
}
