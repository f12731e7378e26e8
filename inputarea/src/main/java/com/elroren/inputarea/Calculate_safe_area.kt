/*
 * Returns the bottom padding below content. While the keyboard is visible it is a fixed keyboard
 * gap; otherwise it is the largest of the bottom safe-area inset, the minimum and that gap.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.insets.CozeMobileKeyboardContentGap
import com.elroren.ui.components.insets.rememberCozeBottomEdgeInsets
import kotlin.comparisons.maxOf

@Composable
fun calculateBottomSafeAreaPadding(
    keyboardVisible: Boolean,
    minimum: Dp = 0.dp,
): Dp {
    // Skips the safe-area lookup, and the minimum is ignored.
    if (keyboardVisible) return CozeMobileKeyboardContentGap

    val safeArea = rememberCozeBottomEdgeInsets().safeAreaBottom

    // Without a keyboard, the padding never falls below the keyboard gap.
    return maxOf(safeArea, minimum, CozeMobileKeyboardContentGap)
}
