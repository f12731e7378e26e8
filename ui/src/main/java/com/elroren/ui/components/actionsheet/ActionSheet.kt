/*
 * Renders a bottom action sheet inside a CozeOverlay, built from an optional drag indicator, an
 * optional header, a list of ActionSheetItem rows and an optional cancel row. The single visible
 * flag drives both the overlay and the sheet's own slide-and-fade animation, so the two appear and
 * leave together. The sheet holds no state of its own: it hides only when the caller flips
 * visible, so onDismiss, which row and cancel clicks call after their own handlers, is the
 * caller's hook for doing that. Bottom padding comes from the navigation bar inset, raised to an
 * optional minimum.
 */
package com.elroren.ui.components.actionsheet

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.foundation.CozeOverlay
import com.elroren.ui.theme.CozeEasing
import com.elroren.ui.theme.CozeRadius
import com.elroren.ui.theme.CozeTextSize
import com.elroren.ui.theme.CozeTheme

import kotlin.comparisons.maxOf

/**
 * CozeActionSheet
 * Features:
 * 1. Overlay mask: use CozeOverlay to handle backdrop and dismissal (a mask tap dismisses unless dismissOnMaskClick is false)
 * 2. Sheet content: seamless bottom-sheet panel, slide-up enter/exit + alpha
 * 3. Header: optional indicator/title/description
 * 4. Action list: click handling and dangerous style support
 * 5. Supports after-click auto-dismiss and disabled/non-interactive mode
 */
