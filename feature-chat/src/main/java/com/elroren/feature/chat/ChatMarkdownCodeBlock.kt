/*
 * Renders a markdown code block by choosing between chart renderers, fallback cards and three
 * layouts, one for each presentation. ChatMarkdownCodeBlockView is the entry point. It drops blank
 * code first. In SessionStreaming it sends A2ui to an upgrade card, and sends Mermaid and ECharts
 * to chart renderers only once the streaming state is Complete, showing a live source fallback
 * until then. A non-null fallback from chatMarkdownVisualCodeFallback is checked next and takes
 * priority over the plain layouts. Only after that does the presentation select the article,
 * streaming or builder layout. The streaming layout composes one highlighted, numbered Text per
 * line over a gutter/content background drawn behind the column, and
 * applyChatMarkdownCodeBlockViewport caps the height and adds vertical scrolling per presentation.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.markdown.CozeMarkdownStreamingState
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.navigation.disableCozePageBackGesture
import com.elroren.ui.theme.CozeTheme
import kotlin.math.max

/**
 * The language is the raw fence tag and may be null. It is trimmed and lowercased only where it is
 * read, so "Mermaid " and "mermaid" end up as the same kind.
 */
data class ChatMarkdownCodeBlock(
    val language: String?,
    val code: String,
) : ChatMarkdownBlock

/**
 * Dispatches one block to exactly one renderer and returns right after it. The order of checks
 * matters: streaming-only chart handling comes first, then the generic fallback, then the
 * presentation layout. chromePresentation is passed only to the builder layout.
 */
@Composable
fun ChatMarkdownCodeBlockView(
    block: ChatMarkdownCodeBlock,
    palette: ChatMarkdownPalette,
    onCopyText: ((String) -> Unit)?,
    presentation: ChatMarkdownCodeBlockPresentation,
    chromePresentation: ChatMarkdownCodeBlockChromePresentation? = ChatMarkdownCodeBlockChromePresentation.Default,
) {
    // Empty or whitespace-only code renders nothing, so no empty framed box appears.
    if (!shouldRenderChatMarkdownCode(block.code)) {
        return
    }

    val languageKind = chatMarkdownCodeLanguageKind(block.language)
    // A2ui is replaced by the upgrade card only in SessionStreaming. In the other presentations an
    // A2ui block falls through to the fallback check and then to the normal layout.
    if (presentation == ChatMarkdownCodeBlockPresentation.SessionStreaming &&
        languageKind == ChatMarkdownCodeLanguageKind.A2ui
    ) {
        ChatA2uiUpgradeCard()
        return
    }
    if (presentation == ChatMarkdownCodeBlockPresentation.SessionStreaming &&
        languageKind in listOf(
            ChatMarkdownCodeLanguageKind.Mermaid,
            ChatMarkdownCodeLanguageKind.Echarts,
        )
    ) {
        // Only the Complete state renders the chart, so half-streamed source is never handed to a
        // chart renderer. Any other state shows the source fallback, which recomposes as the code
        // grows.
        val markdownState = LocalChatMarkdownStreamingState.current
        if (markdownState == CozeMarkdownStreamingState.Complete) {
            // The else branch cannot be reached, because the enclosing check admits only Mermaid
            // and Echarts.
            when (languageKind) {
                ChatMarkdownCodeLanguageKind.Mermaid -> ChatMarkdownMermaidBlock(block, palette, onCopyText)
                ChatMarkdownCodeLanguageKind.Echarts -> ChatMarkdownEChartsBlock(block, palette, onCopyText)
                else -> Unit
            }
        } else {
            // chatMarkdownStreamingVisualCodeFallback throws for any other kind, which is why this
            // call stays inside the Mermaid/ECharts branch.
            ChatMarkdownVisualCodeFallbackBlock(
                block = block,
                fallback = chatMarkdownStreamingVisualCodeFallback(languageKind),
                palette = palette,
                onCopyText = onCopyText,
            )
        }
        return
    }

    // Runs for every presentation that reaches this point. When the result is non-null, the
    // fallback block is shown instead of the plain code layout below.
    val fallback = chatMarkdownVisualCodeFallback(
        presentation = presentation,
        language = block.language,
    )
    if (fallback != null) {
        ChatMarkdownVisualCodeFallbackBlock(
            block = block,
            fallback = fallback,
            palette = palette,
            onCopyText = onCopyText,
        )
        return
    }

    // The when over the presentation enum is exhaustive. A new presentation value needs a branch
    // both here and in chatMarkdownCodeBlockViewport.
    when (presentation) {
        ChatMarkdownCodeBlockPresentation.SessionStreaming ->
            ChatMarkdownStreamingCodeBlock(block, palette, onCopyText)
        ChatMarkdownCodeBlockPresentation.BuilderEmbedded ->
            ChatMarkdownBuilderCodeBlock(block, palette, onCopyText, chromePresentation)
        ChatMarkdownCodeBlockPresentation.ArticleStatic ->
            ChatMarkdownArticleCodeBlock(block, palette, onCopyText)
    }
}

