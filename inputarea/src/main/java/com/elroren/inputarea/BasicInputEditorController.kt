/*
 * Drives an attached editor from a draft that lives outside the controller: reads always go
 * through getSourceDraft, and edits build a new draft, pass it to onDraftChange and write its
 * editor value into the binding. The cursor is kept in selectionHead as an editor-value offset. It
 * is captured from the binding before the binding or its value changes and written back
 * afterwards, so it survives unbinding and rebinding. Focus requests made while no editor is bound
 * are stored and replayed on the next bind. Each bind or unbind is broadcast on the event bus.
 */
package com.elroren.inputarea

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class BasicInputEditorController(
    override val eventBus: InputAreaEventBus,
    private val getSourceDraft: () -> InputDraft,
    private val onDraftChange: suspend (InputDraft) -> Unit,
) : InputEditorController {

    /**
     * Null while no editor is attached; every binding access is null-safe, so calls then only
     * update stored state.
     */
    override var binding: InputEditorBinding? = null
        private set

    /**
     * Editor-value offset, not a text offset; it starts at the end of the initial body's editor
     * value.
     */
    private var selectionHead: Int = segmentsToEditorValue(getSourceDraft().bodySegments).length
    /**
     * Holds only the latest focus request made while unbound; bind consumes it once and blur
     * discards it.
     */
    private var pendingFocus: PendingEditorFocus? = null

    override fun bind(binding: InputEditorBinding?) {
        // The selection is captured while the old binding is still set, so the cursor survives
        // until a new editor binds.
        if (binding == null) {
            captureSelection()
            this.binding = null
            emitBindChange()
            return
        }

        this.binding = binding
        // The fresh binding's own selection is not captured, because the saved head must win; the
        // draft is written first so that restoreSelection can clamp against the new value.
        applyDraft(getSourceDraft(), captureSelection = false)
        restoreSelection()
        consumePendingFocus()
        emitBindChange()
    }

    override fun focus() {
        val currentBinding = binding
        if (currentBinding == null) {
            pendingFocus = PendingEditorFocus.Cursor
            return
        }

        pendingFocus = null
        currentBinding.focus()
    }

    override fun focusToBottom() {
        val offset = segmentsToEditorValue(getSourceDraft().bodySegments).length
        selectionHead = offset

        val currentBinding = binding
        if (currentBinding == null) {
            pendingFocus = PendingEditorFocus.Bottom
            return
        }

        pendingFocus = null
        currentBinding.selectionHead = offset
        currentBinding.focus(scrollToEnd = true)
    }

    override fun focusToCursor() {
        val currentBinding = binding
        if (currentBinding == null) {
            pendingFocus = PendingEditorFocus.Cursor
            return
        }

        pendingFocus = null
        restoreSelection()
        currentBinding.focusToCursor()
    }

    override fun scrollToBottom() {
        binding?.scrollToBottom()
    }

    override fun blur() {
        pendingFocus = null
        captureSelection()
        binding?.blur()
    }

    /**
     * Text and editor value differ; cursorOffset converts the editor offset through
     * editorOffsetToTextOffset against the current body.
     */
    override val text: String get() = segmentsToEditorText(getSourceDraft().bodySegments)

    override val cursorOffset: Int
        get() {
            captureSelection()
            return editorOffsetToTextOffset(getSourceDraft().bodySegments, selectionHead)
        }

    override var cursorEditorOffset: Int
        get() {
            captureSelection()
            return selectionHead
        }
        set(offset) {
            // Only negatives are clamped here; the upper bound is applied against the binding's
            // value length in restoreSelection.
            selectionHead = offset.coerceAtLeast(0)
            restoreSelection()
        }

    /**
     * The range is in text offsets and is clamped before splicing. For text length 5, range 7..2
     * becomes 5..5, an append; range 2..1 becomes 2..2, a pure insert.
     */
    override suspend fun replaceTextByRange(range: ReplaceTextRange, focus: Boolean) {
        val currentDraft = getSourceDraft()
        val currentText = segmentsToEditorText(currentDraft.bodySegments)
        val safeFrom = range.from.coerceIn(0, currentText.length)
        val safeTo = range.to.coerceIn(safeFrom, currentText.length)
        val nextText = buildString {
            append(currentText.substring(0, safeFrom))
            append(range.text)
            append(currentText.substring(safeTo))
        }
        val nextDraft = currentDraft.copy(
            bodySegments = replaceTextSegment(currentDraft.bodySegments, nextText),
        )
        val insertedEditorOffset = textOffsetToEditorOffset(
            segments = nextDraft.bodySegments,
            textOffset = safeFrom + range.text.length,
        )
        // The head is set before and after onDraftChange, in case a call made during it (such as
        // syncDraft, which captures the binding's selection) moves it.
        selectionHead = insertedEditorOffset
        onDraftChange(nextDraft)
        selectionHead = insertedEditorOffset
        // applyDraft restores the selection only when the value changed, so the head is restored
        // again explicitly here.
        applyDraft(nextDraft, captureSelection = false)
        restoreSelection()
        if (focus) {
            focusToCursor()
        }
    }

    override fun syncDraft(draft: InputDraft) {
        // Captures the live cursor first, so an external draft update keeps the user's position,
        // clamped to the new length.
        applyDraft(draft, captureSelection = true)
    }

    override suspend fun insertSegment(
        segment: InputSegment,
        position: InsertSegmentPosition,
    ) {
        val currentDraft = getSourceDraft()
        // Captured first so Cursor insertion uses the editor's live cursor rather than a stale
        // head.
        captureSelection()

        val nextBodySegments = when (position) {
            InsertSegmentPosition.Cursor -> {
                insertSegmentAtEditorOffset(
                    segments = currentDraft.bodySegments,
                    insertedSegment = segment,
                    offset = selectionHead,
                )
            }

            InsertSegmentPosition.Start -> buildList {
                add(segment)
                addAll(currentDraft.bodySegments)
            }

            InsertSegmentPosition.End -> buildList {
                addAll(currentDraft.bodySegments)
                add(segment)
            }

            is InsertSegmentPosition.Index -> buildList {
                addAll(currentDraft.bodySegments)
                // Negative indexes count from the end. With 3 segments, -1 gives index 2 and -5
                // gives 0, while 10 is capped to 3, an append.
                val targetIndex = if (position.value < 0) {
                    (size + position.value).coerceAtLeast(0)
                } else {
                    position.value.coerceAtMost(size)
                }
                add(targetIndex, segment)
            }
        }

        // The cursor lands right after the inserted segment, or at the end of the whole value for
        // End.
        selectionHead = when (position) {
            InsertSegmentPosition.End -> segmentsToEditorValue(nextBodySegments).length
            else -> getEditorOffsetAfterSegment(
                segments = nextBodySegments,
                segmentId = segment.id,
            )
        }

        // Selection is not captured here, so the binding's old cursor cannot overwrite the head
        // computed above.
        commitDraftChange(
            draft = currentDraft.copy(bodySegments = nextBodySegments),
            captureSelection = false,
        )
    }

    override suspend fun removeSegment(segmentId: String) {
        val currentDraft = getSourceDraft()
        // Removes the id from both leading and body segments; the cursor is captured and then
        // clamped to the shorter value.
        val nextDraft = currentDraft.copy(
            leadingSegments = currentDraft.leadingSegments.filterNot { it.id == segmentId },
            bodySegments = currentDraft.bodySegments.filterNot { it.id == segmentId },
        )
        commitDraftChange(nextDraft)
    }

    private suspend fun commitDraftChange(
        draft: InputDraft,
        captureSelection: Boolean = true,
    ) {
        // The editor shows the new value before onDraftChange runs.
        applyDraft(draft, captureSelection = captureSelection)
        onDraftChange(draft)
    }

    private fun applyDraft(
        draft: InputDraft,
        captureSelection: Boolean,
    ) {
        if (captureSelection) {
            this.captureSelection()
        }
        val nextValue = segmentsToEditorValue(draft.bodySegments)
        // Keeps the head inside the new value. With a head at 8 and a new value of length 4, the
        // head becomes 4.
        selectionHead = selectionHead.coerceAtMost(nextValue.length)
        // The value is written and the selection reapplied only when they differ; otherwise the
        // binding's selection is left untouched.
        if (binding?.value != nextValue) {
            binding?.value = nextValue
            restoreSelection()
        }
    }

    private fun captureSelection() {
        binding?.let { currentBinding ->
            selectionHead = currentBinding.selectionHead
        }
    }

    private fun restoreSelection() {
        binding?.let { currentBinding ->
            val currentValue = currentBinding.value ?: return@let
            // Nothing is restored while the binding's value is null.
            binding?.selectionHead = selectionHead.coerceAtMost(currentValue.length)
        }
    }

    private fun consumePendingFocus() {
        when (pendingFocus) {
            PendingEditorFocus.Cursor -> {
                pendingFocus = null
                restoreSelection()
                binding?.focusToCursor()
            }

            PendingEditorFocus.Bottom -> {
                pendingFocus = null
                // The end is recomputed from the draft at bind time, because the draft may have
                // changed while unbound.
                selectionHead = segmentsToEditorValue(getSourceDraft().bodySegments).length
                binding?.selectionHead = selectionHead
                binding?.focus(scrollToEnd = true)
            }

            null -> Unit
        }
    }

    // 在独立协程中广播编辑器绑定变化，发送失败时忽略，结束后取消该作用域。
    private fun emitBindChange() {
        val scope = CoroutineScope(SupervisorJob() + InputAreaUiDispatcher)
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                // Emit failures are swallowed, so a failing listener cannot break bind.
                runCatching {
                    eventBus.emit(
                        "editor.bind.change",
                        EditorBindChangePayload(
                            editor = this@BasicInputEditorController,
                            ref = ref,
                            view = view,
                        ),
                    )
                }
            } finally {
                scope.cancel()
            }
        }
    }
}
