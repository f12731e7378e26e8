/*
 * Builds the HTML fragments for at-mention and quick-reply chips, and rewrites the opening tags of
 * existing at-mention wrapper spans so they carry the attributes those chips expect. Values go
 * into markup only through the private escaping helpers. The normalizer finds each wrapper's
 * opening tag with a regex. It reads and writes attributes with small regex helpers that only
 * understand double-quoted values, so the tags must keep that form for later reads to find them.
 */
package com.elroren.inputarea

public fun createClawAtMentionRichText(options: ClawAtMentionRichTextOptions): String {
    val avatarUrl = options.avatarUrl
        ?.trim()
        ?.takeIf { it.startsWith("http://", ignoreCase = true) || it.startsWith("https://", ignoreCase = true) }
    val avatarImg = avatarUrl?.let {
        "<img src=\"${escapeHtmlAttribute(it)}\" style=\"$AvatarStyle\" alt=\"${escapeHtmlAttribute(options.name)}\">"
    }.orEmpty()

    // A null orgId or fileUri is written as an empty attribute, so every attribute is always
    // present. The wrapper is always followed by a non-breaking space entity.
    return "<span " +
        "contenteditable=\"false\" " +
        "data-id=\"${escapeHtmlAttribute(options.id)}\" " +
        "data-type=\"${escapeHtmlAttribute(options.type)}\" " +
        "data-org-id=\"${escapeHtmlAttribute(options.orgId.orEmpty())}\" " +
        "data-sub-type=\"${escapeHtmlAttribute(options.subType)}\" " +
        "data-file-uri=\"${escapeHtmlAttribute(options.fileUri.orEmpty())}\" " +
        "class=\"at-mention-wrapper\" " +
        "style=\"display: inline-flex; align-items: center; position: relative; vertical-align: -3px; border-radius: 6px; line-height: normal; padding: 0 6px;\">\n" +
        avatarImg +
        "\n<span style=\"font-size: 14px; line-height: 16px; pointer-events: none; color: var(--muted-foreground);\">" +
        escapeHtmlText(options.name) +
        "</span>\n" +
        "</span>&nbsp;"
}

public fun createClawQuickReplyRichText(options: ClawQuickReplyRichTextOptions): String {
    // animatedImage wins over previewImage. If both are null, the result is only the escaped name,
    // with no span.
    val imageUrl = options.animatedImage ?: options.previewImage ?: return escapeHtmlText(options.name)
    val imgElement = "<img " +
        "src=\"${escapeHtmlAttribute(imageUrl)}\" " +
        "class=\"message-quick-reply\" " +
        "style=\"width: ${options.imageSize}px; height: ${options.imageSize}px; object-fit: contain;\" " +
        "alt=\"${escapeHtmlAttribute(options.name)}\" " +
        "/>"
    // Carries the escaped name as text next to the image inside the non-editable span.
    val textElement = "<span class=\"absolute -z-1 opacity-0\">${escapeHtmlText(options.name)}</span>"
    return "<span contenteditable=\"false\" data-type=\"quick_reply\">$imgElement$textElement</span>"
}

/**
 * Null content is treated as "". Only the opening tags matched by AtMentionWrapperSpanRegex are
 * rewritten, each one on its own. The rest of the content is returned unchanged.
 */
public fun normalizeClawContentRichAttributes(content: String?): String =
    AtMentionWrapperSpanRegex.replace(content.orEmpty()) { match ->
        val wrapper = match.value
        val type = htmlAttribute(wrapper, "data-type")
        // The sub-type expected for this data-type: "file" for "files", and "default" for
        // everything else.
        val subType = if (type == "files") "file" else "default"
        var next = wrapper
        if (!hasHtmlAttribute(next, "data-org-id")) {
            next = setHtmlAttribute(next, "data-org-id", "")
        }
        val currentSubType = htmlAttribute(next, "data-sub-type")
        // An explicit sub-type is kept, except "default" on a files mention. For example,
        // data-type="files" data-sub-type="default" becomes "file", and a missing sub-type on
        // data-type="user" becomes "default".
        next = if (currentSubType.isEmpty() || (type == "files" && currentSubType == "default")) {
            setHtmlAttribute(next, "data-sub-type", subType)
        } else {
            next
        }
        next
    }

/**
 * The ampersand must be replaced first. Otherwise "<" would become "&lt;" and then "&amp;lt;".
 */
private fun escapeHtmlAttribute(text: String): String =
    text
        .replace("&", "&amp;")
        .replace("\"", "&quot;")
        .replace("<", "&lt;")
        .replace(">", "&gt;")

/**
 * Quotes are left alone here because the result is element text, not an attribute value.
 */
private fun escapeHtmlText(text: String): String =
    text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

/**
 * Returns the first double-quoted value of the attribute, which must be preceded by whitespace. A
 * missing or differently quoted attribute yields "". The name is regex-escaped, so it matches
 * literally.
 */
private fun htmlAttribute(html: String, name: String): String =
    Regex("""\s${Regex.escape(name)}="([^"]*)"""")
        .find(html)
        ?.groupValues
        ?.get(1)
        .orEmpty()

/**
 * Only checks that a double-quoted value starts after the name; the value itself is ignored.
 */
private fun hasHtmlAttribute(html: String, name: String): Boolean =
    Regex("""\s${Regex.escape(name)}="""").containsMatchIn(html)

/**
 * When the attribute exists, every occurrence in the tag is replaced. Otherwise it is inserted
 * right after a leading "<span"; markup not starting with "<span" comes back unchanged.
 */
private fun setHtmlAttribute(html: String, name: String, value: String): String {
    val safeValue = escapeHtmlAttribute(value)
    val attrRegex = Regex("""\s${Regex.escape(name)}="[^"]*"""")
    return if (attrRegex.containsMatchIn(html)) {
        attrRegex.replace(html, " $name=\"$safeValue\"")
    } else {
        html.replaceFirst(Regex("""^<span\b"""), "<span $name=\"$safeValue\"")
    }
}

private const val AvatarStyle =
    "width: 18px; height: 18px; border-radius: 50%; margin-right: 2px; pointer-events: none;"

/**
 * The lookahead checks the class inside the tag without consuming it, so the whole opening tag up
 * to ">" is the match being replaced.
 */
private val AtMentionWrapperSpanRegex = Regex("<span\\b(?=[^>]*\\bclass=\"[^\"]*\\bat-mention-wrapper\\b[^\"]*\")[^>]*>")
