/*
 * Renders a modal alert card inside CozeOverlay. The overlay is given the scrim, the visibility
 * and outside-click dismissal, while CozeAlert stacks an optional title, a plain or custom
 * message, free content and an action area of buttons and an optional footer into a rounded card
 * that scales and fades in and out. AlertActionButton turns each AlertButton into a CozeButton
 * whose click runs the button's own action and then, if requested, the shared onDismiss.
 * alertPaneTitle supplies the card's accessibility pane title with a fixed fallback, and
 * toButtonVariant maps button roles onto button variants.
 */
package com.elroren.ui.components.alert

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.foundation.CozeOverlay
import com.elroren.ui.theme.CozeEasing
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * The card fills the width it is given, capped at AlertMaxWidth, after AlertHorizontalMargin is
 * taken off each side; all sizes are resolved through CozeTokens.Spacing.app.
 */
private val AlertMaxWidth = CozeTokens.Spacing.app(280)
private val AlertCornerRadius = CozeTokens.Spacing.app(18)
private val AlertContentPadding = CozeTokens.Spacing.app(20)
private val AlertButtonTopSpacing = CozeTokens.Spacing.app(20)
private val AlertButtonHorizontalPadding = CozeTokens.Spacing.app(16)
private val AlertHorizontalMargin = CozeTokens.Spacing.app(16)
/**
 * This caps only the message area, not the whole card, so a long message scrolls inside this
 * height while the title, content and buttons keep their places.
 */
private val AlertMessageMaxHeight = CozeTokens.Spacing.app(240)

/** Part of the viewport height that is kept clear of the dialog. */
private val AlertViewportVerticalMargin = CozeTokens.Spacing.app(100)

/**
 * Vertically centered overlay with 16dp lateral insets and a bounded viewport.
 * Long message content scrolls internally.
 */
