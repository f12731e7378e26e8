/*
 * Disposal hook that sets the shared screen-mounted flag back to false when its effect leaves
 * composition.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class ScreenMountedDisposableEffect(
    private val screenMounted: MutableState<Boolean>,
) : DisposableEffectResult {
    override fun dispose() { screenMounted.value = false }
}
