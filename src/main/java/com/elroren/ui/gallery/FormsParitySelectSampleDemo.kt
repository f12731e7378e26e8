/*
 * Wraps FormsParitySelectSampleContent in SelectSample and exposes the pair as one composable
 * lambda object.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

internal object FormsParitySelectSampleDemo : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SelectSample(content = FormsParitySelectSampleContent)
    }
}
