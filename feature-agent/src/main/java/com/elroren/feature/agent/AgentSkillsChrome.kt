/*
 * Shared chrome for the skill settings screens: theme-backed color getters, a page shell, a
 * full-width add button bar, a pill-shaped action button and a scaffold with a custom top bar.
 * AgentSkillsPage stacks AgentSkillsScaffold under a caller-supplied actions slot inside one Box,
 * so the list scrolls beneath the actions. The Modifier passed to that slot carries bottom-center
 * alignment, and SkillPageActions is written to take it as its first modifier. All colors come
 * from the getters below, so every part of the screen follows the active theme together.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

internal val AgentSkillsPageBackground: Color @Composable get() = CozeTheme.colorScheme.bg2

internal val AgentSkillsCardBackground: Color @Composable get() = CozeTheme.colorScheme.bg1

internal val AgentSkillsSubtleBackground: Color @Composable get() = CozeTheme.colorScheme.alphaBlack95

/**
 * Used as the press highlight that SkillActionButton passes to cozeClickable.
 */
internal val AgentSkillsPressedBackground: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack90

internal val AgentSkillsPrimaryText: Color @Composable get() = CozeTheme.colorScheme.text1

internal val AgentSkillsSecondaryText: Color @Composable get() = CozeTheme.colorScheme.text2

internal val AgentSkillsTertiaryText: Color @Composable get() = CozeTheme.colorScheme.text3

internal val AgentSkillsMutedText: Color @Composable get() = CozeTheme.colorScheme.text5

/**
 * Draws the scaffold first and the actions last, so the actions are layered over the list content
 * rather than laid out below it.
 */
@Composable
internal fun AgentSkillsPage(
    icons: AgentSkillsIcons,
    onBack: () -> Unit,
    listContent: @Composable () -> Unit,
    actions: @Composable (Modifier) -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AgentSkillsPageBackground),
        contentAlignment = Alignment.TopStart,
    ) {
        AgentSkillsScaffold(
            icons = icons,
            title = "技能设置",
            onBack = onBack,
        ) {
            listContent()
        }
        // Modifier.align only exists inside BoxScope, so the page builds the alignment here and
        // hands it down; a caller that does not apply this modifier to its root loses the bottom
        // placement.
        actions(Modifier.align(Alignment.BottomCenter))
    }
}

@Composable
internal fun SkillPageActions(
    modifier: Modifier,
    onAddSkill: () -> Unit,
) {
    // The opaque page-colored Surface hides list rows that scroll underneath the bar.
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = AgentSkillsPageBackground,
    ) {
        // navigationBarsPadding comes before the spacing, so the spacing is added on top of the
        // system inset instead of being absorbed by it.
        Box(
            modifier = Modifier
                .navigationBarsPadding()
                .padding(
                    start = CozeTokens.Spacing.s4,
                    top = CozeTokens.Spacing.s2,
                    end = CozeTokens.Spacing.s4,
                    bottom = CozeTokens.Spacing.s8,
                ),
        ) {
            CozeButton(
                modifier = Modifier.fillMaxWidth(),
                variant = ButtonVariant.Primary,
                size = ButtonSize.Large,
                onClick = onAddSkill,
            ) {
                Text(text = "添加技能")
            }
        }
    }
}

/**
 * The disabled state is shown by dropping alpha from 1 to 0.5. For a primary button this dims the
 * fill and keeps the text white; for a secondary button it dims the text and keeps the subtle
 * background.
 */
@Composable
internal fun SkillActionButton(
    text: String,
    primary: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // The height and cozeClickable are applied to the caller's modifier, so the 48dp box is the
    // pressable area; enabled is also forwarded so the press handling follows the same flag as the
    // dimming.
    Surface(
        modifier = modifier
            .height(48.dp)
            .cozeClickable(
                enabled = enabled,
                color = AgentSkillsPressedBackground,
                onClick = onClick,
            ),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = if (primary) {
            AgentSkillsPrimaryText.copy(alpha = if (enabled) 1f else 0.5f)
        } else {
            AgentSkillsSubtleBackground
        },
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = text,
                color = if (primary) {
                    Color.White
                } else {
                    AgentSkillsPrimaryText.copy(alpha = if (enabled) 1f else 0.5f)
                },
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}

/**
 * The top bar is a 54dp Box whose three children are aligned independently: back button at the
 * start, title at the center, actions at the end. As a result, the title is centered across the
 * full bar width regardless of how wide the buttons are.
 */
@Composable
internal fun AgentSkillsScaffold(
    icons: AgentSkillsIcons,
    title: String,
    onBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable () -> Unit,
) {
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AgentSkillsPageBackground)
                    .cozeStatusBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(54.dp)
                        .padding(horizontal = CozeTokens.Spacing.s2),
                ) {
                    IconButton(
                        onClick = onBack,
                        modifier = Modifier.align(Alignment.CenterStart),
                    ) {
                        Icon(
                            imageVector = icons.chevronLeft,
                            contentDescription = "返回",
                            modifier = Modifier.size(24.dp),
                            tint = AgentSkillsPrimaryText,
                        )
                    }
                    // Limited to one line with an ellipsis so a long title stays within the fixed
                    // 54dp bar height.
                    Text(
                        text = title,
                        color = AgentSkillsPrimaryText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = CozeTokens.Typography.cssPx(17, 22).copy(
                            fontWeight = FontWeight.Medium,
                        ),
                        modifier = Modifier.align(Alignment.Center),
                    )
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier.align(Alignment.CenterEnd),
                    ) {
                        actions()
                    }
                }
            }
        },
        backgroundColor = AgentSkillsPageBackground,
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(AgentSkillsPageBackground),
        ) {
            // Content sits inside the Scaffold's innerPadding, which starts it below the top bar.
            content()
        }
    }
}
