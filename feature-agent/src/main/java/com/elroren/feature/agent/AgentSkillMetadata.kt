/*
 * Renders one fixed-height metadata row for an agent skill: outlined pill tags for the source and
 * dataset flag, then plain text for the version and a single colored status, with thin dividers
 * between groups. AgentSkillMeta builds the item lists from agentSkillSourceTags and
 * shouldShowAgentSkillVersion, then draws them through AgentSkillTag or a styled Text.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.skill.AgentSkill
import com.elroren.domain.skill.AgentSkillSource
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Shared by the row, each pill and each text box so that every item has the same 22dp height and
 * lines up vertically.
 */
private val AgentSkillMetaHeight = 22.dp

@Composable
fun AgentSkillMeta(
    skill: AgentSkill,
    enabled: Boolean,
) {
    val sourceTags = agentSkillSourceTags(skill)
    // Items come in a fixed order: the dataset tag, then the version, then at most one status
    // chosen by precedence draft, then disabled, then upgradable; a skill with a draft that is
    // also disabled shows only the Warning item.
    val extraItems = buildList {
        if (skill.isDataset) add("数据集" to AgentSkillMetaKind.Tag)
        if (shouldShowAgentSkillVersion(skill)) add(skill.version to AgentSkillMetaKind.Normal)
        if (skill.hasDraft) {
            add("当前有改动" to AgentSkillMetaKind.Warning)
        } else if (!enabled) {
            add("已停用" to AgentSkillMetaKind.Disabled)
        } else if (skill.needsUpgrade) {
            add("可升级" to AgentSkillMetaKind.Success)
        }
    }
    // Returning here emits nothing, so no empty 22dp row takes up space when there is no metadata.
    if (sourceTags.isEmpty() && extraItems.isEmpty()) return
    // Set after the source group and after each extra item, so a divider appears only between
    // items and never before the first; for example, with no source tags plus a version and
    // disabled, the output is version, divider, disabled.
    var hasPrecedingItem = false

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(AgentSkillMetaHeight),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (sourceTags.isNotEmpty()) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top,
            ) {
                sourceTags.forEach { tag ->
                    AgentSkillTag(tag)
                }
            }
            hasPrecedingItem = true
        }

        extraItems.forEach { (text, kind) ->
            if (hasPrecedingItem) {
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .height(8.dp)
                        .background(CozeTheme.colorScheme.border2),
                )
            }
            // Tag kind is drawn as a pill like the source tags; Normal kind, used for the version,
            // falls through to the tertiary text color below.
            if (kind == AgentSkillMetaKind.Tag) {
                AgentSkillTag(text)
            } else {
                val textColor = when (kind) {
                    AgentSkillMetaKind.Warning -> CozeTokens.Palette.LowSaturation.Orange.orange3Dark
                    AgentSkillMetaKind.Disabled -> CozeTheme.colorScheme.chart5
                    AgentSkillMetaKind.Success -> CozeTheme.colorScheme.green3
                    else -> AgentSkillsTertiaryText
                }
                Box(
                    modifier = Modifier.height(AgentSkillMetaHeight),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    Text(
                        text = text,
                        color = textColor,
                        style = CozeTokens.Typography.xs12,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
            hasPrecedingItem = true
        }
    }
}

@Composable
private fun AgentSkillTag(text: String) {
    // A 999dp corner radius is far more than half the 22dp height, so the outline becomes a full
    // pill.
    Surface(
        modifier = Modifier.height(AgentSkillMetaHeight),
        shape = RoundedCornerShape(999.dp),
        color = Color.Transparent,
        border = BorderStroke(0.5.dp, AgentSkillsPressedBackground),
    ) {
        Box(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.app(6)),
            contentAlignment = Alignment.Center,
        ) {
            // Fixed 16dp height with centered, untrimmed line height keeps the 11sp glyphs
            // centered inside the pill.
            Text(
                text = text,
                modifier = Modifier
                    .height(CozeTokens.Spacing.app(16))
                    .offset(y = (-1).dp),
                color = AgentSkillsMutedText,
                maxLines = 1,
                style = CozeTokens.Typography.xs12.copy(
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 16.sp,
                    lineHeightStyle = LineHeightStyle(
                        alignment = LineHeightStyle.Alignment.Center,
                        trim = LineHeightStyle.Trim.None,
                    ),
                ),
            )
        }
    }
}

/**
 * The source label comes first, skipped when the source is null or the label is blank; the device
 * name is added only for Desktop sources and only when it is not blank, so the list holds zero,
 * one or two entries.
 */
fun agentSkillSourceTags(skill: AgentSkill): List<String> = buildList {
    skill.source?.label?.takeIf(String::isNotBlank)?.let(::add)
    if (skill.source == AgentSkillSource.Desktop) {
        skill.desktopDeviceName.takeIf(String::isNotBlank)?.let(::add)
    }
}

/**
 * Desktop skills never show a version, and a blank version is hidden for any source.
 */
fun shouldShowAgentSkillVersion(skill: AgentSkill): Boolean =
    skill.source != AgentSkillSource.Desktop && skill.version.isNotBlank()
