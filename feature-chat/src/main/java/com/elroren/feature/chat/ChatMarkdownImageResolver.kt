/*
 * Turns a chat image URL into the URL to render. Recognised short links are expanded through a
 * resolver supplied by composition or through a platform redirect lookup. Any empty or failed
 * result falls back to the sanitised source. chatImageUrlKind sorts URLs by scheme, host and path,
 * which decides which ones need resolving and also feeds the diagnostic labels. Each resolve step
 * is logged through chatImageDiagnosticLabel.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.staticCompositionLocalOf
import java.util.concurrent.CancellationException

/**
 * The default is null when nothing is provided, and a null resolver sends
 * resolveChatImageRenderUrl straight to the platform redirect lookup.
 */
val LocalChatImageUrlResolver = staticCompositionLocalOf<ChatImageUrlResolver?> { null }

@Deprecated(
    message = "Use LocalChatImageUrlResolver for all chat image surfaces.",
    replaceWith = ReplaceWith("ChatImageUrlResolver"),
)
typealias ChatMarkdownImageUrlResolver = ChatImageUrlResolver

@Deprecated(
    message = "Use LocalChatImageUrlResolver for all chat image surfaces.",
    replaceWith = ReplaceWith("LocalChatImageUrlResolver"),
)
val LocalChatMarkdownImageUrlResolver = LocalChatImageUrlResolver

internal suspend fun resolveChatImageRenderUrl(
    sourceUrl: String,
    resolver: ChatImageUrlResolver?,
    logger: (String) -> Unit,
    codeLocationPrefix: String,
    scene: String,
): String? {
    // Every return path yields this value or one derived from it, never the raw sourceUrl, and
    // only short-link kinds go past the check below.
    val safeSourceUrl = chatAttachmentPreviewImageSource(sourceUrl)
    if (!safeSourceUrl.isCozeShortChatImageUrl()) {
        return safeSourceUrl
    }
    logger(
        "codeLocation=$codeLocationPrefix:resolve_start phase=short_link_resolve_start ${
            chatImageDiagnosticLabel(
                sourceUrl = sourceUrl,
                renderUrl = safeSourceUrl,
                scene = scene,
            )
        }",
    )
    // The injected resolver is tried first, and the redirect lookup runs only when the resolver is
    // absent or returns null. A sanitised result equal to the input counts as empty, so the
    // resolve_empty branch logs it and returns the source.
    return try {
        (resolver?.resolve(safeSourceUrl) ?: resolvePlatformChatImageRedirectLocation(safeSourceUrl))
            ?.let(::chatMarkdownSafeImageUrl)
            ?.takeUnless { it == safeSourceUrl }
            ?.also { resolvedUrl ->
                logger(
                    "codeLocation=$codeLocationPrefix:resolve_success phase=short_link_resolved ${
                        chatImageDiagnosticLabel(
                            sourceUrl = sourceUrl,
                            renderUrl = resolvedUrl,
                            scene = scene,
                        )
                    }",
                )
            }
            ?: run {
                logger(
                    "codeLocation=$codeLocationPrefix:resolve_empty phase=short_link_resolve_empty ${
                        chatImageDiagnosticLabel(
                            sourceUrl = sourceUrl,
                            renderUrl = safeSourceUrl,
                            scene = scene,
                        )
                    }",
                )
                safeSourceUrl
            }
    } catch (error: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of being logged and swallowed as a
        // resolve error.
        throw error
    } catch (error: Throwable) {
        logger(
            "codeLocation=$codeLocationPrefix:resolve_error phase=short_link_resolve_error ${error.chatImageErrorLabel()} ${
                chatImageDiagnosticLabel(
                    sourceUrl = sourceUrl,
                    renderUrl = safeSourceUrl,
                    scene = scene,
                )
            }",
        )
        safeSourceUrl
    }
}

internal fun String.isCozeShortChatImageUrl(): Boolean {
    return chatImageUrlKind() == "coze_short_image"
}

internal fun String.chatImageUrlKind(): String {
    val normalized = trim().lowercase()
    val scheme = normalized.substringBefore("://", "none")
    val host = normalized
        .substringAfter("://", "")
        .substringBefore('/')
        .substringBefore('?')
        .substringBefore('#')
    val path = normalized
        .substringAfter("://", "")
        .substringAfter('/', "")
        .substringBefore('?')
        .substringBefore('#')
        .trim('/')
    // The short-link and static-host arms must come before the generic http arm, which would
    // otherwise catch them.
    return when {
        scheme == "https" && (host == "www.coze.cn" || host == "coze.cn") && path.startsWith("s/") -> "coze_short_image"
        scheme == "https" && host == "s.coze.cn" && path.startsWith("image/") -> "coze_short_image"
        scheme == "https" && (host == "static.coze.site" || host.endsWith(".byteimg.com")) -> "coze_static_image"
        scheme == "http" || scheme == "https" -> "http_image"
        scheme != "none" -> "${scheme}_image"
        else -> "relative_or_empty_image"
    }
}

/**
 * Logs only URL kinds, hash codes and the alt length, so one URL can be matched across log lines
 * without being written out.
 */
internal fun chatImageDiagnosticLabel(
    sourceUrl: String,
    renderUrl: String,
    scene: String,
    alt: String = "",
): String {
    return "scene=$scene sourceUrlKind=${sourceUrl.chatImageUrlKind()} renderUrlKind=${renderUrl.chatImageUrlKind()} sourceUrlHash=${sourceUrl.hashCode()} renderUrlHash=${renderUrl.hashCode()} altHash=${alt.hashCode()} altLength=${alt.length}"
}

/**
 * Gives the simple class name and at most 120 message characters, with whitespace runs collapsed
 * to one space; a null message leaves nothing after the colon.
 */
internal fun Throwable.chatImageErrorLabel(): String = "${this::class.simpleName}:${message?.take(120)?.replace(Regex("\\s+"), " ") ?: ""}"