/**
 * The article layout shows plain, unhighlighted code with no line numbers. Long lines do not wrap
 * and scroll horizontally instead. The ArticleStatic viewport sets no height cap and no vertical
 * scroll, so the whole block is laid out at full height.
 */
@Composable
private fun ChatMarkdownArticleCodeBlock(
    block: ChatMarkdownCodeBlock,
    palette: ChatMarkdownPalette,
    onCopyText: ((String) -> Unit)?,
) {
    // The reporter receives the same plain text the Text shows. Its modifier and onTextLayout are
    // both wired into that Text, so selection offsets line up with its layout.
    val selectionReporter = rememberChatSelectionTextReporter(
        text = AnnotatedString(block.code),
    )
    val title = chatMarkdownCodeLanguageTitle(block.language)
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(ChatMarkdownStyle.streamingCodeCornerRadius),
        color = palette.codeBlockBackground,
        border = BorderStroke(1.dp, palette.borderColor),
    ) {
        // code block 是垂直内容栈，不是 horizontal Row。
        Column(modifier = Modifier) {
            // The title is null only when the language is null or blank. In that case the header
            // and its 1dp divider are both left out.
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
                        .background(palette.borderColor),
                )
            }
            // padding comes after horizontalScroll, so the padding sits inside the scrolled
            // content and moves with it. softWrap = false below is what makes horizontal scrolling
            // necessary.
            Text(
                text = block.code,
                modifier = Modifier
                    .applyChatMarkdownCodeBlockViewport(ChatMarkdownCodeBlockPresentation.ArticleStatic)
                    .disableCozePageBackGesture(allowEdgeBackGesture = true)
                    .horizontalScroll(rememberScrollState())
                    .padding(
                        horizontal = ChatMarkdownStyle.streamingCodeHorizontalPadding,
                        vertical = ChatMarkdownStyle.streamingCodeBodyVerticalPadding,
                    )
                    .then(selectionReporter.modifier),
                color = chatMarkdownCodeColor(ChatMarkdownCodeColorRole.Plain, CozeTheme.isDark),
                fontSize = ChatMarkdownStyle.articleCodeFontSize,
                lineHeight = ChatMarkdownStyle.articleCodeLineHeight,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 0.sp,
                style = TextStyle(lineHeightStyle = ChatMarkdownStyle.lineHeightStyle),
                softWrap = false,
                onTextLayout = selectionReporter::onTextLayout,
            )
        }
    }
}

/**
 * The streaming layout takes its colors from chatMarkdownStreamingCodeChrome. The header stays
 * outside the viewport box, so only the numbered lines scroll vertically within the streaming max
 * height.
 */
