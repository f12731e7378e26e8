/*
 * Keeps a composable lambda that draws one CozeSwitch, passing only checked set to true. No other
 * argument is given.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.switchcomp.CozeSwitch

internal object FormsParityLambda624442947 {
    val lambda624442947: @Composable (() -> Unit) = @Composable {
        CozeSwitch(
            checked = true,
        )
    }
}
