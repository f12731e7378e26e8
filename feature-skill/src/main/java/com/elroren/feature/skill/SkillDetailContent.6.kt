package com.elroren.feature.skill

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.skill.SkillCase
import com.elroren.domain.skill.SkillDetail
import com.elroren.ui.theme.CozeTokens

/**
 * Header for the skill detail screen: the name, an optional collapsible description, the metadata
 * row and the tag row.
 */
@Composable
private fun SkillDetailHeader(
    icons: SkillIcons,
    detail: SkillDetail,
    showMemberBenefitTag: Boolean,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("skill-detail-header")
            .semantics { contentDescription = skillDetailHeaderDescription(detail, showMemberBenefitTag) },
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
    ) {
        Text(
            text = detail.name,
            style = CozeTokens.Typography.lg18.copy(
                lineHeight = 28.sp,
                fontWeight = CozeTokens.Weight.medium,
            ),
            color = skillPrimaryText,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // A blank description hides the whole collapsible block, including its semantics entry.
        if (detail.description.isNotBlank()) {
            DetailCollapsibleText(
                icons = icons,
                text = detail.description,
                collapsedMaxLines = 5,
                textAlign = TextAlign.Start,
                modifier = Modifier
                    .testTag("skill-detail-description")
                    .semantics { contentDescription = "技能介绍，${detail.description}" },
                expandable = true,
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("skill-detail-metadata"),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            Text(
                text = detail.categoryName.ifBlank { "-" },
                color = skillTertiaryText,
                style = CozeTokens.Typography.xs12,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f, fill = false),
            )
            DetailMetadataDivider()
            Text(
                text = buildString {
                    // The official flag takes precedence over the creator name. A blank creator
                    // falls back to "未知", and the version is appended as is, e.g. creator "" and
                    // version "1.2" give "未知 v1.2".
                    append(if (detail.official) "官方" else detail.creator.ifBlank { "未知" })
                    append(" v")
                    append(detail.version)
                },
                color = skillTertiaryText,
                style = CozeTokens.Typography.xs12,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f, fill = false),
            )
            DetailMetadataDivider()
            Icon(
                imageVector = icons.user,
                contentDescription = null,
                tint = skillTertiaryText,
                modifier = Modifier.size(12.dp),
            )
            // This text has no weight or line limit. When space is short, the category and creator
            // texts truncate first.
            Text(
                text = detail.installerCount,
                color = skillTertiaryText,
                style = CozeTokens.Typography.xs12,
            )
        }
        Row(
            modifier = Modifier.testTag("skill-detail-tags"),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
            verticalAlignment = Alignment.Top,
        ) {
            // The unlisted tag goes first, ahead of the price tag, which is always shown.
            if (detail.isUnlisted()) {
                SkillTag(label = "已下架", color = SkillTagColor.Grey)
            }
            SkillTag(
                label = when {
                    // limitedFree is checked before free, so a skill with both flags shows "限时免费".
                    // The color `when` below must keep the same order, or the label and outline
                    // would disagree.
                    detail.limitedFree -> "限时免费"
                    detail.free -> "免费"
                    else -> "付费"
                },
                color = when {
                    // Same branch order as the label above; each price label has exactly one
                    // outline color.
                    detail.limitedFree -> SkillTagColor.GreenOutline
                    detail.free -> SkillTagColor.MutedOutline
                    else -> SkillTagColor.PrimaryOutline
                },
            )
            if (showMemberBenefitTag) {
                SkillMemberBenefitTag()
            }
            if (detail.isDataset) {
                SkillTag(label = "数据集", color = SkillTagColor.MutedOutline)
            }
            if (detail.openSource) {
                SkillTag(label = "开源", color = SkillTagColor.MutedOutline)
            }
        }
    }
}

@Composable
private fun DetailMetadataDivider() {
    // A 0.5 dp by 10 dp vertical rule separating the metadata entries.
    Box(
        modifier = Modifier
            .width(0.5.dp)
            .height(10.dp)
            .background(CozeTokens.Palette.Border.border2),
    )
}

// Accessors for the expand/collapse states of the collapsible detail texts.
private fun readFirstCollapsibleFlag(collapsed: MutableState<Boolean>): Boolean {
    return collapsed.value
}

private fun readSecondCollapsibleFlag(collapsed: MutableState<Boolean>): Boolean {
    return collapsed.value
}

private fun readRichCollapsibleFlag(collapsed: MutableState<Boolean>): Boolean {
    return collapsed.value
}

private fun readRichCollapsibleLines(lines: MutableState<Int>): Int {
    return lines.value
}

private fun writeFirstCollapsibleFlag(collapsed: MutableState<Boolean>, value: Boolean) {
    collapsed.value = value
}

private fun writeSecondCollapsibleFlag(collapsed: MutableState<Boolean>, value: Boolean) {
    collapsed.value = value
}

private fun writeRichCollapsibleFlag(collapsed: MutableState<Boolean>, value: Boolean) {
    collapsed.value = value
}

private fun writeRichCollapsibleLines(lines: MutableState<Int>, value: Int) {
    lines.value = value
}

private fun Modifier.skillDetailRootSemantics(detail: SkillDetail): Modifier =
    semantics { contentDescription = skillDetailRootDescription(detail) }

// No-op action used by the detail content.
private fun skillDetailContentEmptyAction() = Unit

private fun Modifier.skillDatasetSectionSemantics(markdown: String): Modifier =
    semantics { contentDescription = "核心数据表，${markdown.richTextSemanticSnippet()}" }

private fun Modifier.skillCasesSectionSemantics(detail: SkillDetail): Modifier =
    semantics { contentDescription = skillCaseListDescription(detail) }

/**
 * Announces the number of cases, e.g. three cases read "精选案例列表，3 个".
 */
private fun Modifier.skillCasesCountSemantics(detail: SkillDetail): Modifier =
    semantics { contentDescription = "精选案例列表，${detail.cases.size} 个" }

private fun skillCaseTaskClick(
    item: SkillCase,
    onOpenTaskUrl: (String) -> Unit,
) {
    openSkillCaseTask(item, onOpenTaskUrl)
}
