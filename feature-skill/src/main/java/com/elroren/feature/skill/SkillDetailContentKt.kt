/*
 * Shows a block of text that can be collapsed to a set number of lines and expanded again, with
 * the caller owning both the expanded flag and the overflow flag. While collapsed, the text is
 * clipped with an ellipsis, and each layout reports through onOverflowChange whether it
 * overflowed. The caller is expected to store that as hasOverflow and pass it back, and only then
 * does a toggle row with a down chevron appear over the text's bottom-end corner. While expanded,
 * the full text is followed by an inline label and an up chevron, and tapping anywhere on it
 * collapses it.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

private const val SkillDetailSemanticSnippetLength = 60

/**
 * The dp value is reused as a number of sp through .value.sp, so 20.dp becomes 20.sp and scales
 * with the user's font scale, e.g. 26 at scale 1.3.
 */
private val SkillDetailRichTextLineHeight = 20.dp

private val SkillDetailDatasetRichTextLineHeight = 24.dp

@Composable
internal fun DetailInlineCollapsibleText(
    icons: SkillIcons,
    text: String,
    maxLines: Int,
    textAlign: TextAlign,
    expanded: Boolean,
    hasOverflow: Boolean,
    onOverflowChange: (Boolean) -> Unit,
    onToggleExpanded: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // A Box is used so the overflow toggle row can be aligned on top of the text's bottom-end
    // corner.
    Box(modifier = modifier.fillMaxWidth()) {
        if (expanded) {
            // The space keeps the label apart from the body text, and withStyle gives only the
            // label the smaller xs12 style and the tertiary color.
            val collapsedText = buildAnnotatedString {
                append(text)
                append(" ")
                withStyle(CozeTokens.Typography.xs12.copy(color = SkillTertiaryText).toSpanStyle()) {
                    append("\u6536\u8d77")
                }
                // This id must match the key in inlineContent below, or the chevron is not drawn
                // in this slot.
                appendInlineContent("skill-detail-collapse-icon", "\u6536\u8d77")
            }
            // Chevron drawn inline right after the collapse label
            val inlineContent = mapOf(
                "skill-detail-collapse-icon" to InlineTextContent(
                    placeholder = Placeholder(
                        width = 16.sp,
                        height = 14.sp,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                    ),
                ) {
                    // The placeholder is 16.sp wide but the icon is 14.dp, and CenterEnd pushes
                    // the icon right, leaving a small gap after the label (about 2dp at font scale
                    // 1).
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.CenterEnd,
                    ) {
                        Icon(
                            imageVector = icons.chevronUp,
                            contentDescription = null,
                            modifier = Modifier.size(14.dp),
                            tint = SkillTertiaryText,
                        )
                    }
                },
            )
            // There is no maxLines and no onTextLayout here, so the full text shows and
            // hasOverflow keeps the last value reported while collapsed. The whole text is the tap
            // target, and it calls onToggleExpanded(false).
            Text(
                text = collapsedText,
                color = SkillSecondaryText,
                style = CozeTokens.Typography.mini13.copy(lineHeight = SkillDetailRichTextLineHeight.value.sp),
                textAlign = textAlign,
                inlineContent = inlineContent,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("skill-detail-expand-toggle")
                    .semantics {
                        // Both states use the same testTag, so tests find the toggle whether
                        // expanded or collapsed, and screen readers hear the label string.
                        contentDescription = "\u6536\u8d77"
                    }
                    .cozeClickable(
                        onClick = { onToggleExpanded(false) },
                        role = Role.Button,
                    ),
            )
        } else {
            // hasVisualOverflow is reported on every layout. For example, with maxLines 3 and text
            // needing 5 lines it is true, and the caller should then pass hasOverflow as true.
            Text(
                text = text,
                color = SkillSecondaryText,
                style = CozeTokens.Typography.mini13.copy(lineHeight = SkillDetailRichTextLineHeight.value.sp),
                textAlign = textAlign,
                overflow = TextOverflow.Ellipsis,
                maxLines = maxLines,
                onTextLayout = { layoutResult -> onOverflowChange(layoutResult.hasVisualOverflow) },
                modifier = Modifier
                    .fillMaxWidth(),
            )
            // The toggle depends on the caller's stored flag, so it appears one recomposition
            // after the layout reports overflow.
            if (hasOverflow) {
                val textStyle = CozeTokens.Typography.xs12
                // The page-colored background hides the end of the last clipped line under the
                // toggle, and the 6dp start padding keeps its edge off the nearby glyphs. Only
                // this row is clickable, and it calls onToggleExpanded(true).
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .background(SkillPageBackground)
                        .padding(start = 6.dp)
                        .testTag("skill-detail-expand-toggle")
                        .semantics {
                            contentDescription = "\u5c55\u5f00"
                        }
                        .cozeClickable(
                            onClick = { onToggleExpanded(true) },
                            role = Role.Button,
                        ),
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "\u2026 \u5c55\u5f00",
                        color = SkillTertiaryText,
                        style = textStyle,
                    )
                    // The icon has no description because the row's semantics already describe the
                    // action.
                    Icon(
                        imageVector = icons.chevronDown,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = SkillTertiaryText,
                    )
                }
            }
        }
    }
}