@Composable
fun CozeAlert(
    visible: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null,
    message: String? = null,
    content: (@Composable ColumnScope.() -> Unit)? = null,
    buttons: List<AlertButton> = emptyList(),
    dismissOnOutsideClick: Boolean = false,
    footer: (@Composable ColumnScope.() -> Unit)? = null,
    dialogModifier: Modifier = Modifier,
    messageContent: (@Composable ColumnScope.() -> Unit)? = null,
) {
    val coze = CozeTheme.colorScheme
    // The dark theme uses the black50 token and other themes use black70; the scrim is passed to
    // CozeOverlay rather than drawn here.
    val scrimBase = if (CozeTheme.isDark) CozeTokens.Palette.Alpha.black50 else CozeTokens.Palette.Alpha.black70
    // This is remembered at the top of CozeAlert, outside the overlay and the animation, so the
    // message scroll position lasts as long as CozeAlert stays composed, across changes to
    // visible. Both message branches share it, but only one of them is composed at a time.
    val messageScrollState = rememberScrollState()
    val accessibilityPaneTitle = alertPaneTitle(title)

    CozeOverlay(
        visible = visible,
        onDismiss = onDismiss,
        modifier = modifier,
        scrimColor = scrimBase,
        dismissOnOverlayClick = dismissOnOutsideClick,
    ) {
        // BoxWithConstraints exposes maxHeight, which the card below uses to bound its own height
        // to the space this box receives.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AlertHorizontalMargin),
            contentAlignment = Alignment.Center,
        ) {
            // On enter the card shrinks from 1.1 to its normal size while fading in. On exit it
            // grows back to 1.1 while fading out. Each takes 200 ms with the theme's enter or exit
            // easing.
            AnimatedVisibility(
                visible = visible,
                enter = scaleIn(
                    animationSpec = tween(200, easing = CozeEasing.enter),
                    initialScale = 1.1f,
                ) + fadeIn(animationSpec = tween(200, easing = CozeEasing.enter)),
                exit = scaleOut(
                    animationSpec = tween(200, easing = CozeEasing.exit),
                    targetScale = 1.1f,
                ) + fadeOut(animationSpec = tween(200, easing = CozeEasing.exit)),
            ) {
                // dialogModifier comes first, so the caller's modifiers apply before the width and
                // height caps, the clip and the background. The height cap is the available height
                // minus AlertViewportVerticalMargin: with maxHeight 640dp and a 100dp margin the
                // card is at most 540dp tall, and a box shorter than the margin gives 0dp rather
                // than a negative bound. Padding comes last, so it sits inside the clipped
                // background; the top gets one extra dp.
                Column(
                    modifier = dialogModifier
                        .widthIn(max = AlertMaxWidth)
                        .fillMaxWidth()
                        .heightIn(max = (maxHeight - AlertViewportVerticalMargin).coerceAtLeast(0.dp))
                        .clip(RoundedCornerShape(AlertCornerRadius))
                        .background(coze.popover)
                        .semantics {
                            paneTitle = accessibilityPaneTitle
                            // Marks the card as a traversal group, so accessibility services move
                            // through its children together before leaving the card.
                            isTraversalGroup = true
                        }
                        .padding(
                            start = AlertContentPadding,
                            top = AlertContentPadding + 1.dp,
                            end = AlertContentPadding,
                            bottom = AlertContentPadding,
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    if (title != null) {
                        BasicText(
                            text = title,
                            modifier = Modifier.fillMaxWidth(),
                            style = CozeTokens.Typography.lg18.copy(
                                color = coze.text1,
                                fontSize = 19.sp,
                                fontWeight = CozeTokens.Weight.medium,
                                textAlign = TextAlign.Center,
                                lineHeightStyle = LineHeightStyle(
                                    alignment = LineHeightStyle.Alignment.Center,
                                    trim = LineHeightStyle.Trim.None,
                                ),
                            ),
                        )
                    }

                    // A message block shows when either message or messageContent is given. When
                    // both are set, messageContent wins and message is not shown.
                    val hasMessage = message != null || messageContent != null
                    if (hasMessage) {
                        // The 8-unit gap appears only between a title and a message, never above a
                        // message that has no title.
                        if (title != null) {
                            Spacer(Modifier.height(CozeTokens.Spacing.app(8)))
                        }
                        if (messageContent != null) {
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .heightIn(max = AlertMessageMaxHeight)
                                    .verticalScroll(messageScrollState),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                messageContent()
                            }
                        } else {
                            // This branch is reached only when messageContent is null and
                            // hasMessage is true, so message is non-null here; orEmpty only
                            // satisfies the nullable type.
                            BasicText(
                                text = message.orEmpty(),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .heightIn(max = AlertMessageMaxHeight)
                                    .verticalScroll(messageScrollState),
                                style = CozeTokens.Typography.sm14.copy(
                                    color = coze.text2,
                                    fontSize = 14.5.sp,
                                    textAlign = TextAlign.Center,
                                    lineHeightStyle = LineHeightStyle(
                                        alignment = LineHeightStyle.Alignment.Center,
                                        trim = LineHeightStyle.Trim.None,
                                    ),
                                ),
                            )
                        }
                    } else if (title != null && content == null) {
                        // This is the title-only case with no message and no content: a gap of
                        // app(8) minus 1dp follows the title, and any action area then adds its
                        // own spacer.
                        Spacer(Modifier.height(CozeTokens.Spacing.app(8) - 1.dp))
                    }

                    // Custom content follows the message, with a 12-unit gap only when a title or
                    // message sits above it. Without either, the content starts right at the top
                    // padding.
                    content?.let { action ->
                        if (title != null || hasMessage) {
                            Spacer(Modifier.height(CozeTokens.Spacing.app(12)))
                        }
                        action()
                    }

                    // With no buttons and no footer there is neither a spacer nor an action area,
                    // so the card ends at its bottom padding.
                    if (buttons.isNotEmpty() || footer != null) {
                        Spacer(Modifier.height(AlertButtonTopSpacing + 1.dp))
                        // Up to two buttons with no footer share one row with equal weights, so
                        // one button spans the full width and two split it evenly. Three or more
                        // buttons, or any footer, stack vertically at full width with the footer
                        // last. Zero buttons with a footer takes the column branch, which then
                        // holds only the footer.
                        if (buttons.size <= 2 && footer == null) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
                                verticalAlignment = Alignment.Top,
                            ) {
                                buttons.forEach { button ->
                                    AlertActionButton(
                                        button = button,
                                        onDismiss = onDismiss,
                                        modifier = Modifier.weight(1f),
                                    )
                                }
                            }
                        } else {
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
                                horizontalAlignment = Alignment.Start,
                            ) {
                                buttons.forEach { button ->
                                    AlertActionButton(
                                        button = button,
                                        onDismiss = onDismiss,
                                        modifier = Modifier.fillMaxWidth(),
                                    )
                                }
                                // The footer is invoked with the column's scope, so it can use
                                // ColumnScope modifiers.
                                footer?.invoke(this)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Accessibility pane title of the dialog; null or blank titles fall back to a default.
 */
fun alertPaneTitle(title: String?): String {
    // For example, a null, empty or whitespace-only title returns DefaultAlertPaneTitle, while
    // "Delete file?" is returned unchanged; non-blank titles are not trimmed.
    return title?.takeIf { it.isNotBlank() } ?: DefaultAlertPaneTitle
}

/**
 * Every alert button uses the Large size with AlertButtonHorizontalPadding, and loading and
 * enabled pass straight through. On click, the button's own onClick runs first and onDismiss runs
 * second, so the action runs while the alert is still shown. When dismissOnClick is false, the
 * alert stays open.
 */
@Composable
private fun AlertActionButton(
    button: AlertButton,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    CozeButton(
        variant = button.role.toButtonVariant(),
        size = ButtonSize.Large,
        contentPadding = PaddingValues(horizontal = AlertButtonHorizontalPadding),
        loading = button.loading,
        enabled = button.enabled,
        onClick = {
            button.onClick()
            if (button.dismissOnClick) onDismiss()
        },
        modifier = modifier,
    ) {
        CozeButtonText(button.text)
    }
}

/**
 * The when has no else branch, so every AlertButtonRole must be listed, and a new role needs a
 * branch here. Primary and Confirm look the same here, as do Secondary and Cancel.
 */
private fun AlertButtonRole.toButtonVariant(): ButtonVariant = when (this) {
    AlertButtonRole.Primary,
    AlertButtonRole.Confirm -> ButtonVariant.Primary
    AlertButtonRole.Secondary,
    AlertButtonRole.Cancel -> ButtonVariant.Secondary
    AlertButtonRole.Outline -> ButtonVariant.Outline
    AlertButtonRole.Ghost -> ButtonVariant.Ghost
    AlertButtonRole.Destructive -> ButtonVariant.Destructive
}

/**
 * alertPaneTitle returns this when the title is null or blank.
 */
private const val DefaultAlertPaneTitle = "提示"
