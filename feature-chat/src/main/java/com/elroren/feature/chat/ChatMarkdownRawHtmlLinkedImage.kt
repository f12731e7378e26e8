/*
 * Turns an HTML fragment holding exactly one img tag, inside a link to href, into Markdown. The
 * fragment may also contain comments, closing img tags and text that is blank once entities are
 * decoded. The result is null when href has no chatMarkdownLinkRoute, when any other tag or text
 * appears, or when chatMarkdownSafeImageUrl rejects the src. A src passing
 * isComputerChatMarkdownLink yields a plain text link instead of an image.
 */
package com.elroren.feature.chat

internal fun String.toRawHtmlLinkedImageMarkdown(href: String): String? {
    val target = href.trim()
    if (chatMarkdownLinkRoute(target) == null) {
        return null
    }

    val imgTag = singleRawHtmlImageTagOrNull() ?: return null
    val src = imgTag.chatClipboardAttributeValue("src")?.trim().orEmpty()
    // The image is dropped in this case, and the label falls back to the escaped target when alt
    // is blank.
    if (src.isComputerChatMarkdownLink()) {
        val alt = escapeMarkdownText(imgTag.chatClipboardAttributeValue("alt").orEmpty())
        val label = alt.ifBlank { escapeMarkdownText(target) }
        return "[$label](${escapeMarkdownDestination(target)})"
    }

    val safeSrc = chatMarkdownSafeImageUrl(src) ?: return null
    val alt = escapeMarkdownText(imgTag.chatClipboardAttributeValue("alt").orEmpty())
    // This produces the nested form [![alt](src)](target), with both destinations escaped.
    return "[![$alt](${escapeMarkdownDestination(safeSrc)})](${escapeMarkdownDestination(target)})"
}

private fun String.singleRawHtmlImageTagOrNull(): String? {
    var index = 0
    var imgTag: String? = null

    while (index < length) {
        val tagStart = indexOf('<', index)
        if (tagStart < 0) {
            // Text after the last tag must also be blank, and the result is null if no img was
            // seen.
            return imgTag?.takeIf { substring(index).isBlankRawHtmlLinkedImageGap() }
        }

        // Text between tags counts as blank only after entities are decoded, so "&nbsp;" passes.
        if (!substring(index, tagStart).isBlankRawHtmlLinkedImageGap()) {
            return null
        }

        val contentStart = tagStart + 1
        val tagEnd = indexOf('>', contentStart)
        // A '<' with no later '>' rejects the whole fragment.
        if (tagEnd < 0) {
            return null
        }

        val rawTag = substring(contentStart, tagEnd)
        val normalizedTag = rawTag.trimStart()
        if (normalizedTag.startsWith("!--")) {
            index = tagEnd + 1
            continue
        }

        val name = rawTag.chatClipboardTagName()
        // Closing img tags are skipped so that "<img ...></img>" still counts as a single image.
        if (name == "img" && normalizedTag.startsWith("/")) {
            index = tagEnd + 1
            continue
        }

        when (name) {
            "img" -> {
                // A second img makes the image ambiguous, so the fragment is rejected.
                if (imgTag != null) {
                    return null
                }
                imgTag = rawTag
            }

            else -> return null
        }
        index = tagEnd + 1
    }

    return imgTag
}

private fun String.isBlankRawHtmlLinkedImageGap(): Boolean {
    return decodeRawHtmlEntities().replace('\u00A0', ' ').isBlank()
}
