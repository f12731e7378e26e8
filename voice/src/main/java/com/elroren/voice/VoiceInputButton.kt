/*
 * Shows an icon button that toggles voice input mode through the current context, with a
 * remembered guard deciding whether each click goes through. The icon is a keyboard in
 * press-to-speak mode and the voice icon otherwise.
 */
package com.elroren.voice

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.icons.CozeProductIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

const val PREVENT_REENTER_MS = 500L

const val VOICE_INPUT_BUTTON_DATA_ATTR = "data-voice-input-button"

@Composable
fun VoiceInputButton(
  modifier: Modifier = Modifier,
  disabled: Boolean = false
) {
  val ctx = currentVoiceInputContext()
  val store = ctx.store
  val state by store.state.collectAsState()
  // remember keeps one guard across recompositions, so its state spans successive clicks.
  val toggleGuard = remember { VoiceInputToggleGuard() }

  IconButton(
    onClick = {
      if (toggleGuard.tryAcquire()) {
        ctx.toggleInputMode()
      }
    },
    modifier = modifier.size(CozeTokens.Spacing.s6),
    enabled = !disabled && !ctx.disabled
  ) {
    Icon(
      imageVector = if (state.inputMode == InputMode.pressToSpeak) CozeIcons.keyboard else CozeProductIcons.voiceInput,
      contentDescription = if (state.inputMode == InputMode.pressToSpeak) {
        "关闭语音输入"
      } else {
        "打开语音输入"
      },
      modifier = Modifier.size(CozeTokens.Spacing.app(24)),
      tint = CozeTheme.colorScheme.text1
    )
  }
}
