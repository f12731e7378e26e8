/*
 * Turns a button's variant string, size string and width flags into layout measures: minimum
 * height, horizontal and vertical padding, and an optional fixed width. Each getter tests the
 * "none" and "ghost" variants first, so those variants get zero sizing whatever the size is.
 */
package com.elroren.feature.chat

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTokens

data class ChatA2uiButtonPresentation(
    val child: String?,
    val variant: String,
    val size: String,
    val widthFull: Boolean,
    val enabled: Boolean,
    val iconOnly: Boolean = false,
) {
    val isNone: Boolean
        get() = variant == "none"

    val isGhost: Boolean
        get() = variant == "ghost"

    val isOutlineFull: Boolean
        get() = variant == "outline" && widthFull

    /**
     * Branches match in order, so a full-width outline gets 52.dp at any size, and an unknown size
     * such as "medium" falls through to 36.dp.
     */
    val minHeight: Dp
        get() = when {
            isNone || isGhost -> 0.dp
            isOutlineFull -> 52.dp
            size == "large" -> 44.dp
            size == "default" -> 38.dp
            size == "small" -> 32.dp
            size == "tiny" -> 24.dp
            else -> 36.dp
        }

    val horizontalPadding: Dp
        get() = when {
            isNone || isGhost -> 0.dp
            isOutlineFull -> CozeTokens.Spacing.s3
            size == "tiny" -> CozeTokens.Spacing.s2
            size == "large" || size == "default" || size == "small" -> CozeTokens.Spacing.s8
            else -> CozeTokens.Spacing.s4
        }

    /**
     * Only full-width outline buttons get vertical padding; all other buttons get 0.dp.
     */
    val verticalPadding: Dp
        get() = if (!isNone && !isGhost && isOutlineFull) CozeTokens.Spacing.s2 else 0.dp

    /**
     * Icon-only buttons that are not full width become square, since the width equals minHeight,
     * for example 24.dp at size "tiny".
     */
    val fixedWidth: Dp?
        get() = if (!isNone && !isGhost && iconOnly && !widthFull) minHeight else null
}
