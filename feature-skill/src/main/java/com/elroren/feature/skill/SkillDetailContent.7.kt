package com.elroren.feature.skill

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.theme.CozeTokens

@Composable
private fun DetailIcon(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    iconUrl: String,
) {
    val spacing = CozeTokens.Spacing
    Surface(
        modifier = Modifier
            .size(spacing.app(72))
            .clip(RoundedCornerShape(spacing.app(15)))
            .testTag("skill-detail-icon")
            .semantics { contentDescription = "技能图标" },
        shape = RoundedCornerShape(spacing.app(15)),
        color = CozeTokens.Palette.Fill.grey2,
    ) {
        renderSkillImage(iconUrl, Modifier.fillMaxSize()) {
            detailIconImageContent(icons = icons)
        }
    }
}

@Composable
private fun DetailCollapsedIntro(
    icons: SkillIcons,
    text: String,
    markdownRenderer: CozeMarkdownRenderer,
    textLineHeightSp: TextUnit,
) {
    DetailRichCollapsibleText(
        icons = icons,
        text = text,
        collapsedLines = 3,
        textAlign = TextAlign.Start,
        markdownRenderer = markdownRenderer,
        modifier = Modifier
            .testTag("skill-detail-introduction")
            .semantics {
                contentDescription = "使用说明，${text.richTextSemanticSnippet()}"
            },
        textLineHeightSp = textLineHeightSp,
    )
}

private fun detailRichCopy(
    onCopyText: ((String) -> Unit)?,
    clipboardManager: ClipboardManager,
    rawMarkdown: String,
) {
    runCatching {
        if (onCopyText != null) {
            onCopyText(rawMarkdown)
        } else {
            clipboardManager.setText(AnnotatedString(rawMarkdown))
        }
    }
        .onSuccess { CozeToastManager.showSuccess("复制成功") }
        .onFailure { CozeToastManager.showError("复制失败，请重试") }
}

private fun detailRichSetIndexIfChanged(state: MutableState<Int>, value: Int) {
    if (state.value != value) {
        state.value = value
    }
}

private fun detailRichSetExpanded(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

// Escapes every '$' that is not already preceded by a backslash so markdown shows it literally.
fun skillDetailLiteralMarkdown(
    text: String,
): String = buildString(text.length) {
    var previousCharacter = Char.MIN_VALUE
    text.forEach { character ->
        if (character == '$' && previousCharacter != '\\') {
            append('\\')
        }
        append(character)
        previousCharacter = character
    }
}

private fun detailCollapsibleOverflowChanged(
    hasOverflowState: MutableState<Boolean>,
    hasOverflow: Boolean,
) {
    hasOverflowState.value = hasOverflow
}

private fun detailCollapsibleExpandedChanged(
    expandedState: MutableState<Boolean>,
    expanded: Boolean,
) {
    expandedState.value = expanded
}

// Overflow is only tracked while the text is collapsed.
private fun detailCollapsibleLayoutResult(
    expandedState: MutableState<Boolean>,
    hasOverflowState: MutableState<Boolean>,
    result: TextLayoutResult,
) {
    if (!expandedState.value) {
        detailCollapsibleOverflowChanged(hasOverflowState, result.hasVisualOverflow)
    }
}

private fun detailCollapsibleExpandedChangedFromLayout(
    expandedState: MutableState<Boolean>,
    expanded: Boolean,
) {
    detailCollapsibleExpandedChanged(expandedState, expanded)
}

private fun SemanticsPropertyReceiver.detailExpandToggleSemantics(expanded: Boolean) {
    role = Role.Button
    contentDescription = if (expanded) "收起详情文本" else "展开详情文本"
}

private fun detailExpandToggleClick(onExpandedChange: (Boolean) -> Unit, expanded: Boolean) {
    onExpandedChange(!expanded)
}

private fun SemanticsPropertyReceiver.detailInlineCollapseSemantics() {
    role = Role.Button
    contentDescription = "收起详情文本"
}

private fun detailInlineCollapseClick(onExpandedChange: (Boolean) -> Unit) {
    onExpandedChange(false)
}

private fun detailInlineOverflowChanged(
    onOverflowDetected: (Boolean) -> Unit,
    result: TextLayoutResult,
) {
    onOverflowDetected(result.hasVisualOverflow)
}

private fun SemanticsPropertyReceiver.detailInlineExpandSemantics() {
    role = Role.Button
    contentDescription = "展开详情文本"
}

private fun detailInlineExpandClick(onExpandedChange: (Boolean) -> Unit) {
    onExpandedChange(true)
}
