/*
 * Shows the NotImplemented placeholder with a fixed reason instead of a sample.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

internal object NotImplementedContent {
    @Composable
    operator fun invoke() {
        NotImplemented("not statically renderable")
    }
}
