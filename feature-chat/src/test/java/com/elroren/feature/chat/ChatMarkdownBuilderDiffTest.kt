package com.elroren.feature.chat

import org.junit.Assert.assertEquals
import org.junit.Test

class ChatMarkdownBuilderDiffTest {
    @Test
    fun numbersLinesInTheirOwnFileAfterEachHunkAndDropsHeaders() {
        val lines = parseChatMarkdownBuilderDiff(
            """
            --- a/x.kt
            +++ b/x.kt
            @@ -10,2 +20,2 @@
             keep
            -old
            +new
            """.trimIndent(),
        )
        assertEquals(
            listOf(
                ChatMarkdownBuilderDiffLine(20, "keep", ChatMarkdownBuilderDiffLineKind.Context),
                ChatMarkdownBuilderDiffLine(11, "old", ChatMarkdownBuilderDiffLineKind.Removed),
                ChatMarkdownBuilderDiffLine(21, "new", ChatMarkdownBuilderDiffLineKind.Added),
            ),
            lines,
        )
    }
}
