/*
 * Turns raw Compose key events into editor behavior in three stages. The stages are registered
 * listeners, Ctrl/Meta C/X/V routed to the semantic clipboard helpers, and a collapsed-cursor
 * Backspace/Delete that targets an adjacent input segment. Each stage's val is computed for every
 * event, so a listener consuming a key does not stop the later stages from also running. The
 * stages read and write the shared editor text, selection and composition, and model updates are
 * launched on the given scope.
 */
package com.elroren.inputarea

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.TextRange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implements the key-event function type, so an instance can be passed directly wherever a
 * `(KeyEvent) -> Boolean` handler is expected.
 */
internal class EditorKeyDownHandler(
    private val keyDownListeners: LinkedHashSet<(InputEditorKeyEvent) -> Boolean>,
    private val composition: MutableState<TextRange?>,
    private val semanticClipboard: InputAreaSemanticClipboard,
    private val editorValue: MutableState<String>,
    private val selection: MutableState<TextRange>,
    private val state: State<InputAreaState>,
    private val model: InputAreaModel,
    private val scope: CoroutineScope,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val listenerConsumed =
            if (event.type == KeyEventType.KeyDown) {
                val editorEvent =
                    InputEditorKeyEvent(
                        key =
                            when (event.key) {
                                // Only Enter gets its own key value; every other key reaches
                                // listeners as Other, with modifiers and IME composition carried
                                // alongside.
                                Key.Enter -> InputEditorKey.Enter
                                else -> InputEditorKey.Other
                            },
                        ctrlPressed = event.isCtrlPressed,
                        metaPressed = event.isMetaPressed,
                        altPressed = event.isAltPressed,
                        shiftPressed = event.isShiftPressed,
                        composing = composition.value != null,
                    )
                // The set is copied first, so a listener that adds or removes listeners during
                // dispatch does not disturb iteration. `any` stops at the first listener returning
                // true, so later listeners are skipped.
                keyDownListeners.toList().any { listener -> listener(editorEvent) }
            } else {
                false
            }
        // Requires KeyDown with Ctrl or Meta; the result is whatever Boolean the matching helper
        // returns.
        val semanticShortcutHandled =
            event.type == KeyEventType.KeyDown && (event.isCtrlPressed || event.isMetaPressed) &&
                when (event.key) {
                    Key.C -> copySemanticSelection(
                        semanticClipboard = semanticClipboard,
                        editorValue = editorValue,
                        selection = selection,
                        state = state,
                    )

                    Key.X -> cutSemanticSelection(
                        semanticClipboard = semanticClipboard,
                        editorValue = editorValue,
                        selection = selection,
                        state = state,
                        model = model,
                        scope = scope,
                        composition = composition,
                    )

                    Key.V -> pasteSemanticSelection(
                        semanticClipboard = semanticClipboard,
                        state = state,
                        model = model,
                        scope = scope,
                        selection = selection,
                        editorValue = editorValue,
                        composition = composition,
                    )

                    else -> false
                }
        // Read after the shortcut stage, so any selection a cut or paste wrote is what the delete
        // stage sees.
        val editorSelection = selection.value
        // A range selection or any other key leaves this stage false.
        val adjacentDeleteHandled =
            event.type == KeyEventType.KeyDown &&
                editorSelection.collapsed &&
                (event.key == Key.Backspace || event.key == Key.Delete) &&
                run {
                    val direction =
                        if (event.key == Key.Backspace) {
                            EditorDeleteDirection.Backward
                        } else {
                            EditorDeleteDirection.Forward
                        }
                    val snapshot = state.value.draft
                    // Looks for a segment next to the cursor in the given direction across leading
                    // and body segments. With none found, this stage reports false.
                    val targetSegment =
                        findAdjacentInputSegment(
                            snapshot.leadingSegments,
                            snapshot.bodySegments,
                            editorSelection.end,
                            direction,
                        ) ?: return@run false
                    // The cursor jumps to the segment start in both the local selection and the
                    // model even when no delete follows. For example, Backspace at offset 7 next
                    // to a segment starting at 3 puts the cursor at 3.
                    selection.value = TextRange(targetSegment.startOffset)
                    model.editor.cursorEditorOffset = targetSegment.startOffset
                    // An unremovable segment still counts as handled, so the key only moves the
                    // cursor.
                    if (!targetSegment.keyboardRemovable) {
                        return@run true
                    }
                    // The delete runs asynchronously, and the handler returns true before the
                    // model has updated.
                    scope.launch {
                        model.dispatchAdjacentSegmentDelete(
                            segment = targetSegment,
                        )
                    }
                    true
                }
        return listenerConsumed || semanticShortcutHandled || adjacentDeleteHandled
    }
}
