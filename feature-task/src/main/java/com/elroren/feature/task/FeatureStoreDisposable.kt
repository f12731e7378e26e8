/*
 * Wraps a feature store owner as a Compose disposable effect result, so that disposing the effect
 * also disposes the owner.
 */
package com.elroren.feature.task

import androidx.compose.runtime.DisposableEffectResult

import com.elroren.ui.architecture.FeatureStoreOwner

internal class FeatureStoreDisposable(private val owner: FeatureStoreOwner<*>) : DisposableEffectResult {
    override fun dispose() {
        owner.dispose()
    }
}
