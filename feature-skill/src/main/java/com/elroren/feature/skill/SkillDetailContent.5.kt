package com.elroren.feature.skill

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.elroren.domain.skill.SkillDetail
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.navigation.disableCozePageBackGesture
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

private val SkillDetailDatasetRichTextLineHeight = 24.dp

/**
 * Lists the skill's featured cases in one horizontally scrolling row, with an optional
 * average-points label beside the heading. When cases is empty, the heading and an empty row still
 * render.
 */
@Composable
private fun SkillDetailCasesSection(
    detail: SkillDetail,
    imageContent: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    onCaseClick: (String) -> Unit,
    showResourcePoints: Boolean = false,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("skill-detail-cases-section")
            .semantics { casesSectionSemantics(detail) },
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "精选案例",
                color = skillPrimaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
            )
            // The average shows only when it is non-null and above zero, so a zero or negative
            // value hides the label. SpaceBetween pushes it to the row's far end.
            detail.averageResourcePoints
                ?.takeIf { it > 0.0 }
                ?.let { points ->
                    Text(
                        text = "平均单次任务消耗 ${points.formatResourcePoints()} 积分",
                        color = CozeTheme.colorScheme.baseHighlight,
                        style = CozeTokens.Typography.mini13,
                    )
                }
        }
        // Horizontal drags here scroll the cases, so the page back gesture is turned off over this
        // row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .disableCozePageBackGesture(true)
                .horizontalScroll(rememberScrollState())
                .testTag("skill-detail-case-list")
                .semantics { caseListSemantics(detail) },
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
            verticalAlignment = Alignment.Top,
        ) {
            // The click passes the case's caseId, not its list index.
            detail.cases.forEachIndexed { index, skillCase ->
                DetailCaseCard(
                    index = index,
                    case = skillCase,
                    imageContent = imageContent,
                    onClick = { onCaseClick(skillCase.caseId) },
                    showResourcePoints = !showResourcePoints,
                )
            }
        }
    }
}

/**
 * Shows the dataset content as collapsible rich text under a fixed heading.
 */
@Composable
private fun SkillDetailDatasetSection(
    icons: SkillIcons,
    content: String,
    renderer: CozeMarkdownRenderer,
    textColor: Color,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("skill-detail-dataset-section")
            .semantics { datasetSectionSemantics(content) },
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "核心数据表",
            color = skillPrimaryText,
            style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
        )
        // Content longer than six lines starts collapsed.
        DetailRichCollapsibleText(
            icons = icons,
            text = content,
            collapsedLines = 6,
            textAlign = TextAlign.Start,
            renderer = renderer,
            textColor = textColor,
            height = SkillDetailDatasetRichTextLineHeight,
        )
    }
}
