package com.elroren.feature.extension

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ExtensionSurfacesLambda449147004 {
    // The key and modifier are ignored; only the fallback content is shown.
    @Composable
    operator fun invoke(key: String, modifier: Modifier, fallback: @Composable () -> Unit) {
                        // The fallback is emitted on every composition, with no loading or error
                        // branch.
                        fallback()
    }
}
