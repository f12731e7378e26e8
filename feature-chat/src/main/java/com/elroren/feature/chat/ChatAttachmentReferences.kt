package com.elroren.feature.chat

import com.elroren.domain.conversation.MessageAttachment

/** 兼容电脑本地文件的引用语法，统一从正文中移除或降级。 */
private const val COMPUTER_URI_PREFIX = "computer://"

/** 解析正文中的 `computer://` 附件引用，返回处理后的正文、分类后的附件和内容片段。 */
internal fun resolveChatAttachmentReferences(
    markdown: String,
    files: List<MessageAttachment>,
    allowUriOnlyReferences: Boolean = true
): ChatAttachmentReferenceResolution {
    // For blank input nothing is scanned, and contentParts ends up empty because
    // toSingleMarkdownPart drops blank text.
    if (markdown.isBlank()) {
        return ChatAttachmentReferenceResolution(
            displayMarkdown = markdown,
            imageFiles = emptyList(),
            productFiles = emptyList(),
            inlineProductFiles = emptyList(),
            trailingProductFiles = emptyList(),
            contentParts = toSingleMarkdownPart(markdown)
        )
    }

    // Code ranges are found first so that references written inside backtick spans stay literal
    // text; a match counts as code only when its start falls inside a code range.
    val codeRanges = markdownCodeRanges(markdown)
    // Every pattern runs over the whole text, so nested matches can occur, such as an `<img>`
    // inside a matched `<a>` body. Sorting by start lets the loop keep the outer match, and
    // because sortedBy is stable, a tie at the same start goes to the pattern listed first.
    val matches = attachmentReferencePatterns
        .flatMap { pattern ->
            pattern.regex.findAll(markdown).map { matchResult ->
                AttachmentReferenceMatch(
                    range = matchResult.range,
                    uri = matchResult.groupValues.getOrElse(pattern.uriGroup) { "" },
                    isInlineRichReference = pattern.isInlineRichReference,
                    // Link text of a Markdown link, when present.
                    displayName = matchResult.value
                        .takeIf { value -> value.startsWith("[") }
                        ?.substringAfter('[')
                        ?.substringBefore("](")
                        ?.trim()
                        ?.takeIf { value -> value.isNotBlank() }
                )
            }
        }
        .filter { match -> codeRanges.none { codeRange -> match.range.first in codeRange } }
        .sortedBy { match -> match.range.first }
    // Ranges of references already resolved; a later match that starts inside one of them is
    // skipped.
    val accepted = mutableListOf<IntRange>()
    val referencedFiles = mutableListOf<MessageAttachment>()
    val fileReferences = mutableListOf<MessageAttachment>()
    val imageReferences = mutableListOf<MessageAttachment>()
    val autoAttachments = mutableListOf<MessageAttachment>()
    val autoAttachmentReferences = mutableListOf<ChatAttachmentProductReference>()
    val resolvedReferences = mutableListOf<ResolvedAttachmentReference>()
    // These sets dedupe each list by referenceKey, so repeated references to one file add it only
    // once.
    val seenReferencedFiles = mutableSetOf<String>()
    val seenFileReferences = mutableSetOf<String>()
    val seenImageReferences = mutableSetOf<String>()
    val seenAutoAttachments = mutableSetOf<String>()

    for (match in matches) {
        // Only the start of the match is checked, and a match that fails to resolve below reserves
        // no range.
        if (accepted.any { existing -> match.range.first in existing }) continue
        val uri = match.uri.trim()
        // References for which chatMarkdownLinkRoute gives null are left in the text unchanged.
        chatMarkdownLinkRoute(uri) ?: continue
        // A matching provided file always wins. A synthetic attachment is built only when none
        // matches and allowUriOnlyReferences is true; otherwise the reference stays as written.
        val matchedFile = findReferencedAttachment(files, uri)
            ?: toUriOnlyReferencedAttachmentOrNull(uri).takeIf { allowUriOnlyReferences }
            ?: continue
        accepted += match.range
        val fileKey = referenceKey(matchedFile)
        val productFile = ChatAttachmentContentPart.ProductFile(
            file = matchedFile
        )

        // Image-kind attachments never become content parts; their reference is rewritten by
        // toPlainLink and stays in the Markdown.
        if (matchedFile.inferAttachmentKind() == ChatAttachmentKind.Image) {
            if (seenReferencedFiles.add(fileKey)) {
                referencedFiles += matchedFile
            }
            // The log records only hash codes of the URI and file name.
            chatImagePlatformLog(
                tag = "ChatMarkdownImage",
                message = "codeLocation=ChatAttachmentReferences.kt:74 " +
                    "phase=attachment_image_reference_resolved " +
                    "imageReference=${isImageReference(match, markdown)} " +
                    "contentPart=none replacement=plain_link uriHash=${uri.hashCode()} " +
                    "fileNameHash=${matchedFile.name.hashCode()} " +
                    "previewUrlKind=${
                        matchedFile.previewImageUrl(ChatAttachmentKind.Image)
                            ?.chatImageUrlKind()
                            .orEmpty()
                    }"
            )
            // The replacement is set but contentPart is not, so toAttachmentContentParts keeps
            // this reference inside the Markdown text.
            resolvedReferences += ResolvedAttachmentReference(
                range = match.range,
                replacement = toPlainLink(
                    match = match,
                    markdown = markdown,
                    file = matchedFile,
                    uri = uri
                )
            )
        } else {
            // Every non-image file lands in productFiles once, whatever syntax referenced it.
            if (seenFileReferences.add(fileKey)) {
                fileReferences += matchedFile
            }
            // Image syntax here means the match starts with `![` or `<img`.
            if (isImageReference(match, markdown)) {
                if (seenImageReferences.add(fileKey)) {
                    imageReferences += matchedFile
                }
                // An image-syntax reference supersedes an earlier plain-link reference to the same file.
                if (seenAutoAttachments.remove(fileKey)) {
                    autoAttachments.removeAll { attachment ->
                        referenceKey(attachment) == fileKey
                    }
                    autoAttachmentReferences.removeAll { reference ->
                        referenceKey(reference.file) == fileKey
                    }
                }
                // The empty replacement removes the reference from the display text and triggers
                // normalization. The content part makes toAttachmentContentParts split the
                // Markdown here and insert the file.
                resolvedReferences += ResolvedAttachmentReference(
                    range = match.range,
                    contentPart = productFile,
                    replacement = ""
                )
            } else if (fileKey !in seenImageReferences && seenAutoAttachments.add(fileKey)) {
                autoAttachments += matchedFile
                autoAttachmentReferences += ChatAttachmentProductReference(matchedFile, match.displayName)
            }
        }
    }

    // The display text and the content parts are both built from the original markdown, and
    // normalization runs only when some reference was removed.
    return ChatAttachmentReferenceResolution(
        displayMarkdown = normalizeIfReferencesWereRemoved(
            markdown = replaceReferenceRanges(markdown, resolvedReferences.mapNotNull { resolved ->
                AttachmentReferenceReplacement(
                    range = resolved.range,
                    replacement = resolved.replacement ?: return@mapNotNull null
                )
            }),
            references = resolvedReferences
        ),
        imageFiles = referencedFiles,
        productFiles = fileReferences,
        inlineProductFiles = imageReferences,
        trailingProductFiles = autoAttachments,
        trailingProductReferences = autoAttachmentReferences,
        contentParts = toAttachmentContentParts(markdown, resolvedReferences)
    )
}

