/*
 * Renders a bottom-panel detail view for an agent template option, made of a header card, a
 * core-feature text block that can expand, and lists of skills, plugins and MCPs.
 * `TemplateDetailPanel` is the entry point. It shows the panel only while a template is non-null
 * and passes the option down to the smaller composables in this file. The expanded state of the
 * core features is owned by the caller: it arrives as a Boolean and changes only through the
 * callback, so the only state kept here is the scroll position. Avatars fall back to text over a
 * gradient whenever no image is available.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.basicpanel.BasicPanelTitleAlignment
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.image.CozeAnimatedImage
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Draws a 64dp circular avatar whose background is a linear gradient from `template.color` to
 * `gradientEndColor`. Because the gradient sits under the image, the coloured circle still shows
 * while the image loads or when it is transparent.
 */
@Composable
fun TemplateDetailAvatar(template: AgentTemplateOption) {
    Box(
        modifier = Modifier
            .size(64.dp)
            .border(0.5.dp, CozeTheme.colorScheme.alphaBlack95, CircleShape)
            .clip(CircleShape)
            .background(Brush.linearGradient(listOf(template.color, template.gradientEndColor))),
        contentAlignment = Alignment.Center
    ) {
        // A blank URL, whether empty or whitespace only, skips the image request and shows the
        // text fallback directly.
        if (template.iconUrl.isBlank()) {
            TemplateDetailAvatarFallback(template)
        } else {
            // The loading and error slots reuse the text fallback, so `shortName` is visible until
            // the image arrives and stays visible if the load fails.
            CozeAnimatedImage(
                url = template.iconUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                onMeasured = { _, _ -> },
                loading = { TemplateDetailAvatarFallback(template) },
                error = { TemplateDetailAvatarFallback(template) },
                cacheScope = null,
            )
        }
    }
}

/**
 * Declared as a `BoxScope` extension so it can call `align`, which means it can only be used
 * inside a `Box`. It centres `shortName` in white over the avatar gradient.
 */
@Composable
private fun BoxScope.TemplateDetailAvatarFallback(template: AgentTemplateOption) {
    Text(
        text = template.shortName,
        modifier = Modifier.align(Alignment.Center),
        style = CozeTokens.Typography.lg18Medium,
        color = Color.White,
    )
}

/**
 * Draws an outlined pill label with a transparent fill. When `highlighted` is true the text uses
 * the palette highlight colour; by default it uses the muted text colour.
 */
@Composable
fun TemplateSkillBadge(
    text: String,
    highlighted: Boolean = false
) {
    Surface(
        shape = CircleShape,
        color = Color.Transparent,
        border = BorderStroke(0.5.dp, CozeTheme.colorScheme.alphaBlack90)
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 1.dp),
            style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
            color = if (highlighted) CozeTokens.Palette.Base.highlight else NewAgentMutedText
        )
    }
}

/**
 * Draws one extension row: a 36dp icon tile, the name with optional badges, and a one-line
 * description. `index` picks a tile gradient cyclically. For example, with four gradients, index 5
 * picks entry 5 % 4 = 1. The gradient list must be non-empty and `index` non-negative for that
 * lookup to succeed.
 */
