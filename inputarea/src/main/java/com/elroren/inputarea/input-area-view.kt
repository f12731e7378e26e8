/*
 * Lays out the input area as a column of plugin renderer slots, and offers an overlay that renders
 * only the after-frame slot for a given model. InputAreaView takes its model from the composition
 * and recomposes on every state emission. InputAreaFrameOverlay provides the model and a
 * detached-panel flag through composition locals so its slot can be drawn outside the main view.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.elroren.ui.components.foundation.CozeInteractionGateEffect

@Composable
fun InputAreaView(
  modifier: Modifier = Modifier,
  showCollapsedSlot: Boolean = true,
) {
  val model = currentInputAreaModel()
  val state by model.state.collectAsState()
  // Re-run with the current focused flag each time the collected state changes.
  CozeInteractionGateEffect(
    "input-focus",
    state.ui.focused,
  )

  Column(
    modifier = modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    RendererSlot(InputAreaPluginPosition.RootBefore)
    RendererSlot(InputAreaPluginPosition.RootMain)
    RendererSlot(InputAreaPluginPosition.RootAfter, collapsed = false)
    // The collapsed RootAfter variant is drawn in addition to the non-collapsed one, only while
    // the area is not expanded and the caller allows it.
    if (showCollapsedSlot && !state.ui.expanded) {
      RendererSlot(InputAreaPluginPosition.RootAfter, collapsed = true)
    }
  }
}

@Composable
fun InputAreaFrameOverlay(
  model: InputAreaModel,
  modifier: Modifier = Modifier,
) {
  CompositionLocalProvider(
    LocalInputAreaModel provides model,
    LocalDetachedInputAreaPanelHost provides true,
  ) {
    RendererSlot(InputAreaPluginPosition.RootAfterFrame, modifier = modifier)
  }
}
