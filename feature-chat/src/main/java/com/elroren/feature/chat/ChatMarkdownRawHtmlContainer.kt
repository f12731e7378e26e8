/*
 * Turns raw HTML containers found in chat markdown (details, figure and the custom md-box tags)
 * into markdown text, often wrapped as an md-box source block by chatMarkdownMdBoxSource. Each
 * entry point first takes the body between the first opening tag and its matching closing tag.
 * Per-tag helpers then pull structured children (point, metric, item, event, anchors) out with the
 * patterns below. When no child yields output, they fall back to line-based parsing. Rich text
 * goes through toRichDisplayText with atMembers, while plain-text paths escape markdown. The theme
 * type read by rawHtmlMdBoxThemeType changes how intro-summary and quote render.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessageMember

/**
 * Fixed single payload line for every ReferenceAnalyze box, whether the tag was paired or
 * self-closing.
 */
private const val RawHtmlMdBoxReferenceAnalyzeText = "\u6b63\u5728\u7cbe\u8bfb\u53c2\u8003\u6750\u6599"

/**
 * Lowercase names; toRawHtmlMdBoxCustomMarkdown gives "theme" no output and "reference-analyze" a
 * fixed box, and sends the rest through its body-based branches.
 */
internal val mdBoxCustomTags = setOf(
    "theme",
    "intro-summary",
    "quote",
    "metrics-overview",
    "parallel-points",
    "point",
    "detailed-list",
    "ending-content",
    "end-separator",
    "foot-note",
    "vertical-timeline",
    "intro-summary-2",
    "highlight",
    "article-header",
    "foot-link",
    "reference-analyze",
)

/**
 * Allowed attribute values for rawHtmlMdBoxThemeType, compared after trimming and lowercasing.
 */
private val RawHtmlMdBoxThemeTypes = setOf("wechat", "other")
private val RawHtmlMdBoxThemeColors = setOf("wechat-blue", "wechat-green")
private val RawHtmlMdBoxWechatTitles = setOf("theme-title-1", "theme-title-2")
/**
 * Each match is replaced with a single space by toRawHtmlInlineContainerText before rendering.
 */
private val RawHtmlInlineContainerSourceLineBreakPattern = Regex("")
/**
 * Group 1 is read as the anchor attributes and group 2 as its label, both through getOrNull, so a
 * missing group yields an empty string.
 */
