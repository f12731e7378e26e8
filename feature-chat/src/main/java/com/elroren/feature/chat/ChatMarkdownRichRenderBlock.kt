/*
 * Shows math formulas and Mermaid or ECharts code blocks as bitmaps when a rich render is ready,
 * and as fallbacks otherwise. Each block measures its available width in pixels and passes it,
 * with the source, content kind and palette colors, to rememberChatMarkdownRichRenderState. It
 * then switches on the state that call returns. Ready images are shrunk to fit the width while
 * keeping their aspect ratio. For math, Loading reserves blank space and Unavailable or Failed
 * show the raw source. For diagrams, every non-Ready state shows the copyable code fallback.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ChatMarkdownRichMathBlock(
    expression: String,
    palette: ChatMarkdownPalette,
    bodyStyle: TextStyle,
) {
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        val density = LocalDensity.current
        val maxWidthPx = with(density) { maxWidth.roundToPx() }
        // The page background is inlineCodeBackground, the same color the source fallback paints
        // behind the text.
        val renderState = rememberChatMarkdownRichRenderState(
            kind = ChatMarkdownRichContentKind.FormulaBlock,
            source = expression,
            maxWidthPx = maxWidthPx,
            foreground = palette.textColor,
            pageBackground = palette.inlineCodeBackground,
        )
        when (renderState) {
            is ChatMarkdownRichRenderState.Ready -> {
                val rendered = renderState.image
                // A bitmap wider than the box is capped at maxWidth, and a narrower one keeps its
                // natural size.
                val widthDp = minOf(with(density) { rendered.widthPx.toDp() }, maxWidth)
                // Height is scaled by the same factor as width. For example, at density 2 a
                // 600×400 px image is 300 dp wide. Capped to a 250 dp box, it becomes 400·250/600
                // ≈ 166.7 dp tall. The divisor is at least 1, so a zero-width bitmap cannot divide
                // by zero.
                val heightDp = (rendered.heightPx * widthDp.value / maxOf(rendered.widthPx, 1)).dp
                // The Image's own description is null, and semantics supplies one that embeds the
                // formula source for accessibility.
                Image(
                    bitmap = rendered.bitmap,
                    contentDescription = null,
                    modifier = Modifier
                        .size(widthDp, heightDp)
                        .semantics { contentDescription = "数学公式：$expression" },
                    contentScale = ContentScale.Fit,
                )
            }
            // While rendering, an empty box of estimated height stands in for the formula.
            ChatMarkdownRichRenderState.Loading -> {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(chatMarkdownFormulaLoadingHeight(expression)),
                )
            }
            ChatMarkdownRichRenderState.Unavailable,
            ChatMarkdownRichRenderState.Failed,
            -> {
                ChatMarkdownMathSourceFallback(
                    expression = expression,
                    palette = palette,
                    bodyStyle = bodyStyle,
                )
            }
        }
    }
}

// Placeholder height grows with the number of "\\" line breaks in the formula.
internal fun chatMarkdownFormulaLoadingHeight(expression: String): Dp {
    // Pairs are taken as overlapping windows, so three backslashes in a row count as two breaks.
    // An expression shorter than two characters yields no windows and counts zero.
    val lineBreakCount = expression.windowed(2).count { it == "\\\\" }
    // Each break adds 28 dp to a 40 dp base, clamped to 40..152. For example, 2 breaks give 96 dp,
    // and 4 or more breaks give 152 dp.
    return (lineBreakCount * 28 + 40).coerceIn(40, 152).dp
}

/**
 * The source is shown as monospace text on the inline-code background, rounded and padded to full
 * width.
 */
@Composable
private fun ChatMarkdownMathSourceFallback(
    expression: String,
    palette: ChatMarkdownPalette,
    bodyStyle: TextStyle,
) {
    Text(
        text = expression,
        style = bodyStyle,
        color = palette.textColor,
        modifier = Modifier
            .fillMaxWidth()
            .background(
                palette.inlineCodeBackground,
                RoundedCornerShape(ChatMarkdownStyle.sessionInlineCodeCornerRadius),
            )
            .padding(
                horizontal = 8.dp,
                vertical = 6.dp,
            ),
        fontFamily = FontFamily.Monospace,
        letterSpacing = 0.sp,
    )
}

