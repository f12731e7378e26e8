package com.elroren.feature.chat

/**
 * Md-box blocks: styled boxes (summary, metrics, timeline, ...) that raw-HTML custom tags turn
 * into. They travel through the markdown text as protocol lines built from private-use characters:
 * an opening line naming the kind, a section line between sections, and a closing line. User text
 * can never hold these characters, because escapeChatMarkdownMdBoxProtocolCharacters replaces them
 * before any conversion.
 */
enum class ChatMarkdownMdBoxKind(val protocolName: String) {
    IntroSummary("intro-summary"),
    IntroSummary2("intro-summary-2"),
    MetricsOverview("metrics-overview"),
    ParallelPoints("parallel-points"),
    VerticalTimeline("vertical-timeline"),
    Highlight("highlight"),
    EndSeparator("end-separator"),
    ReferenceAnalyze("reference-analyze"),
}

/** A box of one kind; each section is parsed on its own, and empty sections are left out. */
data class ChatMarkdownMdBoxBlock(
    val kind: ChatMarkdownMdBoxKind,
    val sections: List<List<ChatMarkdownBlock>>,
) : ChatMarkdownBlock

private const val MdBoxOpeningMarker = '\ue003'
private const val MdBoxSectionMarker = '\ue004'
private const val MdBoxClosingMarker = '\ue005'

/** The kind a box-opening line names, or null for any other line. */
internal fun chatMarkdownMdBoxOpeningKind(line: String): ChatMarkdownMdBoxKind? {
    val trimmed = line.trim()
    if (trimmed.firstOrNull() != MdBoxOpeningMarker) return null
    val name = trimmed.drop(1)
    return ChatMarkdownMdBoxKind.entries.firstOrNull { it.protocolName == name }
}

internal fun isChatMarkdownMdBoxSection(line: String): Boolean = line.trim() == MdBoxSectionMarker.toString()

internal fun isChatMarkdownMdBoxClose(line: String): Boolean = line.trim() == MdBoxClosingMarker.toString()

/** Box source for the given kind, one section per payload entry, each on its own lines. */
internal fun chatMarkdownMdBoxSource(
    kind: ChatMarkdownMdBoxKind,
    payloadLines: List<String>,
): String = buildString {
    append(MdBoxOpeningMarker).append(kind.protocolName).append('\n')
    payloadLines.forEachIndexed { index, payload ->
        if (index > 0) append(MdBoxSectionMarker).append('\n')
        append(payload.trim('\n')).append('\n')
    }
    append(MdBoxClosingMarker)
}

/** Protocol characters in user text become U+FFFD, so only converted HTML can open a box. */
internal fun String.escapeChatMarkdownMdBoxProtocolCharacters(): String {
    if (none { it == MdBoxOpeningMarker || it == MdBoxSectionMarker || it == MdBoxClosingMarker }) return this
    return map { character ->
        if (character == MdBoxOpeningMarker || character == MdBoxSectionMarker || character == MdBoxClosingMarker) {
            '\uFFFD'
        } else {
            character
        }
    }.joinToString("")
}

/** Text holding an md-box custom tag is converted, so its boxes reach the parser as box source. */
internal fun String.toMdBoxSourceMarkdown(): String =
    if (mdBoxCustomTags.any { tag -> contains("<$tag", ignoreCase = true) }) toRichDisplayText(emptyList()) else this

/** Markdown links in a foot-note body, with their positions, e.g. "[1](https://a.b)". */
internal fun parseMdBoxFootnoteSources(text: String): List<MdBoxFootnoteSource> {
    val sources = mutableListOf<MdBoxFootnoteSource>()
    var index = text.indexOf('[')
    while (index >= 0) {
        val labelEnd = text.findMarkdownLinkLabelEnd(index)
        val destination = if (labelEnd >= 0 && text.startsWith("](", labelEnd)) {
            text.parseMarkdownLinkDestination(labelEnd + 2)
        } else {
            null
        }
        if (destination != null) {
            val label = text.substring(index + 1, labelEnd).stripHtmlToMarkdownText()
            sources += MdBoxFootnoteSource(
                label = label.ifBlank { destination.value },
                url = destination.value.trim(),
                start = index,
                end = destination.nextIndex,
            )
            index = text.indexOf('[', startIndex = destination.nextIndex)
        } else {
            index = text.indexOf('[', startIndex = index + 1)
        }
    }
    return sources
}
