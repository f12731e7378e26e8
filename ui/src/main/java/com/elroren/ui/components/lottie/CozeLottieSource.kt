/*
 * Where a Lottie animation comes from, inline JSON or a URL, each with a cache key.
 */
package com.elroren.ui.components.lottie

import androidx.compose.runtime.Immutable

@Immutable
sealed interface CozeLottieSource {

    /**
     * Identifies the source for caching; the Url default reuses the URL unchanged.
     */
    val cacheKey: String

    @Immutable
    data class JsonString(
        val json: String,
        override val cacheKey: String = "json_${json.hashCode()}"
    ) : CozeLottieSource

    @Immutable
    data class Url(
        val url: String,
        override val cacheKey: String = url
    ) : CozeLottieSource
}