private fun toAttachmentContentParts(
    markdown: String,
    references: List<ResolvedAttachmentReference>
): List<ChatAttachmentContentPart> {
    if (references.all { reference -> reference.contentPart == null }) {
        return toSingleMarkdownPart(replaceReferenceRanges(markdown, references.mapNotNull { reference ->
            AttachmentReferenceReplacement(
                range = reference.range,
                replacement = reference.replacement ?: return@mapNotNull null
            )
        }))
    }

    val parts = mutableListOf<ChatAttachmentContentPart>()
    val markdownBuilder = StringBuilder()
    var cursor = 0
    references.sortedBy { reference -> reference.range.first }.forEach { reference ->
        if (reference.range.first < cursor) return@forEach
        markdownBuilder.append(markdown, cursor, reference.range.first)
        reference.contentPart?.let { part ->
            reference.replacement?.let(markdownBuilder::append)
            flushMarkdownPartTo(markdownBuilder, parts)
            parts += part
        } ?: run {
            if (reference.replacement != null) {
                markdownBuilder.append(reference.replacement)
            } else {
                markdownBuilder.append(markdown, reference.range.first, reference.range.last + 1)
            }
        }
        cursor = reference.range.last + 1
    }
    // Text after the last reference forms the final segment.
    markdownBuilder.append(markdown, cursor, markdown.length)
    flushMarkdownPartTo(markdownBuilder, parts)
    return parts
}

