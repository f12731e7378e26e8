/*
 * Controls remote view focus and keyboard, and pastes text, reporting success through a callback.
 */
package com.elroren.feature.device

interface ComputerVncController {
  fun focusRemoteViewport()

  fun focusRemoteKeyboard()

  fun dismissRemoteKeyboard()

  fun pasteTextToRemote(text: String, onResult: (Boolean) -> Unit)
}
