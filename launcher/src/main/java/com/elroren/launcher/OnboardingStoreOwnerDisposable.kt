/*
 * Disposes the wrapped feature store owner when the Compose disposable effect leaves composition.
 */
package com.elroren.launcher

class OnboardingStoreOwnerDisposable(
    private val owner: com.elroren.ui.architecture.FeatureStoreOwner<*>
) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        owner.dispose()
    }
}
