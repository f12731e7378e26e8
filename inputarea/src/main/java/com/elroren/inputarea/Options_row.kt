/*
 * Draws the input area's options row from the state flow of the current input area model,
 * recomposing whenever that state changes. Above the row, a red character count appears only when
 * the body is over its limit. The row holds an optional add-panel trigger, the OptionsLeft slot,
 * and then either a single-line text preview that fills the free width or a flexible gap. The
 * OptionsRight slot comes last. Tapping the preview activates text input through a coroutine tied
 * to this composition.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.launch

@Composable
fun BuiltInOptionsRow(
  showCharacterCount: Boolean = true,
  compact: Boolean = false,
) {
  val controller = currentInputAreaModel()
  val state by controller.state.collectAsState()
  val scope = rememberCoroutineScope()
  val singleLine = state.isSingleLine

  Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
    val limit = state.textLimit
    val count = state.bodyCharacterCount
    // The count is shown only once it passes the limit: with a limit of 200, a count of 205 shows
    // "205/200 字", while 200 shows nothing. A null limit or single-line mode also hides it.
    if (showCharacterCount && !singleLine && limit != null && count > limit) {
      Text(
        "$count/$limit 字",
        Modifier.padding(
          start = CozeTokens.Spacing.app(16),
          top = CozeTokens.Spacing.app(6),
          end = CozeTokens.Spacing.app(16),
        ),
        color = MaterialTheme.colors.error,
        fontSize = 14.sp,
        lineHeight = 20.sp,
      )
    }

    Row(
      Modifier.fillMaxWidth()
        .heightIn(min = CozeTokens.Spacing.app(if (singleLine) 32 else 38))
        .padding(
          start = if (compact) 0.dp else CozeTokens.Spacing.app(16),
          top = if (singleLine) 0.dp else CozeTokens.Spacing.app(6),
          end = if (compact) 0.dp else CozeTokens.Spacing.app(16),
        ),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // A renderer's entry in rendererVisibility overrides its own visible flag, so a slot with
      // visible = true but a false entry is treated as hidden.
      val hasAddPanelSlot = state.pluginRenderers
        .filterIsInstance<InputAreaPluginRenderer.Slot>()
        .any {
        (
          it.position == InputAreaPluginPosition.AddPanelNotice ||
            it.position == InputAreaPluginPosition.AddPanelActions ||
            it.position == InputAreaPluginPosition.AddPanelContent
        ) && state.rendererVisibility[it.id] ?: it.visible
      }

      // This is always false in single-line mode, which matches OptionsLeft not being rendered
      // there.
      val hasLeftSlot = !singleLine && state.pluginRenderers
        .filterIsInstance<InputAreaPluginRenderer.Slot>()
        .any {
          it.position == InputAreaPluginPosition.OptionsLeft && state.rendererVisibility[it.id] ?: it.visible
        }

      if(hasAddPanelSlot) AddPanelTrigger(isOpen = state.addPanelOpen, enabled = !state.disabled)
      // The 12-unit gap appears only when both the trigger and a visible left slot are present.
      if(hasAddPanelSlot && hasLeftSlot) {
        Spacer(Modifier.width(CozeTokens.Spacing.app(12)))
      }
      if(!singleLine) {
        RendererSlot(InputAreaPluginPosition.OptionsLeft)
      }
      Spacer(Modifier.width(CozeTokens.Spacing.app(if (singleLine) 9 else 8)))
      if (singleLine) {
        Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
          RendererWrappers(position = InputAreaPluginWrapperPosition.TextInput) {
            // While the state is disabled, onClick is null. Otherwise each tap launches
            // activateTextInput in the remembered scope.
            InputSegmentsPreview(
              draft = state.draft,
              modifier = Modifier.fillMaxWidth(),
              placeholder = state.currentPlaceholder,
              singleLine = true,
              onClick = if (state.disabled) null else ({ scope.launch { controller.activateTextInput() } }),
              textStyle = CozeTokens.Typography.base16
            )
          }
        }
      } else {
        // In multi-line mode this weighted spacer pushes OptionsRight to the end. In single-line
        // mode, the weighted Box does the same job.
        Spacer(Modifier.weight(1f))
      }
      Spacer(Modifier.width(CozeTokens.Spacing.app(8)))
      RendererSlot(InputAreaPluginPosition.OptionsRight)
    }
  }
}
