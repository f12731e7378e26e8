/*
 * Calls SelectSample with FormsParityScreenSingletons.lambda964896728, and being internal it can
 * be called from anywhere in the module.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

@Composable
internal fun SelectSampleCall() {
    SelectSample(FormsParityScreenSingletons.lambda964896728)
}
