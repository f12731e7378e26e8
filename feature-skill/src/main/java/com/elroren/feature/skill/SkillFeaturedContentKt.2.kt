package com.elroren.feature.skill

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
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
import com.elroren.ui.theme.CozeTokens

// Hero card composable: skill packages get their own card, other skills are drawn here.
@Composable
private fun SkillFeaturedHeroCard(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    skill: SkillSummary,
    modifier: Modifier = Modifier.fillMaxWidth(),
    highlighted: Boolean,
    onClick: () -> Unit,
    onMoreClick: () -> Unit,
    onVisible: () -> Unit,
) {
    // Container size in window pixels, the same space as boundsInWindow, so the two can be
    // compared directly.
    val viewportSize = LocalWindowInfo.current.containerSize
    if (skill.isSkillPackage()) {
        SkillPackageHeroCard(
            icons = icons,
            renderSkillImage = renderSkillImage,
            skill = skill,
            modifier = modifier,
            highlighted = highlighted,
            onClick = onClick,
            onMoreClick = onMoreClick,
            onVisible = onVisible,
        )
        // Skill packages stop here, so none of the layout below applies to them.
        return
    }
    val clickModifier = modifier.cozeClickable(
        pressedBackground = getSkillPressedBackground(),
        role = Role.Button,
        onClick = onClick,
    )
    // Reports the card as visible once its bounds fall inside the window
    val onPositionedModifier = remember(viewportSize, onVisible) {
        // This runs on every layout pass where the card lies inside the window, not once, so
        // onVisible can be called many times. Keying remember on viewportSize and onVisible
        // rebuilds the callback when the window resizes or the caller passes a new lambda.
        Modifier.onGloballyPositioned { coordinates ->
            val isVisible = isBoundsVisibleInViewport(
                bounds = coordinates.boundsInWindow(),
                viewportSize = viewportSize,
            )
            if (isVisible) {
                onVisible()
            }
        }
    }
    // The caller's modifier and the click handling come first, then the visibility check, so both
    // wrap the whole card.
    Surface(
        modifier = clickModifier
            .then(onPositionedModifier)
            .testTag(SkillFeaturedContentTestTags.heroCard(skill.id))
            .semantics { contentDescription = "编辑推荐：${skill.name}" },
        shape = RoundedCornerShape(CozeTokens.Spacing.app(14)),
        color = Color(0xFFEDECE5),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = CozeTokens.Spacing.app(127))
                .padding(CozeTokens.Spacing.app(12)),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives the text whatever width is left after the fixed 103 image and 12
            // spacing.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "编辑推荐",
                    color = Color(0xFFA8856A),
                    style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
                )
                Text(
                    text = skill.name,
                    color = getSkillPrimaryText(),
                    style = CozeTokens.Typography.base16Medium.copy(lineHeight = 16.sp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // A blank or whitespace-only description shows the placeholder instead.
                Text(
                    text = skill.description.ifBlank { "暂无技能介绍" },
                    color = getSkillTertiaryText(),
                    style = CozeTokens.Typography.xs12,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // A null source shows the default label, and the "@" prefix is always added.
                Text(
                    text = "@${skill.source?.label ?: "官方"}",
                    color = getSkillTertiaryText(),
                    style = CozeTokens.Typography.xs12,
                )
            }
            // A 999.dp corner radius on a 103 square makes it a circle.
            Surface(
                modifier = Modifier.size(CozeTokens.Spacing.app(103)),
                shape = RoundedCornerShape(999.dp),
                color = CozeTokens.Palette.Fill.grey2,
            ) {
                // A null avatar URL is passed as an empty string, and the third argument is the
                // fallback content slot.
                renderSkillImage(
                    skill.avatarUrl.orEmpty(),
                    Modifier.fillMaxSize(),
                    {
                        Icon(
                            painter = icons.pluginFallbackIcon,
                            contentDescription = null,
                            tint = CozeTokens.Palette.Fill.grey3,
                            modifier = Modifier.size(44.dp),
                        )
                    },
                )
            }
        }
    }
}
