/*
 * Renders the input area's composer frame from the shared model's state. BuiltInInputFrame stacks
 * header slots and a composer body inside a rounded frame, and swaps that body for an expanded
 * composer or an active composer surface when the state names one. Every composable here gets the
 * same model through currentInputAreaModel and collects its state flow, so any state change
 * recomposes them. The frame reports its window bounds to InputAreaPointerBoundsRegistry while it
 * is shown and removes the model's entry on dispose.
 */
package com.elroren.inputarea

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.foundation.cozeDropShadow
import com.elroren.ui.components.foundation.CozeDropShadows
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

/**
 * Event name the frame emits on a click, just before it activates text input.
 */
internal const val InputFrameClickEvent = "input-frame.click"
@Composable
internal fun BuiltInInputFrame() {
  val model = currentInputAreaModel()
  val state by model.state.collectAsState()
  val scope = rememberCoroutineScope()
  val singleLine = state.isSingleLine
  val activeComposerSurface = state.ui.activeComposerSurface
  // A position counts as filled only by a Slot renderer that is visible; the per-id entry in
  // rendererVisibility overrides the renderer's own flag, so a renderer with visible=true but an
  // override of false does not count.
  val hasSlot = { position: InputAreaPluginPosition ->
    state.pluginRenderers.any { renderer ->
      renderer is InputAreaPluginRenderer.Slot && renderer.position == position &&
        (state.rendererVisibility[renderer.id] ?: renderer.visible)
    }
  }
  // Keyed on the model, so a model change also removes the old model's bounds entry.
  DisposableEffect(model) {
    onDispose { InputAreaPointerBoundsRegistry.remove(model) }
  }
  val frameShape = RoundedCornerShape(CozeTokens.Spacing.app(16))
  val hasComposerBefore = hasSlot(InputAreaPluginPosition.ComposerBefore)
  // The taller shell applies only to multi-line drafts with attachments; a single-line draft with
  // attachments still gets 240.dp.
  val shellHeight = if (!singleLine && state.draft.attachments.isNotEmpty()) CozeTokens.Spacing.app(320) else 240.dp
  // For example, a multi-line draft with no attachments and a visible ComposerBefore slot caps at
  // 240.dp plus app(64).
  val frameMaxHeight = shellHeight + if (hasComposerBefore) CozeTokens.Spacing.app(64) else 0.dp
  // Shadow and clipping apply only in the plain frame; while a composer surface is active the
  // frame just fills the width.
  val shadowModifier = if (activeComposerSurface == null) {
    Modifier.fillMaxWidth().cozeDropShadow(frameShape, CozeDropShadows.shadowMd).clip(frameShape)
  } else Modifier.fillMaxWidth()
  RendererWrappers(position = InputAreaPluginWrapperPosition.Composer) {
    Column(
      modifier =
        Modifier
          .fillMaxWidth()
          .padding(horizontal = CozeTokens.Spacing.app(12)),
    ) {
      Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
      ) {
        Box(
          modifier =
            shadowModifier
              .onGloballyPositioned { coordinates ->
                InputAreaPointerBoundsRegistry.setFrame(model, coordinates.boundsInWindow())
              }
              .markInputAreaInsidePointer(model)
              .pointerInput(state.disabled) {
                // Keyed on state.disabled, so this block restarts when the flag flips; when the
                // area is enabled it returns at once and consumes nothing.
                if (!state.disabled) return@pointerInput
                // Swallow all pointer events while the input area is disabled.
                awaitPointerEventScope {
                  while (true) {
                    // The Initial pass runs parent-first, so changes are consumed before child
                    // handlers see them in the Main pass.
                    awaitPointerEvent(PointerEventPass.Initial).changes.forEach { change ->
                      change.consume()
                    }
                  }
                }
              }
              .clickable(
                enabled = !state.disabled && !state.ui.expanded && activeComposerSurface == null,
              ) {
                // Listeners get the click event before text input is activated, because both calls
                // run in order in one coroutine.
                scope.launch {
                  model.emit(InputFrameClickEvent)
                  model.activateTextInput()
                }
              },
          contentAlignment = Alignment.TopStart,
        ) {
          // The glass background is drawn only when no composer surface is active, matching the
          // shadow rule above.
          if (activeComposerSurface == null) {
            ComposerFlowGlassSurface(
              variant = ComposerFlowGlassVariant.Input,
              shape = frameShape,
              modifier = Modifier.matchParentSize(),
              color = LocalInputAreaFrameBackgroundColor.current,
            )
          }
          // The height cap applies only in the plain frame, and disabled content is drawn at half
          // opacity.
          Column(
            modifier =
              Modifier
                .fillMaxWidth()
                .then(
                  if (activeComposerSurface == null) Modifier.heightIn(max = frameMaxHeight) else Modifier,
                )
                .alpha(if (state.disabled) 0.5f else 1f),
          ) {
            RendererSlot(position = InputAreaPluginPosition.HeaderBefore, animated = false)
            // HeaderMain is hidden while a surface is active; HeaderBefore and HeaderAfter always
            // render.
            if (activeComposerSurface == null) {
              RendererSlot(position = InputAreaPluginPosition.HeaderMain, animated = false)
            }
            RendererSlot(position = InputAreaPluginPosition.HeaderAfter, animated = false)

            // An active surface wins over the expanded flag, so the surface shows even when the
            // state says expanded.
            val expanded = state.ui.expanded && activeComposerSurface == null
            if (expanded) {
              ExpandedComposer()
            } else if (activeComposerSurface != null) {
              ComposerSurfaceSlot(surface = activeComposerSurface)
            } else {
              // Top padding is 11 only in single-line mode; the bottom padding is 11 in both
              // modes.
              val rowPaddingTop = CozeTokens.Spacing.app(if (singleLine) 11 else 0)
              val rowPaddingBottom = CozeTokens.Spacing.app(11)
              Column(
                modifier = Modifier.fillMaxWidth().padding(top = rowPaddingTop, bottom = rowPaddingBottom),
              ) {
                RendererSlot(position = InputAreaPluginPosition.ComposerBefore)
                Column(modifier = Modifier.fillMaxWidth()) {
                RendererSlot(position = InputAreaPluginPosition.ComposerEditor)
                RendererSlot(position = InputAreaPluginPosition.ComposerOptions)
                }
                RendererSlot(position = InputAreaPluginPosition.ComposerAfter)
              }
            }
          }
        }
        // The notice is placed in the outer Box rather than inside the clipped frame, so its
        // offset below the frame is not clipped.
        InputAreaAiGeneratedNotice(model = model)
      }
    }
  }
}

