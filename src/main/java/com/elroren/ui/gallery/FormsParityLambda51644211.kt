/*
 * Keeps a composable lambda that gives InputSample one labelled CozeInput with the fixed value
 * beta and an @ prefix.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.input.CozeInput

internal object FormsParityLambda51644211 {
    val lambda51644211: @Composable (() -> Unit) = @Composable {
        InputSample({
            CozeInput(
                label = "With prefix",
                value = "beta",
                prefix = "@",
            )
        })
    }
}
