/*
 * Shows two circular progress indicators, one at 50 and one at 100, each with its label.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.progress.CozeCircularProgress

@Suppress("ktlint:standard:function-naming")
internal val ComposableSingletonsDisplayParityScreenLambda1507792934 = @Composable {
    // Each value emits its own indicator into whatever layout hosts this lambda.
    listOf(50f, 100f).forEach {
        CozeCircularProgress(progress = it, showLabel = true)
    }
}
