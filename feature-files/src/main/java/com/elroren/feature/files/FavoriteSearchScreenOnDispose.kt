/*
 * Disposes the given store owner when the enclosing DisposableEffect leaves composition or
 * restarts.
 */
package com.elroren.feature.files

private class FavoriteSearchScreenOnDispose(
    private val owner: com.elroren.ui.architecture.FeatureStoreOwner<*>,
) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        owner.dispose()
    }
}