private val RawHtmlMdBoxFootLinkAnchorPattern = Regex("", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
/**
 * Lazy and DOT_MATCHES_ALL, so one match spans lines but stops at the first closing strong or b
 * tag.
 */
private val RawHtmlMdBoxHighlightUnsupportedStrongPattern = Regex(
    """<((?:strong|b)\b[^>]*)>(.*?)</(?:strong|b)>""",
    setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
)
/**
 * Point, item and event capture inner HTML lazily, so a nested tag of the same name ends the match
 * early; metric captures only its attributes and allows an optional self-closing slash.
 */
private val RawHtmlMdBoxPointPattern = Regex("""<point\b[^>]*>(.*?)</point>""", RegexOption.DOT_MATCHES_ALL)
private val RawHtmlMdBoxMetricPattern = Regex("""<metric\b([^>]*)/?>""", RegexOption.DOT_MATCHES_ALL)
private val RawHtmlMdBoxItemPattern = Regex("""<item\b[^>]*>(.*?)</item>""", RegexOption.DOT_MATCHES_ALL)
private val RawHtmlMdBoxEventPattern = Regex("""<event\b([^>]*)>(.*?)</event>""", RegexOption.DOT_MATCHES_ALL)
/**
 * Matches are deleted by toMdBoxRichDisplayText before rich rendering.
 */
private val RawHtmlMdBoxBlankLinePattern = Regex("")

/**
 * Summary text comes first and the rest of the body follows after a blank line, so
 * "<details><summary>A</summary>B</details>" gives "A\n\nB". Returns null when no details
 * container is found or both parts are blank.
 */
internal fun String.toRawHtmlDetailsMarkdown(atMembers: List<ChatMessageMember>): String? {
    val body = rawHtmlContainerBody("details") ?: return null
    val summary = body.extractFirstChild("summary")
    // Cuts the whole first summary element, tags included, so its text is not rendered a second
    // time in the main part.
    val mainHtml = summary?.let { body.removeRange(it.fullStart, it.fullEnd) } ?: body
    val markdown = buildString {
        summary?.innerHtml
            ?.toRawHtmlInlineContainerText(atMembers)
            ?.takeIf { it.isNotBlank() }
            ?.let { append(it) }
        val main = mainHtml.toRichDisplayText(atMembers).trim()
        if (main.isNotBlank()) {
            // The separator is added only after a non-blank summary, so the output never starts
            // with a blank line.
            if (isNotEmpty()) append("\n\n")
            append(main)
        }
    }
    return markdown.takeIf { it.isNotBlank() }
}

/**
 * Same shape as the details conversion but in the reverse order: the main content comes first and
 * the caption after it.
 */
internal fun String.toRawHtmlFigureMarkdown(atMembers: List<ChatMessageMember>): String? {
    val body = rawHtmlContainerBody("figure") ?: return null
    val caption = body.extractFirstChild("figcaption")
    val mainHtml = caption?.let { body.removeRange(it.fullStart, it.fullEnd) } ?: body
    val markdown = buildString {
        mainHtml.toRichDisplayText(atMembers).trim().takeIf { it.isNotBlank() }?.let { append(it) }
        caption?.innerHtml
            ?.toRawHtmlInlineContainerText(atMembers)
            ?.takeIf { it.isNotBlank() }
            ?.let {
                if (isNotEmpty()) append("\n\n")
                append(it)
            }
    }
    return markdown.takeIf { it.isNotBlank() }
}

private fun String.toRawHtmlInlineContainerText(atMembers: List<ChatMessageMember>): String {
    return replace(RawHtmlInlineContainerSourceLineBreakPattern, " ")
        .toRichDisplayText(atMembers)
        .trim()
}

/**
 * Dispatches on the lowercased tag name. It returns null for theme, for a missing container and
 * for blank content. When the chosen kind is null, the bare markdown is returned without a box.
 */
internal fun String.toRawHtmlMdBoxCustomMarkdown(
    tagName: String,
    atMembers: List<ChatMessageMember>,
    themeType: RawHtmlMdBoxThemeType = RawHtmlMdBoxThemeType.Other,
): String? {
    val normalizedTagName = tagName.lowercase()
    return when (normalizedTagName) {
        "theme" -> null
        "reference-analyze" -> chatMarkdownMdBoxSource(
            kind = ChatMarkdownMdBoxKind.ReferenceAnalyze,
            payloadLines = listOf(RawHtmlMdBoxReferenceAnalyzeText),
        )

        else -> {
            // A body search that finds nothing drops the whole element rather than keeping its raw
            // HTML.
            val body = rawHtmlContainerBody(normalizedTagName) ?: return null
            val parallelSections = if (normalizedTagName == "parallel-points") {
                body.toRawHtmlMdBoxParallelPointSections(atMembers)
            } else {
                emptyList()
            }
            // Each non-blank point becomes one payload line of a ParallelPoints box; with no
            // usable points the result is null, with no fallback to the body text.
            if (normalizedTagName == "parallel-points") {
                return parallelSections
                    .takeIf { it.isNotEmpty() }
                    ?.let { chatMarkdownMdBoxSource(ChatMarkdownMdBoxKind.ParallelPoints, it) }
            }
            val content = when (normalizedTagName) {
                "foot-link" -> body.toRawHtmlMdBoxFootLinkMarkdown()
                "metrics-overview" -> body.toRawHtmlMdBoxMetricsMarkdown()
                "vertical-timeline" -> body.toRawHtmlMdBoxVerticalTimelineMarkdown(atMembers)
                "detailed-list" -> body.toRawHtmlMdBoxDetailedListMarkdown(atMembers)
                "highlight" -> body.toRawHtmlMdBoxHighlightMarkdown(atMembers)
                "intro-summary-2" -> body.toRawHtmlMdBoxIntroSummary2Markdown(atMembers)
                "intro-summary" -> if (themeType == RawHtmlMdBoxThemeType.Wechat) {
                    body.toRawHtmlMdBoxIntroSummary2Markdown(atMembers)
                } else {
                    body.toMdBoxRichDisplayText(atMembers)
                }
                "quote" -> if (themeType == RawHtmlMdBoxThemeType.Wechat) {
                    body.toMdBoxRichDisplayText(atMembers).toRawHtmlBlockquoteMarkdown()
                } else {
                    body.toRawHtmlMdBoxPlainText().toRawHtmlBlockquoteMarkdown()
                }
                "article-header" -> body.toRawHtmlMdBoxArticleHeaderMarkdown()
                "foot-note", "end-separator" -> body.toRawHtmlMdBoxPlainText()
                else -> body.toMdBoxRichDisplayText(atMembers)
            }.ifBlank { null } ?: return null
            // foot-note, detailed-list, quote, article-header, foot-link, point and unknown tags
            // map to null here, so they come back as plain markdown.
            val kind = when (normalizedTagName) {
                "foot-note" -> null
                "intro-summary" -> if (themeType == RawHtmlMdBoxThemeType.Wechat) {
                    ChatMarkdownMdBoxKind.IntroSummary2
                } else {
                    ChatMarkdownMdBoxKind.IntroSummary
                }
                "vertical-timeline" -> ChatMarkdownMdBoxKind.VerticalTimeline
                "detailed-list" -> null
                "highlight" -> ChatMarkdownMdBoxKind.Highlight
                "intro-summary-2" -> ChatMarkdownMdBoxKind.IntroSummary2
                "metrics-overview" -> ChatMarkdownMdBoxKind.MetricsOverview
                "end-separator" -> ChatMarkdownMdBoxKind.EndSeparator
                else -> null
            }
            kind?.let { chatMarkdownMdBoxSource(it, listOf(content)) } ?: content
        }
    }
}

/**
 * Only reference-analyze has self-closing output; any other self-closing tag yields null.
 */
internal fun rawHtmlMdBoxSelfClosingMarkdown(tagName: String): String? {
    return when (tagName.lowercase()) {
        "reference-analyze" -> chatMarkdownMdBoxSource(
            kind = ChatMarkdownMdBoxKind.ReferenceAnalyze,
            payloadLines = listOf(RawHtmlMdBoxReferenceAnalyzeText),
        )
        else -> null
    }
}

/**
 * Returns null unless type is wechat or other; color and title may be absent or empty, but when
 * present they must be in the allowed sets. For example, type="WeChat" gives Wechat, while
 * type="other" title="x" gives null.
 */
internal fun String.rawHtmlMdBoxThemeType(): RawHtmlMdBoxThemeType? {
    val type = chatClipboardAttributeValue("type")?.trim()?.lowercase().orEmpty()
    if (type !in RawHtmlMdBoxThemeTypes) return null
    val color = chatClipboardAttributeValue("color")?.trim()?.lowercase().orEmpty()
    if (color.isNotEmpty() && color !in RawHtmlMdBoxThemeColors) return null
    val title = chatClipboardAttributeValue("title")?.trim()?.lowercase().orEmpty()
    if (title.isNotEmpty() && title !in RawHtmlMdBoxWechatTitles) return null
    return if (type == "wechat") RawHtmlMdBoxThemeType.Wechat else RawHtmlMdBoxThemeType.Other
}

/**
 * The opening tag is found by a case-insensitive prefix search; the body runs from just after its
 * first '>' to the start of the closing tag chosen by findMatchingClosingTag.
 */
private fun String.rawHtmlContainerBody(tagName: String): String? {
    val openIndex = indexOf("<$tagName", ignoreCase = true)
    if (openIndex < 0) return null
    val openEnd = indexOf('>', startIndex = openIndex + 1).takeIf { it >= 0 } ?: return null
    val bodyStart = openEnd + 1
    val closing = findMatchingClosingTag(markdownText = this, tagName = tagName, startIndex = bodyStart) ?: return null
    return substring(bodyStart, closing.start)
}

private fun String.extractFirstChild(tagName: String): RawHtmlChildRange? {
    val openIndex = indexOf("<$tagName", ignoreCase = true)
    if (openIndex < 0) return null
    val openEnd = indexOf('>', startIndex = openIndex + 1).takeIf { it >= 0 } ?: return null
    // The tag is accepted only when chatClipboardTagName of the text after '<' equals tagName;
    // otherwise the result is null, with no search for a later occurrence.
    if (substring(openIndex + 1, openEnd).chatClipboardTagName() != tagName) return null
    val bodyStart = openEnd + 1
    val closing = findMatchingClosingTag(markdownText = this, tagName = tagName, startIndex = bodyStart) ?: return null
    // fullStart..fullEnd spans the whole element including both tags, which is what callers cut
    // out with removeRange.
    return RawHtmlChildRange(
        fullStart = openIndex,
        fullEnd = closing.end,
        innerHtml = substring(bodyStart, closing.start),
    )
}

/**
 * Scans for image references and returns each one as its own paragraph; all other text is dropped.
 * Input without "[[" returns "" without scanning.
 */
private fun String.toRawHtmlMdBoxArticleHeaderMarkdown(): String {
    if ("[[" !in this) return ""
    val images = mutableListOf<String>()
    var index = 0
    while (index < length) {
        val match = mdBoxArticleHeaderImageAt(index)
        if (match != null) {
            images += "${escapeMarkdownDestination(match.url)})"
            // Jumps past a recognised reference so its inner characters are not rescanned;
            // otherwise it advances one character.
            index = match.end
            continue
        }
        index += 1
    }
    return images.joinToString("\n\n")
}

/**
 * Recognises "[[digits](destination)]". For example, "[[3](img.png)]" gives the url vetted by
 * chatMarkdownSafeImageUrl and an end just past the final ']'. A missing digit, "](" or closing
 * ']', or a rejected URL, gives null.
 */
private fun String.mdBoxArticleHeaderImageAt(startIndex: Int): RawHtmlMdBoxArticleHeaderImage? {
    if (!startsWith("[[", startIndex)) return null
    val referenceStart = startIndex + 2
    var referenceEnd = referenceStart
    while (referenceEnd < length && this[referenceEnd].isDigit()) {
        referenceEnd += 1
    }
    if (referenceEnd == referenceStart || !startsWith("](", referenceEnd)) return null
    val destination = this.parseMarkdownLinkDestination(referenceEnd + 2) ?: return null
    if (getOrNull(destination.nextIndex) != ']') return null
    val url = chatMarkdownSafeImageUrl(destination.value) ?: return null
    return RawHtmlMdBoxArticleHeaderImage(url = url, end = destination.nextIndex + 1)
}

/**
 * Anchors are tried first, and the label falls back to the href when blank. Only when no anchor
 * yields a link, because none matched or all were rejected, are the sources from
 * parseMdBoxFootnoteSources used. The links are joined with spaces onto one line.
 */
private fun String.toRawHtmlMdBoxFootLinkMarkdown(): String {
    return RawHtmlMdBoxFootLinkAnchorPattern
        .findAll(this)
        .mapNotNull { match ->
            val attrs = match.groupValues.getOrNull(1).orEmpty()
            val url = attrs.chatClipboardAttributeValue("href")?.trim().orEmpty()
            val label = match.groupValues.getOrNull(2).orEmpty().stripHtmlToMarkdownText()
            rawHtmlMdBoxFootLinkMarkdown(label = label.ifBlank { url }, url = url)
        }
        .ifEmpty {
            parseMdBoxFootnoteSources(this)
                .asSequence()
                .mapNotNull { source -> rawHtmlMdBoxFootLinkMarkdown(label = source.label, url = source.url) }
        }
        .joinToString(" ")
}

private fun rawHtmlMdBoxFootLinkMarkdown(label: String, url: String): String? {
    // A URL for which chatMarkdownLinkRoute returns null drops the link entirely; label and
    // destination are escaped separately.
    chatMarkdownLinkRoute(url) ?: return null
    return "[${escapeMarkdownText(label)}](${escapeMarkdownDestination(url)})"
}

/**
 * Each metric with a blank label or value becomes a bullet of the other, and one with both blank
 * is skipped, so value="42" alone gives "- 42". Line-based parsing is used only when no metric
 * yields a bullet.
 */
private fun String.toRawHtmlMdBoxMetricsMarkdown(): String {
    val metrics = RawHtmlMdBoxMetricPattern.findAll(this)
        .mapNotNull { match ->
            val attrs = match.groupValues.getOrNull(1).orEmpty()
            val label = attrs.chatClipboardAttributeValue("label")?.trim().orEmpty()
            val value = attrs.chatClipboardAttributeValue("value")?.trim().orEmpty()
            when {
                label.isBlank() && value.isBlank() -> null
                label.isBlank() -> "- ${escapeMarkdownText(value)}"
                value.isBlank() -> "- ${escapeMarkdownText(label)}"
                else -> "- **${escapeMarkdownText(label)}${escapeMarkdownText(value)}"
            }
        }
        .toList()
    if (metrics.isNotEmpty()) return metrics.joinToString("\n")
    // Fallback: each non-empty trimmed line becomes a bullet, and an absent or blank second part
    // leaves just "- name".
    return lines()
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .joinToString("\n") { line ->
            val parts = line.split(*charArrayOf())
            val name = parts.getOrNull(0).orEmpty()
            val value = parts.getOrNull(1).orEmpty()
            if (value.isBlank()) "- $name" else "- $name $value"
        }
}

/**
 * Exact lowercase <strong> tags become bold markers. Strong or b elements that are left over (with
 * attributes, <b>, or other letter case) are replaced whole by toHexMarkerPayload before
 * rendering.
 */
private fun String.toRawHtmlMdBoxHighlightMarkdown(atMembers: List<ChatMessageMember>): String {
    return replace("<strong>", "**")
        .replace("</strong>", "**")
        .replace(RawHtmlMdBoxHighlightUnsupportedStrongPattern) { match ->
            match.value.toHexMarkerPayload()
        }
        .toMdBoxRichDisplayText(atMembers)
}

/**
 * Point order is kept and blank points are dropped.
 */
private fun String.toRawHtmlMdBoxParallelPointSections(atMembers: List<ChatMessageMember>): List<String> {
    return RawHtmlMdBoxPointPattern
        .findAll(this)
        .mapNotNull { match ->
            match.groupValues.getOrNull(1)
                ?.toMdBoxRichDisplayText(atMembers)
                ?.takeIf { it.isNotBlank() }
        }
        .toList()
}

/**
 * Non-blank items become "- " bullets. Without items, the first rendered line stands alone and the
 * rest follows after a blank line; for example, lines Title, a, b give "Title\n\na\nb".
 */
private fun String.toRawHtmlMdBoxDetailedListMarkdown(atMembers: List<ChatMessageMember>): String {
    val items = RawHtmlMdBoxItemPattern
        .findAll(this)
        .mapNotNull { match ->
            match.groupValues.getOrNull(1)
                ?.toMdBoxRichDisplayText(atMembers)
                ?.takeIf { it.isNotBlank() }
        }
        .toList()
    if (items.isNotEmpty()) return items.joinToString("\n") { "- $it" }
    val lines = toMdBoxMarkdownLines(atMembers)
    val first = lines.firstOrNull().orEmpty()
    val rest = lines.drop(1).joinToString("\n").trim()
    return buildString {
        append(first)
        if (rest.isNotBlank()) {
            append("\n\n")
            append(rest)
        }
    }.trim()
}

private fun String.toRawHtmlMdBoxPlainText(): String {
    // Tags are stripped to text before escaping, so any inline formatting in the body is lost.
    return escapeMarkdownText(chatClipboardStripHtmlToText())
}

/**
 * Unlike the detailed-list fallback, the first rendered line is escaped, so markdown produced in
 * it shows up as literal characters.
 */
private fun String.toRawHtmlMdBoxIntroSummary2Markdown(atMembers: List<ChatMessageMember>): String {
    val lines = toMdBoxMarkdownLines(atMembers)
    val first = escapeMarkdownText(lines.firstOrNull().orEmpty())
    val rest = lines.drop(1).joinToString("\n").trim()
    return buildString {
        append(first)
        if (rest.isNotBlank()) {
            append("\n\n")
            append(rest)
        }
    }.trim()
}

private fun String.toRawHtmlMdBoxVerticalTimelineMarkdown(atMembers: List<ChatMessageMember>): String {
    val events = RawHtmlMdBoxEventPattern
        .findAll(this)
        .mapNotNull { match ->
            val attrs = match.groupValues.getOrNull(1).orEmpty()
            val text = match.groupValues.getOrNull(2)?.toMdBoxRichDisplayText(atMembers)
                ?.takeIf { it.isNotBlank() }
                ?: return@mapNotNull null
            val time = attrs.chatClipboardAttributeValue("time")?.trim().orEmpty()
            // Events with a blank time attribute become plain bullets; otherwise the escaped time
            // comes before the rendered text.
            if (time.isBlank()) "- $text" else "- **${escapeMarkdownText(time)}$text"
        }
        .toList()
    if (events.isNotEmpty()) return events.joinToString("\n")

    // Fallback: lines starting with '*' are grouped under the preceding title line.
    val items = mutableListOf<RawHtmlMdBoxTimelineItem>()
    var title = ""
    val content = mutableListOf<String>()
    // A group is recorded only when it has a title or content. content is cleared each time, while
    // title is overwritten by the caller, so lines such as A, * x, * y, B give groups (A, "* x\n*
    // y") and (B, "").
    fun flushCurrentItem() {
        if (title.isNotBlank() || content.isNotEmpty()) {
            items += RawHtmlMdBoxTimelineItem(title = title, content = content.joinToString("\n"))
        }
        content.clear()
    }
    toMdBoxMarkdownLines(atMembers)
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .forEach { line ->
            if (line.startsWith("*")) {
                content += line
            } else {
                flushCurrentItem()
                title = line
            }
        }
    // The final flush is needed, or the last group would be lost.
    flushCurrentItem()
    // Titles are escaped but content lines are kept as rendered; the parts of a group and the
    // groups themselves are separated by blank lines.
    return items.joinToString("\n\n") { item ->
        listOf(escapeMarkdownText(item.title), item.content).filter { it.isNotBlank() }.joinToString("\n\n")
    }
}

/**
 * Shared rich path for box bodies: removes pattern matches, renders with atMembers, then trims.
 */
private fun String.toMdBoxRichDisplayText(atMembers: List<ChatMessageMember>): String {
    return replace(RawHtmlMdBoxBlankLinePattern, "")
        .toRichDisplayText(atMembers)
        .trim()
}

/**
 * CRLF and lone CR become "\n", and blank input gives an empty list, so callers' firstOrNull
 * yields "". Each piece is rendered separately and then re-split on the line breaks that rendering
 * produces, with empty lines kept.
 */
private fun String.toMdBoxMarkdownLines(atMembers: List<ChatMessageMember>): List<String> {
    val normalized = trim()
        .replace("\r\n", "\n")
        .replace('\r', '\n')
    if (normalized.isBlank()) return emptyList()
    return normalized
        .split(*charArrayOf())
        .flatMap { line ->
            line.toRichDisplayText(atMembers)
                .lines()
                .map { it.trim() }
        }
}

/**
 * Blank lines are dropped, so several paragraphs merge into one continuous quote.
 */
private fun String.toRawHtmlBlockquoteMarkdown(): String {
    return lines()
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .joinToString("\n") { "> $it" }
}
