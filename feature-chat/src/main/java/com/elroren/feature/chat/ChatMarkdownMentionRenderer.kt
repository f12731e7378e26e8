/*
 * Splits one markdown inline run at its mention texts and appends the pieces to an annotated
 * string builder. Text between mentions goes through appendMarkdownInlineText. Each mention gets a
 * presentation whose highlighted flag comes from renderPlainTextAtReferences. A highlighted
 * mention is drawn either as a styled fallback range or as an inline content placeholder,
 * depending on chatSupportsMarkdownInlineContent. Either way, its appended span gets a
 * "chat-selection-exclude" annotation.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.unit.Density

fun AnnotatedString.Builder.appendInlineText(
    inline: ChatMarkdownInline,
    palette: ChatMarkdownPalette,
    mentionTexts: List<String>,
    inlineContent: MutableMap<String, InlineTextContent>,
    highlightedMentionRanges: MutableList<TextRange>,
    nextInlineContentId: () -> String,
    inlineVisualStyle: ChatMarkdownInlineVisualStyle,
    textMeasurer: TextMeasurer,
    density: Density,
    renderPlainTextAtReferences: Boolean
) {
    // Code and math runs, or an empty mention list, are appended whole, so mentions inside them
    // are never split out.
    if (mentionTexts.isEmpty() || inline.style.isCode || inline.style.isMath) {
        appendMarkdownInlineText(
            inline = inline,
            palette = palette,
            inlineVisualStyle = inlineVisualStyle
        )
        return
    }

    // The cursor indexes inline.text, while the builder's length indexes appended output; the two
    // values differ once anything precedes this run.
    var cursor = 0
    while (cursor < inline.text.length) {
        // For example, text "hi @a and @b" with mention texts ["@b", "@a"] yields "@a" at index 3
        // first.
        val nextMention = inline.text.findNextMention(cursor, mentionTexts)
        if (nextMention == null) {
            appendMarkdownInlineText(
                inline = inline.copy(text = inline.text.substring(cursor)),
                palette = palette,
                inlineVisualStyle = inlineVisualStyle,
            )
            break
        }
        if (nextMention.start > cursor) {
            appendMarkdownInlineText(
                inline = inline.copy(
                    text = inline.text.substring(cursor, nextMention.start)
                ),
                palette = palette,
                inlineVisualStyle = inlineVisualStyle,
            )
        }

        // The builder length before the mention is appended marks where its excluded span starts.
        val mentionStart = length
        val continuesParagraph = mentionStart > 0
        val presentation = chatMarkdownFallbackMentionPresentation(
            text = nextMention.text,
            renderPlainTextAtReferences = renderPlainTextAtReferences
        )
        // A mention that is not highlighted is appended like ordinary text with the run's style
        // and gets no exclusion annotation.
        if (!presentation.highlighted) {
            appendMarkdownInlineText(
                inline = inline.copy(text = nextMention.text),
                palette = palette,
                inlineVisualStyle = inlineVisualStyle,
            )
            cursor = nextMention.start + nextMention.text.length
            continue
        }

        val inlineId = nextInlineContentId()
        if (!chatSupportsMarkdownInlineContent) {
            val fallbackRange = appendAtReferenceFallback(
                presentation = presentation,
                mentionTextColor = palette.mentionTextColor,
                linkColor = inlineVisualStyle.linkColor,
                agentTextColor = palette.mentionTextColor,
                hasLeadingContent = mentionStart > 0
            )
            // Only a non-null range returned by the fallback is recorded as highlighted.
            fallbackRange?.let(highlightedMentionRanges::add)
            // Keep the rendered mention out of text selection.
            addStringAnnotation(
                tag = "chat-selection-exclude",
                annotation = "",
                start = mentionStart,
                end = length
            )
            cursor = nextMention.start + nextMention.text.length
            continue
        }
        // The mention text becomes the placeholder's alternate text, and the id keys the matching
        // entry in inlineContent.
        appendInlineContent(inlineId, nextMention.text)
        inlineContent[inlineId] = chatAtReferenceInlineContent(
            presentation = presentation,
            palette = palette,
            linkColor = inlineVisualStyle.linkColor,
            hasLeadingContent = continuesParagraph,
            textMeasurer = textMeasurer,
            density = density
        )
        addStringAnnotation(
            tag = "chat-selection-exclude",
            annotation = "",
            start = mentionStart,
            end = length
        )
        // Searching resumes right after the matched text.
        cursor = nextMention.start + nextMention.text.length
    }
}

/**
 * Highlighted is the inverse of renderPlainTextAtReferences, so the default of false highlights
 * every mention.
 */
fun chatMarkdownFallbackMentionPresentation(
    text: String,
    renderPlainTextAtReferences: Boolean = false
): ChatAtReferencePresentation =
    ChatAtReferencePresentation(text, !renderPlainTextAtReferences)

/** Returns the earliest occurrence of any of [mentionTexts] at or after [startIndex]. */
private fun String.findNextMention(startIndex: Int, mentionTexts: List<String>): MentionMatch? {
    var match: MentionMatch? = null
    for (mentionText in mentionTexts) {
        val index = indexOf(mentionText, startIndex)
        // Because the comparison is strict, a tie at the same index keeps the text listed first.
        // For example, "@ab" with ["@a", "@ab"] matches "@a".
        if (index >= 0 && (match == null || index < match.start)) {
            match = MentionMatch(index, mentionText)
        }
    }
    return match
}

/**
 * Returns true only when plain rendering is requested and the reference is not an agent.
 */
fun shouldRenderAtReferenceAsPlainText(renderPlainTextAtReferences: Boolean, isAgent: Boolean): Boolean =
    renderPlainTextAtReferences && !isAgent
