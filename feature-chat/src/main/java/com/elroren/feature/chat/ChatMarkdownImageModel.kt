/*
 * Cleans markdown image URLs and splits a paragraph's inlines into text runs and standalone image
 * segments, each with a render key. chatMarkdownSafeImageUrl trims the input, rejects it early on
 * bad characters, defers to chatMarkdownIsSafeHttpUrl, then lowercases scheme and host. Segment
 * keys are built from each segment's kind and content.
 */
package com.elroren.feature.chat

/** Returns a markdown image URL that is safe to load, or null when it is invalid or unsafe. */
internal fun chatMarkdownSafeImageUrl(value: String): String? {
    val trimmed = value.trim()
    // Any whitespace left after trimming, any control character or any backslash rejects the URL
    // before the HTTP check runs.
    if (trimmed.any { it.isWhitespace() || it.isISOControl() || it == '\\' }) return null
    return trimmed
        .takeIf(::chatMarkdownIsSafeHttpUrl)
        ?.chatMarkdownNormalizeHttpSchemeAndHost()
}

/** Lowercases the scheme and host of a URL, keeping port, path, query and fragment as they are. */
internal fun String.chatMarkdownNormalizeHttpSchemeAndHost(): String {
    val schemeEnd = indexOf("://")
    // Without a scheme separator the string comes back unchanged.
    if (schemeEnd < 0) return this

    val authorityStart = schemeEnd + 3
    val pathStart = indexOfAny(charArrayOf('/', '?', '#'), startIndex = authorityStart)
        .takeIf { it >= 0 }
        ?: length
    val authority = substring(authorityStart, pathStart)
    val portStart = authority.indexOf(':')
    val hostEnd = if (portStart >= 0) portStart else authority.length

    return buildString(length) {
        append(substring(0, schemeEnd).lowercase())
        append("://")
        append(authority.substring(0, hostEnd).lowercase())
        append(authority.substring(hostEnd))
        append(substring(pathStart))
    }
}

internal fun List<ChatMarkdownInline>.toParagraphSegments(renderImages: Boolean = true): List<ChatMarkdownParagraphSegment> {
    val inlines = if (renderImages) this else filterNot { it.style.imageUrl != null }
    // With no image inlines, including an empty list, the result is one Text segment holding all
    // inlines.
    if (inlines.none { it.style.imageUrl != null }) {
        return listOf(ChatMarkdownParagraphSegment.Text(inlines))
    }

    val segments = mutableListOf<ChatMarkdownParagraphSegment>()
    val pending = mutableListOf<ChatMarkdownInline>()

    fun flushText() {
        if (pending.isNotEmpty()) {
            segments += ChatMarkdownParagraphSegment.Text(pending.toList())
            pending.clear()
        }
    }

    inlines.forEach { inline ->
        val imageUrl = inline.style.imageUrl
        if (imageUrl != null) {
            flushText()
            segments += ChatMarkdownParagraphSegment.Image(
                alt = inline.text,
                url = imageUrl,
                linkUrl = inline.style.linkUrl
            )
        } else {
            pending += inline
        }
    }
    // Text is flushed only when non-empty, so [a, img, img, b] yields Text, Image, Image, Text.
    flushText()
    return segments
}

internal fun chatMarkdownParagraphSegmentRenderKeys(
    segments: List<ChatMarkdownParagraphSegment>
): List<String> =
    chatStableSiblingRenderKeys(segments.size) { index ->
        segments[index].renderKeyBase()
    }

/**
 * Image keys use the url and link but not the alt text.
 */
private fun ChatMarkdownParagraphSegment.renderKeyBase(): String =
    when (this) {
        is ChatMarkdownParagraphSegment.Text ->
            "text:${inlines.chatMarkdownInlineRenderKey()}"
        is ChatMarkdownParagraphSegment.Image ->
            "image:${url}:${linkUrl.chatMarkdownLinkRenderKeyUrl()}"
    }
