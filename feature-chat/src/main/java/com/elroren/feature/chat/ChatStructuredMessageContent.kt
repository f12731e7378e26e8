/*
 * Splits chat message text into plain-text parts and video reference parts wherever a
 * `{#VideoAsset ...#}...{#/VideoAsset#}` tag has a recognised type and a usable name. It then
 * renders the result through `ChatMarkdownContent`. `parseChatStructuredMessageContent` builds the
 * parts, and `ChatStructuredMessageContent` turns them back into a string in one of two ways.
 * `selectableText` joins plain text with reference names, while `markdownText` wraps each
 * reference name in HTML spans. `SharedChatMessageContent` passes `markdownText` on for display.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.elroren.domain.conversation.ChatAgentMentionReactionStatus
import com.elroren.domain.conversation.ChatMessageMember
import com.elroren.ui.components.markdown.CozeMarkdownStreamingState
import com.elroren.ui.icons.CozeIcons

data class ChatStructuredMessageContent(
    val parts: List<ChatStructuredContentPart>
) {
    /**
     * References contribute only their name, so text plus `Reference(name="Clip")` plus "."
     * becomes "Use Clip.".
     */
    val selectableText: String
        get() = parts.joinToString(separator = "") { part ->
            when (part) {
                is ChatStructuredContentPart.Text -> part.value
                is ChatStructuredContentPart.Reference -> part.name
            }
        }

    /**
     * The name is HTML-escaped so that a name such as "A<b>" cannot break out of the span markup.
     */
    val markdownText: String
        get() = parts.joinToString(separator = "") { part ->
            when (part) {
                is ChatStructuredContentPart.Text -> part.value
                is ChatStructuredContentPart.Reference -> {
                    "<span data-type=\"video-asset-reference\"><span data-type=\"slot-reference-title\">${escapeHtml(part.name)}</span></span>"
                }
            }
        }
}

// Matches "{#VideoAsset <attributes>#}<body>{#/VideoAsset#}".
private val VideoAssetReferencePattern = Regex(
    pattern = "\\{#VideoAsset\\b(.*?)#\\}(.*?)\\{#/VideoAsset#\\}",
    options = setOf(
        RegexOption.IGNORE_CASE,
        RegexOption.DOT_MATCHES_ALL
    )
)

// Matches key="value" or key='value' attribute pairs.
private val VideoAssetAttributePattern = Regex(
    pattern = "([A-Za-z_][A-Za-z0-9_-]*)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')"
)

fun parseChatStructuredMessageContent(text: String): ChatStructuredMessageContent {
    val parts = mutableListOf<ChatStructuredContentPart>()
    var cursor = 0
    // A tag that yields no reference is skipped without moving the cursor, so its raw text stays
    // inside the next `Text` part.
    VideoAssetReferencePattern.findAll(text).forEach { match ->
        val reference = match.toChatReference() ?: return@forEach

        // For "hi {#VideoAsset type=\"my_assets\" name=\"A\"#}x{#/VideoAsset#}", this adds
        // `Text("hi ")` before `Reference(A)`.
        if (match.range.first > cursor) {
            parts += ChatStructuredContentPart.Text(text.substring(cursor, match.range.first))
        }
        parts += reference
        // `range.last` is inclusive, so adding 1 starts the next text just after the closing tag.
        cursor = match.range.last + 1
    }
    if (cursor < text.length) {
        parts += ChatStructuredContentPart.Text(text.substring(cursor))
    }
    if (parts.isEmpty() && text.isNotEmpty()) {
        parts += ChatStructuredContentPart.Text(text)
    }
    return ChatStructuredMessageContent(parts)
}

