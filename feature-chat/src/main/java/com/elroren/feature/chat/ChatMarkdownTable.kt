package com.elroren.feature.chat

internal data class ChatMarkdownTable(
    val header: List<ChatMarkdownTableCell>,
    val rows: List<List<ChatMarkdownTableCell>>,
) : ChatMarkdownBlock {
    /**
     * The header sets the width. Short rows are padded with empty cells, and extra cells in longer
     * rows are dropped.
     */
    val columnCount: Int
        get() = header.size

    // 复制时需要把单元格文本按原顺序重新拼出来。
    fun clipboardText(): String =
        listOf(header).plus(rows)
            .joinToString("\n") { row ->
                (0 until columnCount).joinToString("\t") { column ->
                    row.getOrNull(column)?.plainText.orEmpty()
                }
            }
}
