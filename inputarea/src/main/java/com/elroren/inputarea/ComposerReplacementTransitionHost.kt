/*
 * Interface that exposes input area state, a suspending UI-state setter and an editor blur.
 */
package com.elroren.inputarea

interface ComposerReplacementTransitionHost {
  val state: InputAreaState

  suspend fun setUiState(ui: InputAreaUiState)

  fun blurEditor()
}
