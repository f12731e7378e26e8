/*
 * Builds and draws a notice card for Mermaid and ECharts code blocks shown with the
 * SessionStreaming presentation, keeping their source visible. chatMarkdownVisualCodeFallback
 * first decides, from the presentation and the language kind, whether a notice applies and fills
 * in its texts. The composable then draws that notice as a bordered card: a header with copy
 * support, a divider, the notice title and description, another divider, and the source lines.
 * Colors come from chatMarkdownStreamingCodeChrome and the palette, and the code area uses the
 * SessionStreaming viewport.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * sourceTitle labels the card header. title and description are the two notice lines shown above
 * the source.
 */
internal data class ChatMarkdownVisualCodeFallback(
    val sourceTitle: String,
    val title: String,
    val description: String,
)

internal fun chatMarkdownVisualCodeFallback(
    presentation: ChatMarkdownCodeBlockPresentation,
    language: String?,
): ChatMarkdownVisualCodeFallback? {
    /**
     * A null result means no notice. That happens for every presentation other than
     * SessionStreaming, and for the Regular and A2ui kinds.
     */
    if (presentation != ChatMarkdownCodeBlockPresentation.SessionStreaming) return null
    /**
     * When no language title resolves, the header falls back to the literal "code".
     */
    val sourceTitle = chatMarkdownCodeLanguageTitle(language) ?: "code"
    /**
     * The when is an expression with no else branch, so adding a new ChatMarkdownCodeLanguageKind
     * forces a decision here.
     */
    return when (chatMarkdownCodeLanguageKind(language)) {
        // The Chinese title states that the chart preview is not yet supported. The description
        // says the source is kept and can be copied to view elsewhere.
        ChatMarkdownCodeLanguageKind.Mermaid -> ChatMarkdownVisualCodeFallback(
            sourceTitle = sourceTitle,
            title = "Mermaid 图表预览暂不支持",
            description = "已保留源码，可复制后在支持 Mermaid 的环境查看。",
        )
        ChatMarkdownCodeLanguageKind.Echarts -> ChatMarkdownVisualCodeFallback(
            sourceTitle = sourceTitle,
            title = "ECharts 图表预览暂不支持",
            description = "已保留源码，可复制后在支持 ECharts 的环境查看。",
        )
        ChatMarkdownCodeLanguageKind.Regular,
        ChatMarkdownCodeLanguageKind.A2ui -> null
    }
}

/**
 * The notice texts come from fallback. The header label and the source lines both come from block,
 * with the language title taken from fallback.sourceTitle rather than block.language.
 */
@Composable
internal fun ChatMarkdownVisualCodeFallbackBlock(
    block: ChatMarkdownCodeBlock,
    fallback: ChatMarkdownVisualCodeFallback,
    palette: ChatMarkdownPalette,
    onCopyText: ((String) -> Unit)?,
) {
    // The chrome colors are computed once and shared by the border, the dividers and the gutter.
    val chrome = chatMarkdownStreamingCodeChrome(palette)
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(ChatMarkdownStyle.streamingCodeCornerRadius),
        color = chrome.containerBackground,
        border = BorderStroke(1.dp, chrome.borderColor),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The header gets the full code, so its copy action works on the unmodified source.
            ChatMarkdownSessionCodeHeader(
                title = fallback.sourceTitle,
                code = block.code,
                palette = palette,
                onCopyText = onCopyText,
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(chrome.dividerColor),
            )
            // The notice panel uses the palette's inline-code background rather than a chrome
            // color, which sets it apart from the source area below.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(palette.inlineCodeBackground)
                    .padding(
                        horizontal = ChatMarkdownStyle.streamingCodeHorizontalPadding,
                        vertical = ChatMarkdownStyle.streamingCodeHeaderVerticalPadding,
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = fallback.title,
                    color = palette.textColor,
                    fontSize = ChatMarkdownStyle.streamingCodeHeaderFontSize,
                    lineHeight = ChatMarkdownStyle.streamingCodeHeaderLineHeight,
                    fontWeight = FontWeight.Medium,
                )
                // A 4dp gap separates the notice title from the description.
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = fallback.description,
                    color = palette.mutedTextColor,
                    fontSize = ChatMarkdownStyle.smallFontSize,
                    lineHeight = ChatMarkdownStyle.smallLineHeight,
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(chrome.dividerColor),
            )
            // The viewport is fixed to SessionStreaming, which matches the only presentation for
            // which a fallback is ever built.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .applyChatMarkdownCodeBlockViewport(ChatMarkdownCodeBlockPresentation.SessionStreaming),
                contentAlignment = Alignment.TopStart,
            ) {
                // Lines are drawn with block.language, so any highlighting follows the original
                // language, not sourceTitle.
                ChatMarkdownSessionCodeLines(
                    code = block.code,
                    language = block.language,
                    gutterBackground = chrome.gutterBackground,
                    contentBackground = chrome.contentBackground,
                    dividerColor = chrome.dividerColor,
                )
            }
        }
    }
}
