/*
 * Extension functions on InputAreaModel turn editor and button events into dispatched store
 * actions. All of them return early while the state is disabled, except the focus-change handler.
 */
package com.elroren.inputarea

import androidx.compose.runtime.withFrameNanos

suspend fun InputAreaModel.activateTextInput() {
  val state = store.state
  if (state.disabled) {
    return
  }

  // If the editor is already focused, no panel is open and single-line mode is off, there is
  // nothing to update, wait for or refocus.
  if (state.ui.focused && state.ui.activePanelId == null && !state.ui.attachmentPanelOpen && !state.ui.forceSingleLine) {
    return
  }

  if (!state.ui.focused || state.ui.activePanelId != null || state.ui.attachmentPanelOpen || state.ui.forceSingleLine) {
    dispatch(
      InputAreaAction.UiUpdate { current ->
        current.copy(
          focused = true,
          forceSingleLine = false,
          attachmentPanelOpen = false,
          activePanelId = null,
        )
      },
    )
  }

  // Wait one frame so the UI update is applied before focusing the editor.
  withFrameNanos {}

  // Reads the store again after the frame, so the choice uses the expanded flag as it stands after
  // the update.
  if (store.state.ui.expanded) {
    editor.focusToCursor()
  } else {
    editor.focusToBottom()
  }
}

suspend fun InputAreaModel.onEditorFocusChange(focused: Boolean) {
  dispatch(
    InputAreaAction.UiUpdate { current ->
      current.copy(
        focused = focused,
        forceSingleLine = if (focused) false else current.forceSingleLine,
      )
    },
  )
}

suspend fun InputAreaModel.onEditorTextChange(text: String) {
  val current = store.state
  if (current.disabled) {
    return
  }

  // If the text equals the rendering of the current segments, no draft update is dispatched.
  if (text == segmentsToEditorValue(current.draft.bodySegments)) {
    return
  }

  val nextBodySegments = replaceSegmentsByEditorValue(current.draft.bodySegments, text)

  dispatch(
    InputAreaAction.DraftUpdate(InputDraftPatch(bodySegments = nextBodySegments)),
  )
}

suspend fun InputAreaModel.submitFromInputArea() {
  if (store.state.disabled) {
    return
  }
  submit()
}

suspend fun InputAreaModel.toggleAddPanel() {
  val state = store.state
  if (state.disabled) {
    return
  }

  // Toggles: an open add panel is closed, otherwise it is opened under that id.
  if (state.addPanelOpen) {
    dispatch(InputAreaAction.PanelClose)
    return
  }

  dispatch(InputAreaAction.PanelOpen("input-area.add"))
}
