/*
 * Holds a composable lambda that draws StaticMenuTrigger with open set to true.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

internal object FormsParityLambda2068823877 {
    val lambda2068823877: @Composable (() -> Unit) = @Composable {
        StaticMenuTrigger(open = true)
    }
}
