/*
 * Closes the optional query lifecycle binding when the Compose effect is disposed; a null binding
 * makes disposal do nothing.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.DisposableEffectResult
import com.elroren.domain.query.DataQueryLifecycleBinding

internal class PluginSelectionProfileDisposable(
    private val binding: DataQueryLifecycleBinding<*>?
) : DisposableEffectResult {
    override fun dispose() {
        binding?.close()
    }
}
