package com.elroren.feature.skill

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.platform.LocalCozePlatformHostActions
import com.elroren.ui.theme.CozeTokens

private val SkillDetailRichTextLineHeight = 20.dp

@Composable
fun DetailRichCollapsibleText(
    icons: SkillIcons,
    text: String,
    collapsedLines: Int,
    maxLines: Int,
    markdownRenderer: CozeMarkdownRenderer?,
    modifier: Modifier = Modifier,
    backgroundColor: Color = SkillCardBackground,
    collapsedHeight: Dp = SkillDetailRichTextLineHeight,
) {
    // Without a renderer, the plain-text version of the markdown is shown instead. maxLines is
    // used only on this path.
    if (markdownRenderer == null) {
        DetailCollapsibleText(icons, richTextPlainText(text), collapsedLines, maxLines, modifier)
        return
    }

    // Both states are keyed on text, so new text starts collapsed and its height is measured
    // again.
    var expanded by remember(text) { mutableStateOf(false) }
    var contentHeightPx by remember(text) { mutableStateOf(0) }
    val clipboardManager = LocalClipboardManager.current
    val setClipboardText = LocalCozePlatformHostActions.current.setClipboardText
    // Copies go to the host's clipboard action and to the Compose clipboard. Both are remembered,
    // so the lambda is rebuilt only when either changes.
    val copyMarkdownText = remember(clipboardManager, setClipboardText) {
        { value: String ->
            setClipboardText(value)
            clipboardManager.setText(AnnotatedString(value))
        }
    }
    // collapsedHeight is the height of one line, so it is multiplied by the line count. For
    // example, 20.dp at density 2 is 40px, and 3 lines give 120px.
    val collapsedHeightPx = with(LocalDensity.current) { collapsedHeight.roundToPx() * collapsedLines }
    // Before the first measurement, contentHeightPx is 0, so no fade or toggle appears until the
    // content is known to overflow.
    val canExpand = contentHeightPx > collapsedHeightPx

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            DetailRichTextViewport(
                collapsed = !expanded,
                collapsedHeightPx = collapsedHeightPx,
                onHeightChanged = { contentHeightPx = it },
            ) {
                markdownRenderer.Viewport(modifier = Modifier.fillMaxWidth()) {
                    DetailRichCollapsibleTextContent(
                        text = text,
                        markdownRenderer = markdownRenderer,
                        copyMarkdownText = copyMarkdownText,
                    )
                }
            }
            // Fades the bottom edge of the collapsed content into the background.
            if (!expanded && canExpand) {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(40.dp)
                        .background(
                            Brush.verticalGradient(
                                colors = listOf(
                                    backgroundColor.copy(alpha = 0f),
                                    backgroundColor,
                                ),
                            ),
                        ),
                )
            }
        }
        // Keeping the toggle while expanded lets the user collapse again even if the measured
        // height no longer exceeds the limit.
        if (canExpand || expanded) {
            DetailExpandToggle(
                icons = icons,
                expanded = expanded,
                onToggle = { expanded = it },
            )
        }
    }
}