@Composable
fun TemplateSkillItem(
    skill: com.elroren.domain.device.AgentTemplateSkill,
    index: Int
) {
    // When this painter is null, the tile shows the first character of the name instead of an
    // image.
    val painter = rememberCozeImagePainter(skill.iconUrl)
    val gradient = agentSkillAvatarGradients[index % agentSkillAvatarGradients.size]

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(NewAgentCardBackground, RoundedCornerShape(10.dp))
            .padding(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)
    ) {
        Box(
            modifier = Modifier
                .size(36.dp)
                .border(0.5.dp, CozeTheme.colorScheme.alphaBlack90, RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp))
                .background(
                    brush = Brush.linearGradient(listOf(gradient.first, gradient.second))
                ),
            contentAlignment = Alignment.Center
        ) {
            // `take(1)` on an empty name yields an empty string, leaving only the gradient visible
            // in the tile.
            when {
                painter != null -> Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )

                else -> Text(
                    text = skill.name.take(1),
                    style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
                    color = Color.White,
                )
            }
        }

        // The weight lets this column take whatever width is left after the icon tile and the row
        // spacing.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1)
            ) {
                Text(
                    text = skill.name,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                    color = NewAgentPrimaryText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The two badges are independent, so a skill can show both. The paid badge is
                // highlighted and the dataset badge stays muted.
                if (skill.isPaid) {
                    TemplateSkillBadge("付费", highlighted = true)
                }
                if (skill.isDataset) {
                    TemplateSkillBadge("数据集")
                }
            }

            // A blank description drops the second line entirely instead of leaving an empty row.
            if (skill.description.isNotBlank()) {
                Text(
                    text = skill.description,
                    style = CozeTokens.Typography.mini13,
                    color = NewAgentMutedText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/**
 * Shows the core-feature text as one item per non-blank line and draws nothing when there are no
 * such lines. It is stateless: `expanded` comes from the caller and the toggles only report the
 * requested value. With five lines, the collapsed view shows lines one to three in full, then line
 * four on one line with ellipsis beside the expand action, and hides line five. The expanded view
 * shows all five lines plus a collapse action. Three lines or fewer are always shown in full with
 * no toggle, whatever `expanded` says.
 */
@Composable
fun TemplateCoreFeatures(
    text: String,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit
) {
    // `lines()` splits on `\n`, `\r\n` and `\r`. Blank lines are removed first, so they neither
    // render nor count toward the threshold.
    val lines = text.lines().filter { it.isNotBlank() }
    if (lines.isEmpty()) return

    // Four or more non-blank lines count as long and get the collapse behaviour.
    val isLongList = lines.size > 3
    val collapsedText = lines.take(3).joinToString("\n")
    // Index 3 is the fourth line. `orEmpty` covers short lists, where this value is never
    // displayed.
    val fourthItem = lines.getOrNull(3).orEmpty()

    Column(
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
    ) {
        Text(
            text = "核心功能",
            style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
            color = NewAgentMutedText
        )

        // Collapsed: first three lines, then the fourth line truncated next to the expand action
        if (isLongList && !expanded) {
            Column(verticalArrangement = Arrangement.Top) {
                Text(
                    text = collapsedText,
                    style = CozeTokens.Typography.sm14.copy(lineHeight = 24.sp),
                    color = NewAgentSecondaryText
                )
                // The fourth line takes weight 1f so that it shrinks and ellipsizes, keeping the
                // expand action fully visible at the row's end.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = fourthItem,
                        style = CozeTokens.Typography.sm14.copy(lineHeight = 24.sp),
                        color = NewAgentSecondaryText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f)
                    )
                    // A tap only requests `true` through the callback. Nothing changes on screen
                    // until the caller passes back `expanded = true`.
                    Row(
                        modifier = Modifier
                            .padding(start = 3.dp)
                            .cozeClickable { onExpandedChange(true) },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(2.dp)
                    ) {
                        Text(
                            text = "展开",
                            style = CozeTokens.Typography.sm14,
                            color = NewAgentTertiaryText
                        )
                        Icon(
                            imageVector = CozeIcons.chevronDown,
                            contentDescription = null,
                            tint = NewAgentTertiaryText,
                            modifier = Modifier.size(16.dp)
                        )
                    }
                }
            }
        } else {
            // This branch covers both short lists and expanded long lists, and renders every
            // non-blank line.
            Text(
                text = lines.joinToString("\n"),
                style = CozeTokens.Typography.sm14.copy(lineHeight = 24.sp),
                color = NewAgentSecondaryText
            )
        }

        // The collapse action appears only for a long list that is expanded. It is aligned to the
        // end of the enclosing column.
        if (isLongList && expanded) {
            Row(
                modifier = Modifier
                    .align(Alignment.End)
                    .cozeClickable { onExpandedChange(false) },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                Text(
                    text = "收起",
                    style = CozeTokens.Typography.sm14,
                    color = NewAgentTertiaryText
                )
                Icon(
                    imageVector = CozeIcons.chevronUp,
                    contentDescription = null,
                    tint = NewAgentTertiaryText,
                    modifier = Modifier.size(16.dp)
                )
            }
        }
    }
}