@Composable
private fun ChatMarkdownStreamingCodeBlock(
    block: ChatMarkdownCodeBlock,
    palette: ChatMarkdownPalette,
    onCopyText: ((String) -> Unit)?,
) {
    val title = chatMarkdownCodeLanguageTitle(block.language)
    val chrome = chatMarkdownStreamingCodeChrome(palette)
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(ChatMarkdownStyle.streamingCodeCornerRadius),
        color = chrome.containerBackground,
        border = BorderStroke(1.dp, chrome.borderColor),
    ) {
        // code block 是垂直内容栈，不是 horizontal Row。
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
                        .background(chrome.dividerColor),
                )
            }
            // The viewport modifier applies streamingCodeMaxHeight and a vertical scroll. Once the
            // code is taller than that cap, the lines scroll inside this box while the header
            // stays fixed.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .applyChatMarkdownCodeBlockViewport(ChatMarkdownCodeBlockPresentation.SessionStreaming),
                contentAlignment = Alignment.TopStart,
            ) {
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

/**
 * Only Mermaid and Echarts map to a label. Any other kind throws through error(), so callers must
 * filter the kind first. The label is reused both as the source title and as the start of the
 * placeholder title.
 */
private fun chatMarkdownStreamingVisualCodeFallback(
    languageKind: ChatMarkdownCodeLanguageKind,
): ChatMarkdownVisualCodeFallback {
    val label = when (languageKind) {
        ChatMarkdownCodeLanguageKind.Mermaid -> "Mermaid"
        ChatMarkdownCodeLanguageKind.Echarts -> "ECharts"
        else -> error("仅视觉图表支持流式源码占位")
    }
    return ChatMarkdownVisualCodeFallback(
        sourceTitle = label,
        title = "$label 图表生成中",
        description = "内容完成后再生成预览，下方源码会实时更新。",
    )
}

/**
 * Each source line becomes its own Text with a padded line number prefix. Long lines wrap under
 * the content band instead of under the number, and the whole block is exposed to accessibility as
 * a single text.
 */
@Composable
fun ChatMarkdownSessionCodeLines(
    code: String,
    language: String?,
    gutterBackground: Color,
    contentBackground: Color,
    dividerColor: Color,
) {
    val isDark = CozeTheme.isDark
    // Highlighting is remembered per code, language and theme. During streaming the code changes
    // on every update, so the lines are recomputed each time.
    val highlightedLines = remember(code, language, isDark) {
        chatMarkdownHighlightedCodeLines(code, language) { kind ->
            chatMarkdownCodeColor(chatMarkdownCodeTokenColorRole(kind), isDark)
        }
    }
    val sourceLines = highlightedLines
    val collector = LocalChatMessageVisualLineCollector.current
    // When there is no collector, or it has no limit, every line is composed. For example, 30
    // lines with a limit of 10 compose only the first 11.
    val visibleLineCount = chatMarkdownPreviewCodeLineCount(
        totalLineCount = sourceLines.size,
        lineLimit = collector?.previewLineLimit,
    )
    // The gutter width and the padding width both come from the total line count, not the visible
    // count. Truncated previews therefore keep the same gutter as the full block. For 120 lines,
    // numbers pad to 3 characters and the gutter gets one extra digit width.
    val lineNumberWidth = chatMarkdownStreamingCodeLineNumberWidth(sourceLines.size)
    val lineNumberDigits = max(sourceLines.size, 1).toString().length
    val density = LocalDensity.current
    // The continuation indent spans the gutter, the fold gutter and the line start padding, minus
    // the 5.dp start padding each Text already applies. This lines wrapped rows up with the
    // content band. It is converted to sp because TextIndent takes a TextUnit.
    val restLineIndent = with(density) {
        (lineNumberWidth +
                ChatMarkdownStyle.streamingCodeFoldGutterWidth +
                ChatMarkdownStyle.streamingCodeLineStartPadding - 5.dp).toSp()
    }
    val gutterForeground = chatMarkdownCodeColor(
        ChatMarkdownCodeColorRole.GutterForeground,
        CozeTheme.isDark,
    )
    // clearAndSetSemantics replaces the per-line semantics with one node holding the raw code.
    // Accessibility therefore reads the code once, without line numbers.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clearAndSetSemantics { text = AnnotatedString(code) }
            .drawBehind {
                // The background is drawn once behind the whole column, so the gutter and content
                // bands run continuously across all lines and the vertical padding.
                drawCodeLineBackground(
                    lineNumberWidth = lineNumberWidth,
                    gutterBackground = gutterBackground,
                    contentBackground = contentBackground,
                    dividerColor = dividerColor,
                    scope = this,
                )
            }
            .padding(vertical = ChatMarkdownStyle.streamingCodeBodyVerticalPadding),
    ) {
        // Lines are composed eagerly with repeat, not lazily. Indexing is safe because
        // visibleLineCount never exceeds sourceLines.size.
        repeat(visibleLineCount) { lineIndex ->
            val line = sourceLines[lineIndex]
            // The key includes lineNumberDigits and restLineIndent, so growing from 99 to 100
            // lines rebuilds every line with a wider prefix and indent.
            val annotated = remember(line, lineIndex, lineNumberDigits, restLineIndent, gutterForeground) {
                buildAnnotatedString {
                    withStyle(
                        ParagraphStyle(
                            textIndent = TextIndent(
                                restLine = restLineIndent,
                            ),
                        ),
                    ) {
                        withStyle(
                            SpanStyle(
                                color = gutterForeground,
                            ),
                        ) {
                            append((lineIndex + 1).toString().padStart(lineNumberDigits, ' '))
                        }
                        append("  ")
                        append(line)
                    }
                }
            }
            val lineReporter = rememberChatMessageVisualLineReporter()
            // The excluded range covers the padded number plus the two separator spaces. With 2
            // digits that is characters 0 to 4, so selecting and copying a line leaves out its
            // number.
            val selectionReporter = rememberChatSelectionTextReporter(
                text = annotated,
                excludedRanges = listOf(TextRange(0, lineNumberDigits + 2)),
            )
            // Unlike the article layout, lines wrap here. restLineIndent keeps the wrapped rows
            // clear of the number column.
            Text(
                text = annotated,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 5.dp,
                        end = ChatMarkdownStyle.streamingCodeLineEndPadding,
                    )
                    .then(lineReporter.modifier)
                    .then(selectionReporter.modifier),
                color = chatMarkdownCodeColor(ChatMarkdownCodeColorRole.Plain, CozeTheme.isDark),
                fontSize = ChatMarkdownStyle.codeFontSize,
                lineHeight = ChatMarkdownStyle.streamingCodeLineHeight,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 0.sp,
                style = TextStyle(lineHeightStyle = ChatMarkdownStyle.lineHeightStyle),
                softWrap = true,
                onTextLayout = { layoutResult ->
                    lineReporter.onTextLayout(layoutResult)
                    selectionReporter.onTextLayout(layoutResult)
                },
            )
        }
    }
}

