/*
 * Pairs an image's network URL with a cache key and an optional namespace.
 */
package com.elroren.ui.image

data class CozeImageSource(
    val networkUrl: String,
    val cacheKey: String,
    val cacheNamespace: String? = null,
)
