/*
 * Recognizes a quick-reply sticker written as HTML at the start of a message and renders it in
 * Compose. The parser matches the wrapper, takes the first img tag inside it, and reads src, alt
 * and an inline CSS width, keeping the text after the wrapper for normal display.
 * ChatQuickReplyMessageImage scales the parsed size to dp and falls back to showing the name as
 * text if the image fails to load.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.image.CozeAnimatedImage

internal data class ChatQuickReplyMessageContent(
    val imageUrl: String,
    val name: String,
    val imageSize: Int,
    val remainingText: String,
)

/**
 * Matches only at the start of content: a span with data-type quick_reply in either quote style,
 * closed by two </span> tags. Group 2 is the inner markup, and trailing &nbsp; or whitespace is
 * consumed.
 */
private val QuickReplyContainerPattern = Regex(
    pattern = """^\s*<span\b(?=[^>]*\bdata-type\s*=\s*(["'])quick_reply\1)[^>]*>([\s\S]*?)</span>\s*</span>(?:&nbsp;|\s)*""",
    option = RegexOption.IGNORE_CASE,
)
private val QuickReplyImagePattern = Regex("""<img\b[^>]*>""", RegexOption.IGNORE_CASE)
private val QuickReplyWidthPattern = Regex("""\bwidth\s*:\s*(\d+)px""", RegexOption.IGNORE_CASE)

internal fun parseChatQuickReplyMessageContent(content: String): ChatQuickReplyMessageContent? {
    /**
     * Content that does not start with the wrapper returns null, as does a wrapper with no img tag
     * or an empty src.
     */
    val container = QuickReplyContainerPattern.find(content) ?: return null
    val image = QuickReplyImagePattern.find(container.groupValues[2]) ?: return null
    val tag = image.value
    val imageUrl = tag.quickReplyAttribute("src")?.trim()
    if (imageUrl.isNullOrEmpty()) {
        return null
    }

    /**
     * Width comes from a width:Npx style and is clamped to 48..120, so width:200px gives 120 and
     * width:30px gives 48; a missing width, or digits too long for an Int, gives 92.
     */
    val width = QuickReplyWidthPattern.find(tag)
        ?.groupValues
        ?.getOrNull(1)
        ?.toIntOrNull()
        ?.coerceIn(48, 120)
        ?: 92
    /**
     * remainingText is everything after the matched wrapper, minus one leading &nbsp; and any
     * leading whitespace.
     */
    return ChatQuickReplyMessageContent(
        imageUrl = imageUrl,
        name = tag.quickReplyAttribute("alt")?.trim().orEmpty(),
        imageSize = width,
        remainingText = content.substring(container.range.last + 1)
            .removePrefix("&nbsp;")
            .trimStart(),
    )
}

@Composable
internal fun ChatQuickReplyMessageImage(
    content: ChatQuickReplyMessageContent,
    color: Color,
    modifier: Modifier = Modifier,
) {
    // The side is imageSize times 1.024, so 92 becomes about 94.2 dp. Loading shows nothing, and
    // on error the name is shown in at most two lines.
    CozeAnimatedImage(
        url = content.imageUrl,
        contentDescription = content.name,
        modifier = modifier.size((content.imageSize * QuickReplyCssPixelToAndroidDp).dp),
        contentScale = androidx.compose.ui.layout.ContentScale.Fit,
        onMeasured = { _, _ -> },
        cacheScope = com.elroren.ui.image.LocalCozeImageCacheScope.current,
        loading = {},
        error = { _ ->
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(text = content.name, color = color, fontSize = 14.sp, maxLines = 2)
            }
        },
    )
}

private const val QuickReplyCssPixelToAndroidDp = 1.024f

private fun String.quickReplyAttribute(name: String): String? {
    // A new pattern is built on each call; the first name= match in the tag wins, and its value in
    // either quote style is entity-decoded.
    val pattern = Regex("""\b${Regex.escape(name)}\s*=\s*(["'])(.*?)\1""", RegexOption.IGNORE_CASE)
    return pattern.find(this)
        ?.groupValues
        ?.getOrNull(2)
        ?.decodeQuickReplyHtmlEntities()
}

/**
 * &amp; is decoded last, so "&amp;lt;" yields "&lt;" rather than "<".
 */
private fun String.decodeQuickReplyHtmlEntities(): String = replace("&quot;", "\"")
    .replace("&#39;", "'")
    .replace("&lt;", "<")
    .replace("&gt;", ">")
    .replace("&amp;", "&")
