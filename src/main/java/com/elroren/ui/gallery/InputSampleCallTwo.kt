/*
 * Calls InputSample with FormsParityScreenSingletons.lambda_1300258330, and being internal it can
 * be called from anywhere in the module.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

@Composable
internal fun InputSampleCallTwo() {
    InputSample(FormsParityScreenSingletons.lambda_1300258330)
}