/**
 * Renders a titled list of skills and renders nothing for an empty list. Indices restart at zero
 * for each section, so every section's tile gradients begin from the first entry.
 */
@Composable
private fun TemplateExtensionSection(
    title: String,
    items: List<com.elroren.domain.device.AgentTemplateSkill>
) {
    if (items.isEmpty()) return

    Column(
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
    ) {
        Text(
            text = title,
            style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
            color = NewAgentMutedText
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1)
        ) {
            items.forEachIndexed { index, item ->
                TemplateSkillItem(skill = item, index = index)
            }
        }
    }
}

/**
 * The panel's visibility follows whether `template` is null, and the title falls back to an empty
 * string when it is. A single snap point at 0.85 of the available height sets the panel size.
 * Expansion state and dismissal are both delegated to the caller.
 */
@Composable
fun TemplateDetailPanel(
    template: AgentTemplateOption?,
    coreFeaturesExpanded: Boolean,
    onCoreFeaturesExpandedChange: (Boolean) -> Unit,
    onDismiss: () -> Unit
) {
    CozeBasicPanel(
        visible = template != null,
        title = template?.name.orEmpty(),
        titleAlignment = BasicPanelTitleAlignment.Start,
        backgroundColor = NewAgentCardBackground,
        panelHeight = BasicPanelHeight.SnapPoints(
            listOf(BasicPanelHeight.Fraction(0.85f))
        ),
        showClose = true,
        closeContentDescription = "关闭模板详情",
        showIndicator = false,
        headerHeight = 46.dp,
        onDismiss = onDismiss,
    ) {
        // `let` keeps the body empty while `template` is null, even though the panel itself may
        // still be composed.
        template?.let { option ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = CozeTokens.Spacing.s1)
                    .padding(
                        top = CozeTokens.Spacing.s4,
                        bottom = CozeTokens.Spacing.s8
                    ),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4)
            ) {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    color = NewAgentPageBackground,
                    shape = RoundedCornerShape(12.dp)
                ) {
                    // The call returns a composable lambda, and the trailing `()` invokes it
                    // immediately inside the rounded card.
                    NewAgentTemplateDetailPanelContent(option)()
                }

                TemplateCoreFeatures(
                    text = option.coreFeatures,
                    expanded = coreFeaturesExpanded,
                    onExpandedChange = onCoreFeaturesExpandedChange
                )

                // The heading for extensions appears only if at least one of the three lists has
                // items. Each subsection below then hides itself when its own list is empty.
                val hasExtensionSection = option.skills.isNotEmpty() || option.plugins.isNotEmpty() || option.mcps.isNotEmpty()
                if (hasExtensionSection) {
                    Column(
                        modifier = Modifier.padding(top = CozeTokens.Spacing.s1),
                        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)
                    ) {
                        Text(
                            text = "扩展能力",
                            style = CozeTokens.Typography.base16.copy(
                                fontWeight = FontWeight.Medium,
                                fontSize = 15.sp,
                                lineHeight = 20.sp
                            ),
                            color = NewAgentPrimaryText
                        )
                        Column(
                            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4)
                        ) {
                            // Sections always appear in a fixed order: skills, then plugins, then
                            // MCPs.
                            TemplateExtensionSection("包含技能", option.skills)
                            TemplateExtensionSection("包含插件", option.plugins)
                            TemplateExtensionSection("包含MCP", option.mcps)
                        }
                    }
                }
            }
        }
    }
}
