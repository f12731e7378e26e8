/*
 * Shows the EmptyBaseline content as is, with no arguments.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal val ComposableSingletonsDisplayParityScreenLambda1730687131 = @Composable {
    EmptyBaseline()
}
