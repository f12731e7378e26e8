package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

internal object SelectSampleContent {
    @Composable
    operator fun invoke() {
        // The select content comes from a lambda held under FormsParityScreenKt.
        SelectSample(ComposableSingletons.FormsParityScreenKt.lambda_521285305)
    }
}
