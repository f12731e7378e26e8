/*
 * Wraps a cache-scope name that must match CacheScopePattern, and turns image URLs into sources
 * whose network cache entries are kept apart by scope.
 */
package com.elroren.ui.image

/**
 * A privacy boundary for network image cache entries.
 */
@JvmInline
public value class CozeImageCacheScope(val value: String) {
  init {
    require(CacheScopePattern.matches(value)) {
      "Image cache scope must contain only letters, digits, dots, underscores, or hyphens."
    }
  }

  internal fun resolve(urls: List<String?>): List<CozeImageSource> {
    // Null URLs are dropped first and duplicate cache keys are removed last, so URLs that map to
    // the same key yield one source.
    return urls
      .filterNotNull()
      .toCozeImageResolvedUrls()
      .map { uri ->
        val isNetworkImage = uri.startsWith("http://", ignoreCase = true) ||
          uri.startsWith("https://", ignoreCase = true)
        // Only http or https URLs under a non-Public scope get a scoped key and namespace; Public
        // scopes and other schemes use the URI itself.
        val cacheKey = if (this == Public || !isNetworkImage) uri else {
          scopedNetworkCacheKey(
            url = uri.normalizedHttpCacheKeyUrl(),
            scope = value,
          )
        }
        CozeImageSource(
          networkUrl = uri,
          cacheKey = cacheKey,
          cacheNamespace = value.takeUnless { this == Public || !isNetworkImage },
        )
      }
      .distinctBy { it.cacheKey }
  }

  public companion object {
    /** Uses the default shared network cache namespace. */
    public val Public: CozeImageCacheScope = CozeImageCacheScope("public")
  }
}
