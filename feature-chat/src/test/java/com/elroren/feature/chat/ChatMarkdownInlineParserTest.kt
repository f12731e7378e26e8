/*
 * Tests parseChatMarkdownInlines, which returns runs of text that each carry one combined style;
 * neighbouring text with the same style is merged into one run.
 */
package com.elroren.feature.chat

import org.junit.Assert.assertEquals
import org.junit.Test

class ChatMarkdownInlineParserTest {
    private fun inline(text: String, style: ChatMarkdownInlineStyle = ChatMarkdownInlineStyle()) =
        ChatMarkdownInline(text, style)

    @Test
    fun nestedEmphasisAccumulatesTheOuterStyle() {
        // The inner underscore emphasis adds italic to the outer bold, and the plain space between
        // the two spans keeps the default style.
        assertEquals(
            listOf(
                inline("bold ", ChatMarkdownInlineStyle(isBold = true)),
                inline("both", ChatMarkdownInlineStyle(isBold = true, isItalic = true)),
                inline(" "),
                inline("gone", ChatMarkdownInlineStyle(isStrikethrough = true)),
            ),
            parseChatMarkdownInlines("**bold _both_** ~~gone~~"),
        )
    }

    @Test
    fun escapesCodeSpansUnclosedAndIntrawordDelimitersStayLiteral() {
        // Escaped stars lose their backslash, and stars inside backticks stay as code text. The
        // unclosed ** and the underscores inside the word remain literal and join the plain text
        // around them.
        assertEquals(
            listOf(
                inline("*a* "),
                inline("**b**", ChatMarkdownInlineStyle(isCode = true)),
                inline(" **open snake_case_name"),
            ),
            parseChatMarkdownInlines("\\*a\\* `**b**` **open snake_case_name"),
        )
    }

    @Test
    fun linksCarryTheirDestinationAndAtLinksBecomeMentions() {
        assertEquals(
            listOf(
                inline("docs", ChatMarkdownInlineStyle(isLink = true, linkUrl = "https://example.com/a")),
                inline(" for "),
                inline("Ann", ChatMarkdownInlineStyle(atReferenceId = "u1")),
            ),
            parseChatMarkdownInlines("[docs](https://example.com/a) for [Ann](at://u1)"),
        )
    }

    @Test
    fun singleStarItalicClosesOnItsOwnRunAroundABoldPart() {
        // The outer single star must not pair with the first star of **b**; it closes at the final
        // star.
        assertEquals(
            listOf(
                inline("a ", ChatMarkdownInlineStyle(isItalic = true)),
                inline("b", ChatMarkdownInlineStyle(isBold = true, isItalic = true)),
                inline(" c", ChatMarkdownInlineStyle(isItalic = true)),
            ),
            parseChatMarkdownInlines("*a **b** c*"),
        )
    }

    @Test
    fun htmlCodeWithBacktickRunsStaysOneCodeSpan() {
        val markdown = StringBuilder()
        // The HTML code element's text, including its backtick run, is written as markdown and
        // must parse back into one code span.
        appendFormattedHtmlText(markdown, "code", "``x", emptyList())
        assertEquals(
            listOf(inline("``x", ChatMarkdownInlineStyle(isCode = true))),
            parseChatMarkdownInlines(markdown.toString()),
        )
    }
}
