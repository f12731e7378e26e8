/*
 * Converts raw HTML table markup inside a string into a pipe-delimited Markdown table, returning
 * null when no row holds a cell. Rows come from <tr> elements and cells from <th> or <td>
 * elements, all matched case-insensitively and across lines. Each cell and the caption pass
 * through toRawHtmlTableText, which uses atMembers for rich display text. Cells then get their
 * pipes escaped before the rows are padded and joined.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessageMember

/**
 * Matches a line break run plus the indentation after it, so a cell spread over several source
 * lines is joined by one space.
 */
private val RawHtmlTableSourceLineBreakPattern = Regex("""[\r\n]+[ \t]*""")

internal fun String.toRawHtmlMarkdownTable(
    atMembers: List<ChatMessageMember>,
): String? {
    val rows = rawHtmlTableRows(atMembers)
    // Rows without any th/td cell are already filtered out, so an empty list means nothing
    // renderable.
    if (rows.isEmpty()) return null

    val columnCount = rows.maxOfOrNull { row -> row.size } ?: 0
    if (columnCount <= 0) return null

    val caption = rawHtmlTableCaption(atMembers)
    // Every row is brought to the width of the widest row, padding with empty cells.
    val normalizedRows = rows.map { row ->
        if (row.size >= columnCount) {
            row.take(columnCount)
        } else {
            row + List(columnCount - row.size) { "" }
        }
    }
    // The first row always becomes the header, even when it was written with td cells.
    val head = normalizedRows.first()
    val body = normalizedRows.drop(1)

    return buildString {
        if (caption != null) {
            append(caption)
            append("\n\n")
        }
        appendMarkdownTableRow(head)
        append('\n')
        // One "---" per column; a widest row of 3 cells gives "| --- | --- | --- |".
        appendMarkdownTableRow(List(columnCount) { "---" })
        body.forEach { row ->
            append('\n')
            appendMarkdownTableRow(row)
        }
    }
}

private fun String.rawHtmlTableCaption(
    atMembers: List<ChatMessageMember>,
): String? {
    // Only the first caption is kept; a caption whose text is blank after conversion yields null,
    // and no caption line is written.
    return Regex(
        """<caption\b[^>]*>(.*?)</caption>""",
        setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
    ).find(this)
        ?.groupValues
        ?.getOrNull(1)
        ?.toRawHtmlTableText(atMembers)
        ?.takeIf { caption -> caption.isNotEmpty() }
}

private fun String.rawHtmlTableRows(
    atMembers: List<ChatMessageMember>,
): List<List<String>> {
    return Regex(
        """<tr\b[^>]*>(.*?)</tr>""",
        setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
    ).findAll(this)
        .map { match ->
            match.groupValues[1].rawHtmlTableCells(atMembers)
        }
        .filter { row -> row.isNotEmpty() }
        .toList()
}

private fun String.rawHtmlTableCells(
    atMembers: List<ChatMessageMember>,
): List<String> {
    return Regex(
        """<(?:th|td)\b[^>]*>(.*?)</(?:th|td)>""",
        setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
    ).findAll(this)
        .map { match ->
            match.groupValues[1].toRawHtmlTableText(atMembers).escapeMarkdownTableCell()
        }
        .toList()
}

private fun String.toRawHtmlTableText(
    atMembers: List<ChatMessageMember>,
): String {
    // Line breaks are flattened before rich conversion; the whitespace that conversion leaves is
    // then collapsed and trimmed.
    return replace(RawHtmlTableSourceLineBreakPattern, " ").toRichDisplayText(
        atMembers = atMembers,
    )
        .replace(Regex("""\s+"""), " ")
        .trim()
}

private fun StringBuilder.appendMarkdownTableRow(cells: List<String>) {
    append("| ")
    append(cells.joinToString(" | "))
    append(" |")
}

/**
 * Each '|' gets a backslash so it cannot split the column, for example "a|b" becomes "a\|b".
 */
private fun String.escapeMarkdownTableCell(): String {
    val result = StringBuilder(length)
    forEach { char ->
        if (char == '|') result.append('\\')
        result.append(char)
    }
    return result.toString()
}
