/*
 * Renders one badge with a fixed count of 8 as a display sample.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.badge.CozeBadge

@Suppress("ktlint:standard:function-naming")
internal val ComposableSingletonsDisplayParityScreenLambda1517394856 = @Composable {
    CozeBadge(count = 8)
}