private fun flushMarkdownPartTo(
    builder: StringBuilder,
    parts: MutableList<ChatAttachmentContentPart>
) {
    // Normalizing each segment trims the whitespace left around a removed reference, and a segment
    // that is blank afterwards yields no part.
    val text = builder.toString().normalizedMarkdownSegment()
    if (text.isNotBlank()) parts += ChatAttachmentContentPart.Markdown(text)
    builder.clear()
}

private fun toSingleMarkdownPart(markdown: String): List<ChatAttachmentContentPart> =
    if (markdown.isBlank()) emptyList() else listOf(ChatAttachmentContentPart.Markdown(markdown))

/** Strips spaces and tabs before line breaks, collapses runs of blank lines and trims the text. */
private fun String.normalizedMarkdownSegment(): String =
    replace(Regex("[ \\t]+\\n"), "\n")
        .replace(Regex("\\n{3,}"), "\n\n")
        .trim()

/**
 * Plain-link rewrites keep the whitespace exactly; only the removal of a reference, marked by an
 * empty replacement, triggers normalization.
 */
private fun normalizeIfReferencesWereRemoved(
    markdown: String,
    references: List<ResolvedAttachmentReference>
): String =
    if (references.any { reference -> reference.replacement == "" }) {
        markdown.normalizedMarkdownSegment()
    } else {
        markdown
    }

private val attachmentReferencePatterns = listOf(
    /* Markdown links and images pointing at a `computer://` URI. */
    AttachmentReferencePattern(
        regex = Regex("!?\\[[^]]*]\\( *(computer://[^)\\r\\n\"'<>]+?) *\\)", RegexOption.IGNORE_CASE),
        uriGroup = 1
    ),
    /* `<img>` tags whose `src` is a `computer://` URI. */
    AttachmentReferencePattern(
        regex = Regex(
            """<img\b[^>]*\bsrc\s*=\s*(["'])\s*(computer://[^"']+?)\s*\1[^>]*>""",
            RegexOption.IGNORE_CASE
        ),
        uriGroup = 2
    ),
    /* `<a>` elements whose `href` is a `computer://` URI, including the anchor body. */
    AttachmentReferencePattern(
        regex = Regex(
            """<a\b[^>]*\bhref\s*=\s*(["'])(computer://[^"'<>\s]+)\1[^>]*>""" +
                "(?:(?!<a\\b)[\\s\\S])*?</a>",
            setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)
        ),
        uriGroup = 2
    ),
    /* `<span>` elements of collect or file data types carrying a `computer://` URI. */
    AttachmentReferencePattern(
        regex = Regex(
            """<span\b(?=[^>]*\bdata-type\s*=\s*["'](?:collect|collects|favorite-file|files)["'])[^>]*\b(?:href|data-url|data-href)\s*=\s*(["'])(computer://[^"']+)\1[^>]*>[\s\S]*?</span>""",
            setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)
        ),
        uriGroup = 2,
        isInlineRichReference = true
    )
)

/**
 * Resolves a `computer://` link to an attachment route, falling back to a URI-only
 * attachment when none of the given files matches.
 */
internal fun resolveChatComputerAttachmentRoute(
    uri: String,
    files: List<MessageAttachment>,
    sourceMessageId: String
): ChatAttachmentRoute? {
    // Unlike the resolver's fallback, there is no flag here: a URI-only attachment is always built
    // when no file matches. A null result comes only from a missing prefix, an unsafe or blank
    // file name, or chatMarkdownLinkRoute.
    val normalizedUri = uri.trim()
    chatMarkdownLinkRoute(normalizedUri) ?: return null
    val relativePath = removeComputerUriPrefix(normalizedUri) ?: return null
    val relativeFileName = toSafeAttachmentReferenceFileNameOrNull(relativePath) ?: return null
    val matchedFile = findReferencedAttachment(files, normalizedUri)
    val file = matchedFile ?: MessageAttachment(
        name = relativeFileName,
        uri = normalizedUri
    )
    return file.toChatAttachmentRoute(
        sourceMessageId = sourceMessageId
    )
}

/**
 * Used by the resolver only when allowUriOnlyReferences is true.
 */
private fun toUriOnlyReferencedAttachmentOrNull(uri: String): MessageAttachment? {
    val path = removeComputerUriPrefix(uri) ?: return null
    val safeName = toSafeAttachmentReferenceFileNameOrNull(path) ?: return null
    return MessageAttachment(name = safeName, uri = uri)
}