@Composable
fun SharedChatMessageContent(
    content: ChatStructuredMessageContent,
    atMembers: List<ChatMessageMember>,
    mentionReactionStatuses: Map<String, ChatAgentMentionReactionStatus>? = emptyMap(),
    selectable: Boolean = false,
    messageId: String?,
    textColor: Color,
    showLinks: Boolean,
    markdownIcons: ChatMarkdownIcons,
    isLoading: Boolean,
    state: CozeMarkdownStreamingState? = CozeMarkdownStreamingState.Complete,
    onClick: ((String) -> Unit)? = null,
    onLink: ((String, String) -> Unit)? = null,
    onAction: ((String) -> Unit)? = null
) {
    // Only the plugin icon is replaced with `CozeIcons.Package`; all other icons and callbacks
    // pass through unchanged.
    ChatMarkdownContent(
        text = content.markdownText,
        members = atMembers,
        reactionStatuses = mentionReactionStatuses,
        selectable = selectable,
        messageId = messageId,
        textColor = textColor,
        showLinks = showLinks,
        markdownIcons = markdownIcons.copy(plugin = CozeIcons.Package),
        isLoading = isLoading,
        state = state,
        onClick = onClick,
        onLink = onLink,
        onAction = onAction
    )
}

// Falls back to the tag body when the name attribute is missing or blank.
private fun MatchResult.toChatReference(): ChatStructuredContentPart.Reference? {
    val attributes = parseVideoAssetAttributes(groupValues[1])
    // The type is matched case-insensitively after entity decoding. A missing or unknown type
    // returns null.
    val type = when (attributes["type"]?.decodeHtmlEntities()?.lowercase()) {
        "video_asset", "my_assets" -> ChatReferenceType.VideoAsset
        "video_material", "project_materials" -> ChatReferenceType.VideoMaterial
        else -> return null
    }
    // A name of "  @Intro " becomes "Intro". If both the attribute and the tag body reduce to
    // empty, no reference is made.
    val name = attributes["name"]?.decodeHtmlEntities()?.normalizeVideoAssetName()?.takeIf { it.isNotEmpty() }
        ?: groupValues[2].stripStructuredTags().decodeHtmlEntities().normalizeVideoAssetName().takeIf { it.isNotEmpty() }
        ?: return null
    // A missing id becomes an empty string rather than null.
    val id = attributes["id"]?.decodeHtmlEntities().orEmpty()
    return ChatStructuredContentPart.Reference(id = id, type = type, name = name)
}

/**
 * Keys are lowercased, and a repeated key keeps its last value. An empty quoted value such as
 * `name=""` maps to "".
 */
private fun parseVideoAssetAttributes(value: String): Map<String, String> {
    val result = linkedMapOf<String, String>()
    VideoAssetAttributePattern.findAll(value).forEach { match ->
        val key = match.groupValues[1].lowercase()
        // Group 2 holds double-quoted values and group 3 holds single-quoted ones; only one of
        // them matches.
        result[key] = match.groups[2]?.value ?: match.groups[3]?.value.orEmpty()
    }
    return result
}

/**
 * Trimming again after removing "@" turns "@ Intro" into "Intro".
 */
private fun String.normalizeVideoAssetName(): String =
    trim().trimStart('@').trim()

private fun String.stripStructuredTags(): String =
    replace(Regex("<[^>]+>"), "")

/**
 * `&` is replaced first so the entities added by the later replacements are not escaped a second
 * time.
 */
private fun escapeHtml(value: String): String =
    value
        .replace("&", "&amp;")
        .replace("\"", "&quot;")
        .replace("<", "&lt;")
        .replace(">", "&gt;")

/**
 * &amp; is decoded last so that "&amp;lt;" yields "&lt;" and not "<"; moving it earlier would
 * decode twice.
 */
private fun String.decodeHtmlEntities(): String =
    replace("&quot;", "\"", ignoreCase = true)
        .replace("&#39;", "'", ignoreCase = true)
        .replace("&lt;", "<", ignoreCase = true)
        .replace("&gt;", ">", ignoreCase = true)
        .replace("&amp;", "&", ignoreCase = true)