@Composable
fun CozeActionSheet(
    visible: Boolean,
    onDismiss: () -> Unit,
    onCancel: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    title: String? = null,
    titleContent: @Composable (() -> Unit)? = null,
    description: String? = null,
    actions: List<ActionSheetItem> = emptyList(),
    cancelText: String = "取消",
    showIndicator: Boolean = true,
    headerContentPadding: PaddingValues = PaddingValues(horizontal = 24.dp, vertical = 16.dp),
    minBottomPadding: Dp? = null,
    dismissOnMaskClick: Boolean = true,
    showCancel: Boolean = true,
) {
    // Duration in milliseconds shared by the enter and exit tweens below.
    val animDuration = 300
    val colorScheme = CozeTheme.colorScheme
    val enterEasing = CozeEasing.enter
    val exitEasing = CozeEasing.exit
    val density = LocalDensity.current
    // The navigation bar's bottom inset comes back in pixels and is converted to dp with the
    // current density, e.g. 48px at density 2 gives 24dp.
    val rawSafeArea = with(density) { WindowInsets.navigationBars.getBottom(density).toDp() }
    // An optional floor for the bottom padding: with a 0dp inset and minBottomPadding 16dp the
    // result is 16dp, while a 34dp inset stays 34dp; with no minimum the raw inset is used
    // unchanged.
    val safeAreaPadding = if (minBottomPadding != null) maxOf(rawSafeArea, minBottomPadding) else rawSafeArea

    // The overlay gets the same visible flag and a 300ms duration matching animDuration, so
    // backdrop and sheet animate over the same time span.
    CozeOverlay(
        visible = visible,
        onDismiss = onDismiss,
        modifier = modifier,
        dismissOnOverlayClick = dismissOnMaskClick,
        animationDuration = 300,
    ) {
        // Filling the overlay and aligning to BottomCenter pins the sheet to the bottom edge
        // whatever its height.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            // The slide lambda returns the full measured height, so the sheet starts one whole
            // sheet height below its resting place and rises while fading in; the two effects are
            // combined with +.
            val enterTransition =
                slideInVertically(animationSpec = tween(animDuration, easing = enterEasing)) { it } +
                    fadeIn(animationSpec = tween(animDuration, easing = enterEasing))
            // Mirror of the enter transition: the sheet slides down by its full height and fades
            // out, using the exit easing.
            val exitTransition =
                slideOutVertically(animationSpec = tween(animDuration, easing = exitEasing)) { it } +
                    fadeOut(animationSpec = tween(animDuration, easing = exitEasing))
            AnimatedVisibility(
                visible = visible,
                enter = enterTransition,
                exit = exitTransition,
            ) {
                // Remembered so the no-op click handler below keeps the same interaction source
                // across recompositions.
                val sheetInteraction = remember { MutableInteractionSource() }
                // Modifier order matters: clip comes before background so the top corners are
                // rounded, and padding comes last so the bottom inset area is still painted with
                // the surface colour. The clickable with no indication and an empty handler takes
                // taps on the panel's empty areas without a ripple, so they are handled by the
                // sheet itself.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(topStart = CozeRadius.xl2, topEnd = CozeRadius.xl2))
                        .background(MaterialTheme.colors.surface)
                        .clickable(interactionSource = sheetInteraction, indication = null, onClick = { })
                        .padding(bottom = safeAreaPadding),
                ) {
                    // Groups indicator, header and action rows; the cancel section sits outside
                    // this column, below the tinted gap.
                    Column(modifier = Modifier.fillMaxWidth()) {
                        // Header Indicator
                        if (showIndicator) {
                            // A 36x4dp pill centred in an 8dp vertical band, drawn only when
                            // showIndicator is true.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 8.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                Box(
                                    modifier = Modifier
                                        .width(36.dp)
                                        .height(4.dp)
                                        .background(colorScheme.border1, RoundedCornerShape(2.dp)),
                                )
                            }
                        }

                        // Header Title
                        if (titleContent != null || title != null || description != null) {
                            // The header block, and the divider after it, appear only if at least
                            // one of titleContent, title or description is provided.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(headerContentPadding),
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                // A custom titleContent takes precedence: when it is set, the
                                // plain title text is not drawn even if title is also given.
                                if (titleContent != null) {
                                    titleContent()
                                } else {
                                    if (title != null) {
                                        Text(
                                            text = title,
                                            color = colorScheme.text5,
                                            fontSize = CozeTextSize.base,
                                            fontWeight = FontWeight.Medium,
                                            textAlign = TextAlign.Center,
                                        )
                                    }
                                }

                                if (description != null) {
                                    // The 2dp gap depends on title alone, so it appears whenever
                                    // title is set, even when titleContent replaces the title
                                    // text, and is absent when only titleContent and description
                                    // are given.
                                    if (title != null) {
                                        Spacer(modifier = Modifier.height(2.dp))
                                    }
                                    Text(
                                        text = description,
                                        color = colorScheme.text3,
                                        fontSize = CozeTextSize.sm,
                                        textAlign = TextAlign.Center,
                                    )
                                }
                            }
                            // Separates the header from the first action; with an empty action
                            // list it sits directly above the cancel section.
                            Divider(color = colorScheme.border1, thickness = 0.5.dp)
                        }

                        // Action List
                        actions.forEachIndexed { index, action ->
                            val isClickable = !action.disabled
                            // Two separate flags: disabled both blocks clicks and dims the row,
                            // while visuallyDisabled only dims it and marks it disabled for
                            // accessibility but leaves it clickable. Example: disabled=false,
                            // visuallyDisabled=true gives alpha 0.5 and a working click.
                            val isDisabledVisually = action.disabled || action.visuallyDisabled

                            // Each row is a fixed 56dp tall; the semantics disabled marker follows
                            // the visual state, not clickability.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(56.dp)
                                    .alpha(if (isDisabledVisually) 0.5f else 1f)
                                    .then(if (isDisabledVisually) Modifier.semantics { disabled() } else Modifier)
                                    .then(
                                        if (isClickable) {
                                            // The item's own onClick runs first and onDismiss
                                            // second, so the action sees the sheet still visible;
                                            // with dismissOnClick false the sheet stays open.
                                            Modifier.clickable {
                                                action.onClick()
                                                if (action.dismissOnClick) {
                                                    onDismiss()
                                                }
                                            }
                                        } else {
                                            Modifier
                                        },
                                    ),
                                contentAlignment = Alignment.Center,
                            ) {
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                                ) {
                                    // An optional icon composable placed before the label, spaced
                                    // 8dp from it by the Row arrangement; the label turns red when
                                    // isDanger is set.
                                    action.icon?.invoke()
                                    Text(
                                        text = action.text,
                                        color = if (action.isDanger) colorScheme.red3 else colorScheme.text1,
                                        fontSize = CozeTextSize.base,
                                        fontWeight = FontWeight.Medium,
                                        textAlign = TextAlign.Center,
                                    )
                                }
                            }

                            // Dividers go only between rows: three actions give two dividers, and
                            // an empty list gives none because lastIndex is -1.
                            if (index < actions.lastIndex) {
                                Divider(color = colorScheme.border1, thickness = 0.5.dp)
                            }
                        }
                    }

                    // Cancel Button
                    if (showCancel && cancelText.isNotEmpty()) {
                        // The whole cancel section, including this 8dp tinted gap, is left out
                        // when showCancel is false or cancelText is empty.
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(8.dp)
                                .background(colorScheme.alphaBlack95),
                        )
                        // The cancel row is always clickable, with no disabled state of its own.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(56.dp)
                                .background(MaterialTheme.colors.surface)
                                .clickable {
                                    // onCancel, if provided, runs before onDismiss; onDismiss is
                                    // called either way, so cancelling always asks the caller to
                                    // hide the sheet.
                                    onCancel?.invoke()
                                    onDismiss()
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = cancelText,
                                color = colorScheme.text1,
                                fontSize = CozeTextSize.base,
                                fontWeight = FontWeight.Medium,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                }
            }
        }
    }
}
