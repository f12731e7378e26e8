/*
 * Builds an inline-styled HTML table from a ChatMarkdownTable and pairs it with the table's plain
 * text as rich clipboard data, so a pasted table keeps its borders and header shading. Each cell's
 * plain text is entity-escaped before it is inserted.
 */
package com.elroren.feature.chat

private const val TableBodyCellStyle =
  "border: 1px solid #ddd; padding: 8px; text-align: left;"

/**
 * Header cells reuse the body style and add shading and bold text.
 */
private const val TableHeaderCellStyle =
  "$TableBodyCellStyle background-color: #f2f2f2; font-weight: bold;"

internal fun ChatMarkdownTable.clipboardHtml(): String = buildString {
  append("<table style=\"border-collapse: collapse; width: 100%;\">")
  append("<thead><tr>")
  header.forEach { cell ->
    append("<th style=\"").append(TableHeaderCellStyle).append("\">")
      .append(cell.plainText.escapeTableClipboardHtml()).append("</th>")
  }
  append("</tr></thead>")

  append("<tbody>")
  rows.forEach { row ->
    append("<tr>")
    // Each body row gets exactly columnCount cells: a 2-cell row in a 3-column table gains one
    // empty td, and extra cells are dropped.
    repeat(columnCount) { index ->
      append("<td style=\"").append(TableBodyCellStyle).append("\">")
        .append(row.getOrNull(index)?.plainText.orEmpty().escapeTableClipboardHtml())
        .append("</td>")
    }
    append("</tr>")
  }
  append("</tbody>")
  append("</table>")
}

/** Escapes the HTML-special characters of cell text for the clipboard HTML. */
private fun String.escapeTableClipboardHtml(): String = buildString(length) {
  // Each special character becomes its entity; for example "a<b" becomes "a&lt;b".
  this@escapeTableClipboardHtml.forEach { char ->
    append(
      when (char) {
        '&' -> "&amp;"
        '<' -> "&lt;"
        '>' -> "&gt;"
        '"' -> "&quot;"
        '\'' -> "&#39;"
        else -> char
      },
    )
  }
}

internal fun ChatMarkdownTable.richClipboardData(): ChatRichClipboardData = ChatRichClipboardData(
  plainText = clipboardText(),
  html = clipboardHtml(),
)
