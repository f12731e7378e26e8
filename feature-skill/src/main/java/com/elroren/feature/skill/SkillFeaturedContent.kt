package com.elroren.feature.skill

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.skill.SkillSummary
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

// Hero card for a skill package: icon, name, description, tags, action button and a preview
// of the first package skills.
@Composable
private fun SkillPackageHeroCard(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    summary: SkillSummary,
    modifier: Modifier,
    isEnterpriseAccount: Boolean,
    onClick: () -> Unit,
    onAction: () -> Unit,
    onMeasured: () -> Unit = ::heroCardNoOp,
) {
    // The window size is read here because a composition local cannot be read inside the layout
    // callback, which runs outside composition. The callback captures the value from the most
    // recent composition.
    val windowSize = LocalWindowInfo.current.containerSize
    Surface(
        modifier = modifier
            .cozeClickable(
                indication = skillPressedBackground,
                role = Role.Button,
                onClick = onClick,
            )
            .onGloballyPositioned { coordinates ->
                reportHeroCardBounds(windowSize, onMeasured, coordinates)
            }
            .testTag(SkillFeaturedContentTestTags.heroCard(summary.id))
            .semantics {
                setHeroCardDescription(summary, this)
            },
        shape = RoundedCornerShape(CozeTokens.Spacing.app(16)),
        color = skillCardBackground,
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.app(12)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The header row has a fixed 64 height. The name, description and tags must fit inside
            // it.
            Row(
                modifier = Modifier.height(CozeTokens.Spacing.app(64)),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(16)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                SkillHeroIcon(icons, renderSkillImage, summary)
                // The weight gives this column the width left between the icon and the action
                // button. A long name or description is therefore ellipsized rather than pushing
                // the button out of the row.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        summary.name,
                        color = skillPrimaryText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = CozeTokens.Typography.sm14.copy(
                            fontWeight = FontWeight.Medium,
                        ),
                    )
                    // A blank or whitespace-only description falls back to a placeholder, so the
                    // line is never empty.
                    Text(
                        summary.description.ifBlank { "暂无技能介绍" },
                        color = skillTertiaryText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = CozeTokens.Typography.mini13.copy(
                            fontSize = (13f / CozeTokens.Spacing.appScale).sp,
                            lineHeight = 20.sp,
                        ),
                    )
                    SkillMetaTags(
                        summary,
                        isEnterpriseAccount = isEnterpriseAccount,
                        hideExpiredDateIfNotExpired = true,
                    )
                }
                SkillPackageActionButton(summary, onAction)
            }
            Divider(
                modifier = Modifier.padding(top = CozeTokens.Spacing.app(12)),
                color = CozeTheme.colorScheme.alphaBlack90,
                thickness = 0.5.dp,
            )
            Row(
                modifier = Modifier.padding(top = CozeTokens.Spacing.app(12)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The negative spacing makes the 22dp chips overlap: each chip starts 13dp after
                // the previous one, so three chips span 22 + 13 + 13 = 48dp. The 1dp border uses
                // the card background colour, so overlapping edges read as a gap.
                Row(
                    modifier = Modifier.testTag("skill-featured-package-preview"),
                    horizontalArrangement = Arrangement.spacedBy((-9).dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // At most three chips are shown. The count text below uses the full list, so
                    // five package skills give three chips and "包含 5 个技能".
                    summary.packageSkills.take(3).forEach { childSkill ->
                        Surface(
                            modifier = Modifier
                                .size(22.dp)
                                .testTag(
                                    SkillFeaturedContentTestTags.packagePreviewChip(
                                        childSkill.id,
                                    ),
                                )
                                .semantics {
                                    contentDescription = "技能包预览：${childSkill.name}"
                                },
                            shape = RoundedCornerShape(6.dp),
                            color = CozeTokens.Palette.Fill.grey2,
                            border = BorderStroke(1.dp, skillCardBackground),
                        ) {
                            SkillPackagePreviewImage(
                                skill = childSkill,
                                renderSkillImage = renderSkillImage,
                                icons = icons,
                            )
                        }
                    }
                }
                // The separator is drawn only when chips precede it. With an empty list the row
                // holds just the count text, which then reads "包含 0 个技能".
                if (summary.packageSkills.isNotEmpty()) {
                    Divider(
                        modifier = Modifier
                            .padding(horizontal = CozeTokens.Spacing.app(8))
                            .height(CozeTokens.Spacing.app(8))
                            .width(0.5.dp),
                        color = CozeTheme.colorScheme.alphaBlack90,
                    )
                }
                // The count is always shown, even when no preview chips are drawn.
                Text(
                    text = "包含 ${summary.packageSkills.size} 个技能",
                    color = skillTertiaryText,
                    style = CozeTokens.Typography.xs12.copy(
                        lineHeight = 20.sp,
                    ),
                )
            }
        }
    }
}
