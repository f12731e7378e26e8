/*
 * Tests that the source lines of a paragraph stay separated by newlines in a single inline, and
 * that a backslash hard break leaves no backslash behind.
 */
package com.elroren.feature.chat

import org.junit.Assert.assertEquals
import org.junit.Test

class ChatMarkdownParserTest {
    @Test
    fun paragraphKeepsItsSourceLinesApartAndDropsTheHardBreakBackslash() {
        assertEquals(
            listOf(ChatMarkdownParagraph(listOf(ChatMarkdownInline("first line\nsecond\nthird")))),
            parseChatMarkdown("first line\nsecond\\\nthird"),
        )
    }
}
