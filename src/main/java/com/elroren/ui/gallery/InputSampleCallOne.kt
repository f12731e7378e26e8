/*
 * Calls InputSample with FormsParityScreenSingletons.lambda128145129, and being internal it can be
 * called from anywhere in the module.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

@Composable
internal fun InputSampleCallOne() {
    InputSample(FormsParityScreenSingletons.lambda128145129)
}
