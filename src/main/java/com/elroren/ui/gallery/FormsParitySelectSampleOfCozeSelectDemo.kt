/*
 * Renders the disabled FormsParityCozeSelectDemo select inside SelectSample by passing it as
 * content.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

internal object FormsParitySelectSampleOfCozeSelectDemo : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SelectSample(content = FormsParityCozeSelectDemo)
    }
}
