/*
 * Keeps a composable lambda that passes ComposableSingletons.lambda_809548964 to SelectSample as
 * its content.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

internal object FormsParityLambda26230857 {
    val lambda26230857: @Composable (() -> Unit) = @Composable {
        SelectSample(ComposableSingletons.lambda_809548964)
    }
}
