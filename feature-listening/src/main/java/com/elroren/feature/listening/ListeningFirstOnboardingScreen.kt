/*
 * Draws the full-screen first-run introduction for listening: a back arrow, an optional badge, a
 * headline, a preview image, three feature rows, and a bottom bar with two buttons. The scrolling
 * column and the bottom bar are siblings in one Box, so the bar stays pinned over the scrolling
 * content. The screen keeps no state of its own: callers supply flags and callbacks. The preview
 * slot defaults to ListeningOnboardingPreview and can be replaced by any composable that applies
 * the modifier it is given.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.commerce.CozeCreditDiamondIcon
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Light-theme preview image URL. ListeningOnboardingPreview chooses between this and the dark
 * variant below based on the current theme.
 */
private const val LISTENING_ONBOARDING_PREVIEW_URL =
    "https://cdn.example/listening/voiceprint-onboarding-preview.png"

private const val LISTENING_ONBOARDING_PREVIEW_DARK_URL =
    "https://cdn.example/listening/voiceprint-onboarding-preview-dark.png"

/**
 * Both action buttons use the same enabled rule, !isStartBlocked && !busy, so either flag disables
 * both of them. onBack is not gated by these flags and stays tappable while busy.
 */
@Composable
fun ListeningFirstOnboardingScreen(
    badgeText: String?,
    showVoiceprintUpgradeBadge: Boolean,
    onBack: () -> Unit,
    onStartDirectly: () -> Unit,
    onAddVoiceprint: () -> Unit,
    isStartBlocked: Boolean = false,
    busy: Boolean = false,
    modifier: Modifier = Modifier,
    preview: @Composable (Modifier) -> Unit = { previewModifier ->
        ListeningOnboardingPreview(previewModifier)
    },
) {
    val colorScheme = CozeTheme.colorScheme
    // Trimming happens before the emptiness check, so whitespace-only text counts as missing. For
    // example, "  " becomes "" and then null, which hides the badge, while " New " is shown as
    // "New".
    val normalizedBadgeText = badgeText?.trim()?.takeIf { it.isNotEmpty() }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colorScheme.bg2),
        contentAlignment = Alignment.TopStart,
    ) {
        // The status-bar inset is applied before verticalScroll, so it stays outside the scrolling
        // viewport. The bottom padding comes after verticalScroll, so it adds 100 units of
        // scrollable space at the end. That extra space lets the last feature row scroll up above
        // the pinned bottom bar.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.statusBars)
                .verticalScroll(rememberScrollState())
                .padding(bottom = CozeTokens.Spacing.app(100)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // This is a fixed 48-high top bar. The back target is a 48-square clickable Box around
            // a 24-square icon, so the tap area is larger than the glyph.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(CozeTokens.Spacing.app(48)),
                contentAlignment = Alignment.TopStart,
            ) {
                Box(
                    modifier = Modifier
                        .size(CozeTokens.Spacing.app(48))
                        .align(Alignment.CenterStart)
                        .clickable(onClick = onBack),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = CozeIcons.chevronLeft,
                        contentDescription = "返回",
                        modifier = Modifier.size(CozeTokens.Spacing.app(24)),
                        tint = colorScheme.text1,
                    )
                }
            }

            Column(
                modifier = Modifier.padding(horizontal = CozeTokens.Spacing.app(16)),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                if (normalizedBadgeText != null) {
                    // The badge is a pill shape: a circle-shaped background with asymmetric
                    // horizontal padding (6 at the start, 10 at the end) and 1.5dp vertically.
                    Text(
                        text = normalizedBadgeText,
                        modifier = Modifier
                            .background(colorScheme.oatYellowLow, CircleShape)
                            .padding(
                                start = CozeTokens.Spacing.app(6),
                                end = CozeTokens.Spacing.app(10),
                                top = 1.5.dp,
                                bottom = 1.5.dp,
                            ),
                        color = colorScheme.orangeLow3,
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                    )
                }

                Text(
                    text = "开启旁听，扣子帮你边听边记",
                    color = colorScheme.text1,
                    style = CozeTokens.Typography.xl20.copy(
                        fontWeight = FontWeight.Medium,
                    ),
                    textAlign = TextAlign.Center,
                )
            }

            // The slot gets a modifier with top spacing and a fixed 390 by 352 size. A replacement
            // preview must apply this modifier, or it loses that placement and size.
            preview(
                Modifier
                    .padding(top = CozeTokens.Spacing.app(12))
                    .width(CozeTokens.Spacing.app(390))
                    .height(CozeTokens.Spacing.app(352)),
            )

            // The feature rows sit in a fixed 310-wide column, narrower than the 390 preview
            // above. The parent centers this column, and the rows are start-aligned inside it.
            Column(
                modifier = Modifier.width(CozeTokens.Spacing.app(310)),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(20)),
                horizontalAlignment = Alignment.Start,
            ) {
                ListeningFirstOnboardingFeature(
                    icon = CozeIcons.micAi,
                    title = "实时转写 & 人声区分",
                    description = "旁听会议自动区分发言人，语音实时转文字",
                )
                // This icon is drawn at 20 by 20.46 instead of the default 24 square. It still
                // sits in the row's 24-square Box, so its text lines up with the other rows.
                ListeningFirstOnboardingFeature(
                    icon = CozeIcons.listeningMessageQuestion,
                    title = "会议智能问答",
                    description = "会前会后随时提问，AI 即时解读会议内容",
                    iconWidth = CozeTokens.Spacing.app(20),
                    iconHeight = 20.46.dp,
                )
                ListeningFirstOnboardingFeature(
                    icon = CozeIcons.listeningSummary,
                    title = "纪要待办自动生成",
                    description = "一键梳理会议核心，提炼结论与跟进任务",
                )
            }
        }

        // This bar is declared after the scrolling column in the same Box, so it paints on top of
        // it. Its own bg2 background hides content that scrolls beneath it. The navigation-bar
        // inset is applied before the padding, so the 16/16/16/6 spacing sits above the system
        // bar.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(colorScheme.bg2)
                .windowInsetsPadding(WindowInsets.navigationBars)
                .padding(
                    start = CozeTokens.Spacing.app(16),
                    top = CozeTokens.Spacing.app(16),
                    end = CozeTokens.Spacing.app(16),
                    bottom = CozeTokens.Spacing.app(6),
                ),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
                verticalAlignment = Alignment.Top,
            ) {
                // Both buttons use weight(1f) in the Row, so they split the width equally after
                // the 12-unit gap.
                CozeButton(
                    modifier = Modifier.weight(1f),
                    variant = ButtonVariant.Secondary,
                    size = ButtonSize.Large,
                    enabled = !isStartBlocked && !busy,
                    onClick = onStartDirectly,
                ) {
                    CozeButtonText("直接开启")
                }
                CozeButton(
                    modifier = Modifier.weight(1f),
                    size = ButtonSize.Large,
                    enabled = !isStartBlocked && !busy,
                    onClick = onAddVoiceprint,
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // While busy, the label switches to the in-progress text and the diamond
                        // icon is hidden. The icon appears only when showVoiceprintUpgradeBadge is
                        // true and busy is false.
                        CozeButtonText(if (busy) "录入中" else "添加我的声纹")
                        if (showVoiceprintUpgradeBadge && !busy) {
                            CozeCreditDiamondIcon(
                                modifier = Modifier.size(CozeTokens.Spacing.app(16)),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Renders one icon-and-text feature row. The icon is centered in a fixed 24-square Box, so
 * iconWidth and iconHeight change only the drawn glyph, not where the text column starts. The icon
 * has no content description, which leaves the title and description as the row's readable
 * content.
 */
@Composable
private fun ListeningFirstOnboardingFeature(
    icon: ImageVector,
    title: String,
    description: String,
    iconWidth: Dp = CozeTokens.Spacing.app(24),
    iconHeight: Dp = CozeTokens.Spacing.app(24),
) {
    val colorScheme = CozeTheme.colorScheme
    Row(
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(15)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.size(CozeTokens.Spacing.app(24)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier
                    .width(iconWidth)
                    .height(iconHeight),
                tint = colorScheme.transGreen100,
            )
        }

        // The weight(1f) gives the text column all width left after the 24 icon slot and the 15
        // gap. In the 310-wide parent, that leaves 271 units for the text.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                color = colorScheme.text1,
                style = CozeTokens.Typography.base16.copy(
                    fontWeight = FontWeight.Medium,
                ),
            )
            // The description is limited to one line, so text wider than the remaining width does
            // not wrap onto a second line.
            Text(
                text = description,
                modifier = Modifier.padding(top = CozeTokens.Spacing.app(8)),
                color = colorScheme.text5,
                maxLines = 1,
                style = CozeTokens.Typography.sm14,
            )
        }
    }
}

/**
 * Picks the dark or light URL from the theme's isDark flag each time it composes, so switching
 * theme swaps the image. ContentScale.Fit shows the whole image within the caller's bounds, which
 * leaves empty space on two sides when the aspect ratios differ.
 */
@Composable
fun ListeningOnboardingPreview(modifier: Modifier) {
    CozeImage(
        url = if (CozeTheme.isDark) {
            LISTENING_ONBOARDING_PREVIEW_DARK_URL
        } else {
            LISTENING_ONBOARDING_PREVIEW_URL
        },
        contentDescription = null,
        scale = ContentScale.Fit,
        modifier = modifier,
    )
}
