/*
 * Resolves one URL to a single image source and cache key; zero or several results give no source.
 */
package com.elroren.ui.image

fun CozeImageCacheScope.resolveCozeAnimatedImageRequest(url: String): CozeAnimatedImageResolvedRequest {
    val source = resolve(listOf(url).toCozeImageResolvedUrls()).singleOrNull()
    return CozeAnimatedImageResolvedRequest(source = source, requestKey = source?.cacheKey ?: "")
}
