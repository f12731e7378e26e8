/*
 * Renders InputSample with its own shared content lambda; InputSampleAltContent passes another.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

internal object InputSampleDefaultContent {
    @Composable
    operator fun invoke() {
        InputSample(ComposableSingletons.FormsParityScreenKt.lambda_1951566757)
    }
}
