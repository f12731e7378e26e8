/*
 * Compose calls dispose() when the effect leaves composition; it shows the experience switch badge
 * again if the page was active and the top-bar more menu was open.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class ChatScreenContentOnDispose(
  private val pageActive: Boolean,
  private val setExperienceSwitchBadgeVisible: ((Boolean) -> Unit)?,
  private val agentPanelState: MutableState<ChatAgentPanelSessionState>,
) : DisposableEffectResult {
  override fun dispose() {
    // pageActive was fixed when this object was built, but the panel state is read now; a null
    // callback skips the call.
    if (pageActive && agentPanelState.value.topBarMoreOpen) {
      setExperienceSwitchBadgeVisible?.invoke(true)
    }
  }
}
