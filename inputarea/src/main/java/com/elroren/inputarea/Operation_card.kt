/*
 * Builds the Compose pieces of a composer operation card: an animated, framed card container, a
 * height-capped scroll body with edge fades, a header, label/value rows, an error line and
 * full-width buttons. Callers nest them: ComposerOperationCard holds the header, a scroll body and
 * ComposerOperationActions, and the buttons sit inside the actions column. ComposerOperationHeader
 * reuses ComposerOperationScrollBody for long subtitles. That body hands the same ScrollState to
 * both its scrolling Column and ScrollEdgeFades, so the fades follow the scroll position. The
 * card's enter animation is kept per composition and runs once each time the card enters it.
 */
package com.elroren.inputarea

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.foundation.CozeDropShadow
import com.elroren.ui.components.foundation.cozeDropShadow
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/** Layered drop shadows drawn beneath the operation card. */
private val ComposerOperationCardShadows =
    listOf(
        CozeDropShadow(
            offsetY = CozeTokens.Spacing.app(4),
            blurRadius = CozeTokens.Spacing.app(22),
            spreadRadius = CozeTokens.Spacing.app(-3),
            color = Color.Black.copy(alpha = 0.1f),
        ),
        CozeDropShadow(
            offsetY = CozeTokens.Spacing.app(4),
            blurRadius = CozeTokens.Spacing.app(6),
            spreadRadius = CozeTokens.Spacing.app(-4),
            color = Color.Black.copy(alpha = 0.03f),
        ),
    )

/** Shared operation-card frame with an enter animation. */
@Composable
fun ComposerOperationCard(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // One shape drives the shadow, clip, background and border, so all four follow the same
    // rounded outline.
    val shape = RoundedCornerShape(CozeTokens.Spacing.app(20))
    // remember keeps the Animatable across recompositions, so the animation is not restarted from
    // 0 on every recomposition; 0 means fully transparent and shifted down.
    val enterProgress = remember { Animatable(0f) }
    // graphicsLayer translation is in pixels, so the 8dp offset is converted with the current
    // density when composing.
    val translationPx = with(LocalDensity.current) { 8.dp.toPx() }

    // The Unit key starts the animation once, when the card enters composition; removing and
    // re-adding the card replays it from 0.
    LaunchedEffect(Unit) {
        enterProgress.animateTo(1f, composerEnterTransition())
    }

    // Modifier order matters: the layer transform comes first, so shadow, background and border
    // fade and scale together; the shadow is drawn before the clip so it is not cut off; padding
    // comes last, so content sits inside the border.
    Column(
        modifier =
            modifier
                .testTag("composer-interaction-operation-card")
                .fillMaxWidth()
                .graphicsLayer {
                    // Reading enterProgress.value inside the graphicsLayer block lets each
                    // animation frame update only the layer, without recomposing the Column.
                    alpha = enterProgress.value
                    // Scale grows linearly with progress: 0 gives 0.985, 0.5 gives 0.9925 and 1
                    // gives 1.0, a slight zoom-in.
                    val scale = 0.985f + (0.015f * enterProgress.value)
                    scaleX = scale
                    scaleY = scale
                    // At progress 0 the card sits translationPx (8dp) below its place, and at 1
                    // the offset is 0, so it slides up as it fades in.
                    translationY = translationPx * (1f - enterProgress.value)
                }
                .heightIn(
                    max = CozeTokens.Spacing.app(694),
                )
                .cozeDropShadow(shape = shape, shadows = ComposerOperationCardShadows)
                .clip(shape)
                .background(shape = shape, color = CozeTheme.colorScheme.bg1)
                .border(width = 1.dp, shape = shape, color = CozeTheme.colorScheme.alphaBlack90)
                .padding(CozeTokens.Spacing.app(16)),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(16)),
        horizontalAlignment = Alignment.Start,
        content = content,
    )
}

/** Scrollable interaction body with edge fade indicators. */
@Composable
fun ComposerOperationScrollBody(
    modifier: Modifier = Modifier,
    scrollState: ScrollState = rememberScrollState(),
    alwaysShowFades: Boolean = false,
    topFadeHeight: Dp = CozeTokens.Spacing.app(32),
    bottomFadeHeight: Dp = CozeTokens.Spacing.app(32),
    content: @Composable () -> Unit,
) {
    // The caller's modifier comes first and heightIn narrows the incoming constraints, so when a
    // caller passes a smaller max, as the header does, the smaller limit wins. Box stacks its
    // children, so the fades overlay the content.
    Box(
        modifier =
            modifier
                .heightIn(
                    max = CozeTokens.Spacing.app(486),
                ),
    ) {
        // verticalScroll lets content grow past the Box's height cap, and it shares scrollState
        // with ScrollEdgeFades so the fades know what is hidden.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = { content() },
        )

        // Placed after the Column so the gradients are drawn on top of the scrolled content.
        ScrollEdgeFades(
            scrollState = scrollState,
            alwaysShowFades = alwaysShowFades,
            topFadeHeight = topFadeHeight,
            bottomFadeHeight = bottomFadeHeight,
        )
    }
}

/** Bottom command area. */
@Composable
fun ComposerOperationActions(content: @Composable ColumnScope.() -> Unit) {
    // Stacks the action buttons 12 apart, tighter than the card's 16 spacing between sections.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
        horizontalAlignment = Alignment.Start,
        content = content,
    )
}

/** Label/value row. */
@Composable
fun ComposerOperationDetailRow(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    valueFontFamily: FontFamily? = null,
) {
    // Label and value are pushed to opposite edges; the value wraps under itself rather than under
    // the label.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = label,
            color = CozeTheme.colorScheme.text3,
            style = CozeTokens.Typography.base16,
        )
        // Keeps at least 16 between label and value, even when the value fills all the remaining
        // width.
        Spacer(modifier = Modifier.width(CozeTokens.Spacing.app(16)))
        // weight(1f) lets the label keep its natural width while the value takes the rest and is
        // right-aligned, wrapping when long.
        Text(
            text = value,
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.base16.copy(fontFamily = valueFontFamily),
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.End,
        )
    }
}

