/*
 * Renders one parsed code block as a rounded Surface with a 1.dp border. Its colours come from the
 * streaming code chrome built from the palette. One dividerColor is used both for the line under
 * the header and for the line renderer, so the two always match.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.baseBorder

/**
 * The code block of builder-embedded markdown: the language header, then the numbered lines in the
 * builder viewport (capped height, inner scroll). In the release file viewer the border and the
 * divider take the colours that viewer's tables use.
 */
@Composable
internal fun ChatMarkdownBuilderCodeBlock(
    block: ChatMarkdownCodeBlock,
    palette: ChatMarkdownPalette,
    onCopyText: ((String) -> Unit)?,
    chromePresentation: ChatMarkdownCodeBlockChromePresentation?,
) {
    // A null title drops both the header and its divider, so the numbered lines start at the top
    // edge.
    val title = chatMarkdownCodeLanguageTitle(block.language)
    val chrome = chatMarkdownStreamingCodeChrome(palette)
    val colorScheme = CozeTheme.colorScheme
    // Any other presentation, including null as passed by ChatMarkdownBuilderCodeContent, keeps
    // the chrome's own border and divider colours.
    val release = chromePresentation == ChatMarkdownCodeBlockChromePresentation.ReleaseFileViewer
    val borderColor = if (release) colorScheme.border2 else chrome.borderColor
    val dividerColor = if (release) colorScheme.baseBorder else chrome.dividerColor
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(ChatMarkdownStyle.streamingCodeCornerRadius),
        color = chrome.containerBackground,
        border = BorderStroke(1.dp, borderColor),
    ) {
        Column {
            if (title != null) {
                ChatMarkdownSessionCodeHeader(
                    title = title,
                    code = block.code,
                    palette = palette,
                    onCopyText = onCopyText,
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(dividerColor),
                )
            }
            // The viewport is always BuilderEmbedded, so the release file viewer changes only
            // colours, not height or scrolling.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .applyChatMarkdownCodeBlockViewport(ChatMarkdownCodeBlockPresentation.BuilderEmbedded),
                contentAlignment = Alignment.TopStart,
            ) {
                // Gutter and content backgrounds always come from the chrome, even in the release
                // viewer.
                ChatMarkdownSessionCodeLines(
                    code = block.code,
                    language = block.language,
                    gutterBackground = chrome.gutterBackground,
                    contentBackground = chrome.contentBackground,
                    dividerColor = dividerColor,
                )
            }
        }
    }
}