/**
 * The title takes all remaining width through weight, which pushes the copy target to the end of
 * the row. The copy target exists only when onCopyText is non-null.
 */
@Composable
fun ChatMarkdownSessionCodeHeader(
    title: String,
    code: String,
    palette: ChatMarkdownPalette,
    onCopyText: ((String) -> Unit)?,
) {
    val titleReporter = rememberChatMessageVisualLineReporter()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = ChatMarkdownStyle.streamingCodeHorizontalPadding,
                vertical = ChatMarkdownStyle.streamingCodeHeaderVerticalPadding,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .then(titleReporter.modifier),
            color = palette.textColor,
            fontSize = ChatMarkdownStyle.streamingCodeHeaderFontSize,
            lineHeight = ChatMarkdownStyle.streamingCodeHeaderLineHeight,
            fontWeight = FontWeight.Medium,
            onTextLayout = titleReporter::onTextLayout,
        )
        // The copy action receives the full code, even when the preview limit hides some lines.
        onCopyText?.let { copy ->
            Box(
                modifier = Modifier
                    .size(ChatMarkdownStyle.streamingCodeCopyTargetSize)
                    .semantics(mergeDescendants = false) {
                        role = Role.Button
                        contentDescription = "复制代码"
                    }
                    .clickable { copy(code) },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = CozeIcons.copy,
                    contentDescription = null,
                    modifier = Modifier.size(ChatMarkdownStyle.streamingCodeCopyIconSize),
                    tint = palette.mutedTextColor,
                )
            }
        }
    }
}

// A positive limit keeps at most one line past it; other limits are ignored.
fun chatMarkdownPreviewCodeLineCount(
    totalLineCount: Int,
    lineLimit: Int?,
): Int {
    // A negative total is clamped to zero, so the result is never negative.
    val visibleLineCount = totalLineCount.coerceAtLeast(0)
    if (lineLimit == null || lineLimit <= 0) {
        return visibleLineCount
    }
    // lineLimit + 1L is computed as a Long, so a limit of Int.MAX_VALUE cannot overflow. The
    // result fits back in an Int because it is at most the visible count.
    return minOf(visibleLineCount.toLong(), lineLimit + 1L).toInt()
}

/**
 * Paints the gutter from x = 0 to contentStart, the content band from contentStart to the right
 * edge, and a 1dp divider at lineNumberWidth. The divider therefore separates the number column
 * from the fold gutter, not the fold gutter from the code.
 */
private fun DrawScope.drawCodeLineBackground(
    lineNumberWidth: Dp,
    gutterBackground: Color,
    contentBackground: Color,
    dividerColor: Color,
    scope: DrawScope,
) {
    val bands = chatMarkdownStreamingCodeBodyBands(lineNumberWidth)
    val size = scope.size
    val lineNumberWidthPx = with(scope) { bands.lineNumberWidth.toPx() }
    val contentStartPx = with(scope) { bands.contentStart.toPx() }
    // The gutter width is clamped to the layout width, so a layout narrower than the gutter still
    // gets a valid rect.
    scope.drawRect(
        color = gutterBackground,
        topLeft = Offset.Zero,
        size = Size(
            width = contentStartPx.coerceAtMost(size.width),
            height = size.height,
        ),
    )
    // The content band is drawn only when width remains past contentStart, which avoids a rect
    // with negative width.
    if (size.width > contentStartPx) {
        scope.drawRect(
            color = contentBackground,
            topLeft = Offset(contentStartPx, 0f),
            size = Size(size.width - contentStartPx, size.height),
        )
    }
    scope.drawLine(
        color = dividerColor,
        start = Offset(lineNumberWidthPx, 0f),
        end = Offset(lineNumberWidthPx, size.height),
        strokeWidth = with(scope) { 1.dp.toPx() },
    )
}

/**
 * Must be called from composition because it remembers a scroll state. That state is remembered
 * even when scrolling is off, so the remember call happens in the same order every time. The
 * height cap is applied before verticalScroll, which is what bounds the scroll container.
 */
@Composable
fun Modifier.applyChatMarkdownCodeBlockViewport(
    presentation: ChatMarkdownCodeBlockPresentation,
): Modifier {
    val viewport = chatMarkdownCodeBlockViewport(presentation)
    val scrollState = rememberScrollState()
    return this
        .then(
            viewport.maxHeight?.let { Modifier.heightIn(max = it) } ?: Modifier,
        )
        .then(
            if (viewport.usesVerticalScroll) {
                Modifier.verticalScroll(scrollState)
            } else {
                Modifier
            },
        )
}
