/*
 * Wraps FormsParityInputSampleContent in InputSample and exposes the pair as one composable lambda
 * object.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

internal object FormsParityInputSampleDemo : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        InputSample(content = FormsParityInputSampleContent)
    }
}
