/*
 * Lays out two title icon buttons side by side, each given its content by another shared lambda.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.elroren.ui.theme.CozeTokens

@Suppress("ktlint:standard:function-naming")
internal val ComposableSingletonsDisplayParityScreenLambda1966574807 = @Composable {
    // The gap between the buttons comes from CozeTokens.Spacing.app(6), and both buttons align to
    // the top of the row.
    Row(
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(6)),
        verticalAlignment = Alignment.Top,
    ) {
        TitleIconButton(ComposableSingletonsDisplayParityScreenLambda1263778963)
        TitleIconButton(ComposableSingletonsDisplayParityScreenLambda2146735690)
    }
}