/** Returns the part after `computer://`, or null when the prefix is missing. */
private fun removeComputerUriPrefix(uri: String): String? =
    uri.takeIf { value -> value.startsWith(COMPUTER_URI_PREFIX, ignoreCase = true) }
        ?.drop(COMPUTER_URI_PREFIX.length)

/** Extracts the last path segment, rejecting paths with control characters or backslashes. */
private fun toSafeAttachmentReferenceFileNameOrNull(path: String): String? {
    // Fragment and query are cut before decoding; for example, `dir/sub/report.pdf#p2` becomes
    // `dir/sub/report.pdf`, then `report.pdf` below.
    val candidate = path
        .substringBefore('#')
        .substringBefore('?')
        .trim()
        .decodePercentEncodedValue()
    // Rejecting the name leaves the reference unresolved in the resolver, and makes
    // resolveChatComputerAttachmentRoute return null.
    if (candidate.any { character -> character.isISOControl() || character == '\\' }) return null
    // A path ending in `/` leaves a blank segment and so gives null.
    val fileName = candidate.substringAfterLast('/').trim()
    return fileName.ifBlank { null }
}

/** Finds the first attachment whose name or URI matches the referenced file. */
private fun findReferencedAttachment(
    files: List<MessageAttachment>,
    uri: String
): MessageAttachment? {
    val relativePath = removeComputerUriPrefix(uri) ?: return null
    val fileName = toSafeAttachmentReferenceFileNameOrNull(relativePath) ?: return null
    // Four comparisons are tried for each file, and list order breaks ties, so of two attachments
    // with the same name the earlier one is returned.
    return files.firstOrNull { file ->
        file.name == fileName ||
            file.name.toAttachmentFileNameOrNull() == fileName ||
            file.normalizedUri() == uri ||
            file.normalizedUri().toAttachmentFileNameOrNull() == fileName
    }
}

/**
 * Attachments sharing a URI count as one file; an attachment with a blank URI is keyed by its name
 * instead.
 */
private fun referenceKey(file: MessageAttachment): String =
    file.uri.ifBlank { file.name }

/**
 * Replacements are applied in start order, and one that starts before the cursor overlaps an
 * earlier one and is dropped. The cursor then moves past the replaced range.
 */
private fun replaceReferenceRanges(
    markdown: String,
    replacements: List<AttachmentReferenceReplacement>
): String {
    if (replacements.isEmpty()) return markdown
    val result = StringBuilder(markdown.length)
    var cursor = 0
    replacements.sortedBy { replacement -> replacement.range.first }.forEach { replacement ->
        val range = replacement.range
        val text = replacement.replacement
        if (range.first < cursor) return@forEach
        result.append(markdown, cursor, range.first)
        result.append(text)
        cursor = range.last + 1
    }
    result.append(markdown, cursor, markdown.length)
    return result.toString()
}

/**
 * A run of n backticks opens a span that the next run of n backticks closes. For example, in ``a
 * ``x`y`` b`` the span covers indices 2..8. An unclosed run marks the rest of the text as code,
 * and fenced blocks follow the same rule.
 */
private fun markdownCodeRanges(markdown: String): List<IntRange> {
    val ranges = mutableListOf<IntRange>()
    var index = 0
    while (index < markdown.length) {
        if (markdown[index] != '`') {
            index += 1
            continue
        }

        var ticks = 1
        while (markdown.getOrNull(index + ticks) == '`') ticks += 1
        val close = markdown.indexOf("`".repeat(ticks), startIndex = index + ticks)
        if (close < 0) {
            ranges += index..markdown.lastIndex
            break
        }
        val end = close + ticks - 1
        ranges += index..end
        index = end + 1
    }
    return ranges
}

private fun toPlainLink(
    match: AttachmentReferenceMatch,
    markdown: String,
    file: MessageAttachment,
    uri: String
): String {
    // A Markdown image loses its `!`, an `<img>` tag becomes a Markdown link, and any other source
    // is returned unchanged.
    val source = markdown.substring(match.range)
    if (source.startsWith("![")) return source.drop(1)
    if (source.trimStart().startsWith("<img", ignoreCase = true)) {
        // Only the last segment of the name is used, and `]` is escaped so it cannot close the
        // link text early.
        val linkName = file.name.substringAfterLast('/').replace("]", "\\]")
        return "[$linkName]($uri)"
    }
    return source
}

private fun isImageReference(
    match: AttachmentReferenceMatch,
    markdown: String
): Boolean {
    val source = markdown.substring(match.range)
    return source.startsWith("![") || source.trimStart().startsWith("<img", ignoreCase = true)
}
