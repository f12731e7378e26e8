/*
 * Turns a CozeLottieSource into a Compottie composition spec. Inline JSON is parsed directly,
 * while a URL is first fetched through the given resource loader.
 */
@file:JvmName("CozeLottieSourceKt")

package com.elroren.ui.components.lottie

import io.github.alexzhirkevich.compottie.LottieComposition
import io.github.alexzhirkevich.compottie.LottieCompositionSpec

fun CozeLottieSource.toCompositionSpec(
    resourceLoader: CozeLottieResourceLoader
): LottieCompositionSpec = object : LottieCompositionSpec {
    // Prefixes the cache key, so cacheKey "abc" becomes "coze_lottie_abc".
    override val key: String = "coze_lottie_${this@toCompositionSpec.cacheKey}"

    override suspend fun load(): LottieComposition {
        val json = when (val source = this@toCompositionSpec) {
            is CozeLottieSource.JsonString -> source.json
            is CozeLottieSource.Url -> {
                require(source.url.isNotBlank()) { "Lottie URL must not be blank" }
                resourceLoader.load(source.url)
            }
        }

        // Rejects blank JSON from either branch with IllegalArgumentException before parsing.
        require(!json.isNullOrBlank()) { "Lottie JSON must not be blank" }
        return LottieComposition.parse(json)
    }
}