/**
 * Supplies the Mermaid kind and labels to the shared static-visual renderer.
 */
@Composable
internal fun ChatMarkdownMermaidBlock(
    block: ChatMarkdownCodeBlock,
    palette: ChatMarkdownPalette,
    onCopyText: ((String) -> Unit)?,
) {
    ChatMarkdownStaticVisualBlock(
        block = block,
        palette = palette,
        onCopyText = onCopyText,
        kind = ChatMarkdownRichContentKind.Mermaid,
        displayName = "Mermaid",
        contentDescription = "Mermaid 图表",
    )
}

/**
 * Supplies the ECharts kind and labels to the shared static-visual renderer.
 */
@Composable
internal fun ChatMarkdownEChartsBlock(
    block: ChatMarkdownCodeBlock,
    palette: ChatMarkdownPalette,
    onCopyText: ((String) -> Unit)?,
) {
    ChatMarkdownStaticVisualBlock(
        block = block,
        palette = palette,
        onCopyText = onCopyText,
        kind = ChatMarkdownRichContentKind.ECharts,
        displayName = "ECharts",
        contentDescription = "ECharts 图表",
    )
}

/**
 * Follows the same measure, render and scale path as the math block, but on block.code and with
 * codeBlockBackground as the page color.
 */
@Composable
private fun ChatMarkdownStaticVisualBlock(
    block: ChatMarkdownCodeBlock,
    palette: ChatMarkdownPalette,
    onCopyText: ((String) -> Unit)?,
    kind: ChatMarkdownRichContentKind,
    displayName: String,
    contentDescription: String,
) {
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        val density = LocalDensity.current
        val maxWidthPx = with(density) { maxWidth.roundToPx() }
        val renderState = rememberChatMarkdownRichRenderState(
            kind = kind,
            source = block.code,
            maxWidthPx = maxWidthPx,
            foreground = palette.textColor,
            pageBackground = palette.codeBlockBackground,
        )
        when (renderState) {
            is ChatMarkdownRichRenderState.Ready -> {
                val rendered = renderState.image
                val widthDp = minOf(with(density) { rendered.widthPx.toDp() }, maxWidth)
                val heightDp = (rendered.heightPx * widthDp.value / maxOf(rendered.widthPx, 1)).dp
                // The full-width box centers the image when it is narrower than the available
                // width.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        bitmap = rendered.bitmap,
                        contentDescription = null,
                        modifier = Modifier
                            .size(widthDp, heightDp)
                            .semantics { this.contentDescription = contentDescription },
                        contentScale = ContentScale.Fit,
                    )
                }
            }
            // Unlike the math block, Loading here shows the source fallback too, so the code stays
            // visible and copyable while rendering.
            ChatMarkdownRichRenderState.Loading,
            ChatMarkdownRichRenderState.Unavailable,
            ChatMarkdownRichRenderState.Failed,
            -> {
                // The source title uses the language title when chatMarkdownCodeLanguageTitle
                // returns one, and displayName when it returns null. Loading gets its own title
                // and description pair, while Unavailable and Failed share the other.
                ChatMarkdownVisualCodeFallbackBlock(
                    block = block,
                    fallback = ChatMarkdownVisualCodeFallback(
                        sourceTitle = chatMarkdownCodeLanguageTitle(block.language) ?: displayName,
                        title = if (renderState == ChatMarkdownRichRenderState.Loading) {
                            "正在生成 $displayName 图表"
                        } else {
                            "$displayName 图表预览不可用"
                        },
                        description = if (renderState == ChatMarkdownRichRenderState.Loading) {
                            "渲染完成后会用静态图片替换，下方源码始终保留。"
                        } else {
                            "已保留源码，可复制后在支持 $displayName 的环境查看。"
                        },
                    ),
                    palette = palette,
                    onCopyText = onCopyText,
                )
            }
        }
    }
}
