/*
 * Renders InputSample with a different shared content lambda than InputSampleDefaultContent
 * passes.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

internal object InputSampleAltContent {
    @Composable
    operator fun invoke() {
        InputSample(ComposableSingletons.FormsParityScreenKt.lambda_354493970)
    }
}
