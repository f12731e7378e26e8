/*
 * Shows the input area overlay host filling all available space, measured with a caller-supplied
 * density instead of the ambient one.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputAreaOverlayHost

@Composable
internal fun PanelOverlayContent(
    localDensity: Density,
    model: InputAreaModel,
) {
    // Overrides LocalDensity only inside this block, so dp and sp sizes in the overlay convert
    // with the passed density.
    CompositionLocalProvider(LocalDensity provides localDensity) {
        InputAreaOverlayHost(
            model = model,
            modifier = Modifier.fillMaxSize(),
        )
    }
}