@Composable
internal fun BuiltInComposerEditor() {
  val model = currentInputAreaModel()
  val state by model.state.collectAsState()
  // Renders nothing in single-line mode, so the text input exists only in multi-line layouts.
  if (!state.isSingleLine) {
    Box(contentAlignment = Alignment.TopStart) {
      RendererWrappers(position = InputAreaPluginWrapperPosition.TextInput) {
        BuiltInTextInput()
      }
    }
  }
}

@Composable
private fun ComposerSurfaceSlot(surface: ActiveComposerSurface) {
  val model = currentInputAreaModel()
  val scope = rememberCoroutineScope()
  Box(
    modifier =
      Modifier
        .fillMaxWidth()
        .focusGroup()
        .onFocusChanged { focusState ->
          if (focusState.hasFocus != surface.focused) {
            scope.launch {
              model.dispatch(InputAreaAction.ComposerSurfaceFocusChange(surface.rendererId, focusState.hasFocus))
            }
          }
        },
    contentAlignment = Alignment.TopStart,
  ) {
    // Passing rendererId limits this slot to the renderer that owns the active surface.
    RendererSlot(
      position = InputAreaPluginPosition.ComposerSurface,
      rendererId = surface.rendererId,
    )
  }
}
@Composable
internal fun BoxScope.InputAreaAiGeneratedNotice(model: InputAreaModel) {
  val state by model.state.collectAsState()
  // The notice appears only while the composer is idle: not expanded, not focused, and with no
  // active surface, panel or attachment panel.
  val shouldShow =
    state.ui.showAiNotice &&
      !state.ui.expanded &&
      !state.ui.focused &&
      state.ui.activeComposerSurface == null &&
      state.ui.activePanelId == null &&
      !state.ui.attachmentPanelOpen
  if (!shouldShow) return
  // The text is offset app(23) downward from the bottom center of the outer Box.
  Text(
    text = "对话由 AI 生成",
    modifier = Modifier.align(Alignment.BottomCenter).offset(y = CozeTokens.Spacing.app(23)),
    color = CozeTheme.colorScheme.text3,
    fontSize = 12.sp,
    textAlign = TextAlign.Center,
    lineHeight = 16.sp,
  )
}
