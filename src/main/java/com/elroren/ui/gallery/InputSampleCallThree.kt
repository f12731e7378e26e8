/*
 * Calls InputSample with FormsParityScreenSingletons.lambda_996045478, and being internal it can
 * be called from anywhere in the module.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

@Composable
internal fun InputSampleCallThree() {
    InputSample(FormsParityScreenSingletons.lambda_996045478)
}
