/*
 * Picks which locator of a media descriptor needs fetching, and supplies through a Compose
 * composition local a resolver that turns locators into bytes keyed by locator. Content wrapped in
 * the provider gets the given resolver; elsewhere the default returns an empty map, so nothing
 * resolves.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

interface ChatExecutionMediaLocatorResolver {
    suspend fun resolve(locators: List<String>): Map<String, ByteArray>
}

/**
 * Because this local is static, replacing the resolver recomposes the whole provided subtree.
 */
val LocalChatExecutionMediaLocatorResolver: ProvidableCompositionLocal<ChatExecutionMediaLocatorResolver> =
    staticCompositionLocalOf<ChatExecutionMediaLocatorResolver> {
        object : ChatExecutionMediaLocatorResolver {
            override suspend fun resolve(locators: List<String>): Map<String, ByteArray> = emptyMap()
        }
    }

@Composable
fun ChatExecutionMediaLocatorResolverProvider(
    resolver: ChatExecutionMediaLocatorResolver,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(LocalChatExecutionMediaLocatorResolver provides resolver, content = content)
}

private val UnsupportedClawMediaLocatorPrefixes = listOf(
    "data:",
    "blob:",
    "capacitor:",
    "content:",
    "file:",
)

// A locator needs resolution when it is non-empty and uses none of the unsupported schemes.
private fun needsExecutionMediaResolution(value: String): Boolean {
    return value.isNotEmpty() &&
        UnsupportedClawMediaLocatorPrefixes.none { prefix -> value.startsWith(prefix, ignoreCase = true) }
}

fun ChatExecutionMediaDescriptor.resolvableMediaLocator(): String? {
    // Videos try only previewUrl, while images fall back from previewUrl to url to uri, so a video
    // without a usable preview gets null.
    val candidates = if (kind == ChatExecutionMediaDescriptor.Kind.Video) {
        listOf(previewUrl.orEmpty())
    } else {
        listOf(previewUrl.orEmpty(), url.orEmpty(), uri)
    }
    // Candidates are trimmed first, so null fields become empty strings and are skipped, and a
    // padded value is still checked by its real prefix.
    return candidates.asSequence()
        .map { it.trim() }
        .firstOrNull { candidate -> needsExecutionMediaResolution(candidate) }
}
