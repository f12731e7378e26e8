/*
 * Tests parseChatMarkdownBuilderDiff, which numbers each hunk line from the side it belongs to and
 * returns no file or git header lines.
 */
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
        // Trace of -10,2 +20,2: context "keep" shows the new-side 20, then both counters step on
        // to 11 and 21 for "old" and "new".
        assertEquals(
            listOf(
                ChatMarkdownBuilderDiffLine(20, "keep", ChatMarkdownBuilderDiffLineKind.Context),
                ChatMarkdownBuilderDiffLine(11, "old", ChatMarkdownBuilderDiffLineKind.Removed),
                ChatMarkdownBuilderDiffLine(21, "new", ChatMarkdownBuilderDiffLineKind.Added),
            ),
            lines,
        )
    }

    @Test
    fun keepsDashCommentRemovalsAndDropsGitHeadersAndTrailingNewline() {
        // Inside a hunk, "--- old" is read as the removal of "-- old" rather than as a header, and
        // the final newline adds no empty line.
        val lines = parseChatMarkdownBuilderDiff(
            "diff --git a/q.sql b/q.sql\nindex 1a2b3c4..5d6e7f8 100644\n--- a/q.sql\n+++ b/q.sql\n" +
                "@@ -1,2 +1,2 @@\n--- old\n+-- new\n select 1;\n",
        )
        assertEquals(
            listOf(
                ChatMarkdownBuilderDiffLine(1, "-- old", ChatMarkdownBuilderDiffLineKind.Removed),
                ChatMarkdownBuilderDiffLine(1, "-- new", ChatMarkdownBuilderDiffLineKind.Added),
                ChatMarkdownBuilderDiffLine(2, "select 1;", ChatMarkdownBuilderDiffLineKind.Context),
            ),
            lines,
        )
    }
}