/** Shared operation card header with icon, title and optional subtitle. */
@Composable
fun ComposerOperationHeader(
    title: String,
    subtitle: String? = null,
    maxSubtitleHeight: Dp? = null,
    icon: ImageVector,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = CozeTokens.Spacing.app(28)),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // contentDescription is null because the title next to it carries the meaning. The 2
            // offset nudges the icon down when drawn without changing the row's layout size.
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = CozeTheme.colorScheme.text1,
                modifier =
                    Modifier
                        .size(CozeTokens.Spacing.app(24))
                        .offset(y = CozeTokens.Spacing.app(2)),
            )
            // weight(1f) makes the title take the width left after the icon and wrap within it.
            Text(
                text = title,
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.lg18Medium,
                modifier = Modifier.weight(1f),
            )
        }

        // A null or blank subtitle, such as "  ", renders nothing, so the column holds only the
        // title row.
        subtitle?.takeIf(String::isNotBlank)?.let {
            // With a height limit, the subtitle scrolls inside it. alwaysShowFades keeps both
            // fades visible while the text overflows, but a subtitle that fits still gets no
            // fades, because ScrollEdgeFades also requires maxValue > 0.
            if (maxSubtitleHeight != null) {
                ComposerOperationScrollBody(
                    modifier = Modifier.heightIn(max = maxSubtitleHeight),
                    alwaysShowFades = true,
                    topFadeHeight = CozeTokens.Spacing.app(16),
                    bottomFadeHeight = CozeTokens.Spacing.app(22),
                ) {
                    Text(
                        text = it,
                        color = CozeTheme.colorScheme.text3,
                        style = CozeTokens.Typography.base16,
                    )
                }
            } else {
                // Without a limit, the subtitle takes its full height.
                Text(
                    text = it,
                    color = CozeTheme.colorScheme.text3,
                    style = CozeTokens.Typography.base16,
                )
            }
        }
    }
}

/** Shared top/bottom fades that reveal hidden vertical scroll content. */
@Composable
fun BoxScope.ScrollEdgeFades(
    scrollState: ScrollState,
    alwaysShowFades: Boolean = false,
    topFadeHeight: Dp = CozeTokens.Spacing.app(32),
    bottomFadeHeight: Dp = CozeTokens.Spacing.app(32),
    color: Color = CozeTheme.colorScheme.bg1,
) {
    // maxValue > 0 means the content is taller than the viewport. The top fade appears once
    // content is scrolled away above, or whenever the flag is set. For an overflowing list at its
    // top, canScrollBackward is false, so only the bottom fade shows. The gradient runs from
    // opaque color to transparent, and color defaults to bg1 so it blends into the card
    // background.
    if (scrollState.maxValue > 0 && (alwaysShowFades || scrollState.canScrollBackward)) {
        Box(
            modifier =
                Modifier
                    .align(Alignment.TopCenter)
                    .fillMaxWidth()
                    .height(topFadeHeight)
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(color, color.copy(alpha = 0f)),
                        ),
                    ),
        )
    }
    // Mirrors the top fade: it shows while more content lies below, with the gradient running from
    // transparent to opaque toward the bottom edge.
    if (scrollState.maxValue > 0 && (alwaysShowFades || scrollState.canScrollForward)) {
        Box(
            modifier =
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(bottomFadeHeight)
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(color.copy(alpha = 0f), color),
                        ),
                    ),
        )
    }
}

/**
 * Shows the failure message in red small type; in any other mutation state it emits nothing and
 * takes no space.
 */
@Composable
fun MutationError(mutation: PluginMutationState) {
    if (mutation is PluginMutationState.Failed) {
        Text(
            text = mutation.message,
            color = CozeTheme.colorScheme.red3,
            style = CozeTokens.Typography.mini13,
        )
    }
}

/**
 * Full-width primary call to action. loading and enabled go straight to CozeButton, and the test
 * tag lets UI tests find the button.
 */
@Composable
fun ComposerPrimaryButton(
    label: String,
    enabled: Boolean,
    loading: Boolean = false,
    onClick: () -> Unit,
) {
    CozeButton(
        modifier =
            Modifier
                .fillMaxWidth()
                .testTag("composer-interaction-primary-button"),
        onClick = onClick,
        variant = ButtonVariant.Primary,
        size = ButtonSize.Large,
        loading = loading,
        enabled = enabled,
        shape = RoundedCornerShape(CozeTokens.Spacing.app(12)),
        contentPadding =
            PaddingValues(
                horizontal = CozeTokens.Spacing.app(12),
                vertical = CozeTokens.Spacing.app(8),
            ),
    ) {
        CozeButtonText(text = label)
    }
}

/**
 * Outline counterpart of ComposerPrimaryButton with the same size, shape and padding, but with no
 * loading state and its own test tag.
 */
@Composable
fun ComposerOutlineButton(
    label: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    CozeButton(
        modifier =
            Modifier
                .fillMaxWidth()
                .testTag("composer-interaction-outline-button"),
        onClick = onClick,
        variant = ButtonVariant.Outline,
        size = ButtonSize.Large,
        enabled = enabled,
        shape = RoundedCornerShape(CozeTokens.Spacing.app(12)),
        contentPadding =
            PaddingValues(
                horizontal = CozeTokens.Spacing.app(12),
                vertical = CozeTokens.Spacing.app(8),
            ),
    ) {
        CozeButtonText(text = label)
    }
}
