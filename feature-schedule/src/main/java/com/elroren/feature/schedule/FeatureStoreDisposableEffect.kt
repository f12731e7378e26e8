package com.elroren.feature.schedule

import androidx.compose.runtime.DisposableEffectResult
import com.elroren.ui.architecture.FeatureStoreOwner

/**
 * Llama a `dispose` del owner cuando el efecto abandona la composición.
 */
class FeatureStoreDisposableEffect(
  private val owner: FeatureStoreOwner<*>
) : DisposableEffectResult {
  /**
   * Runs when the effect leaves composition or its keys change.
   */
  override fun dispose() {
    owner.dispose()
  }
}
