/*
 * Declares editor operations for the input area: segment edits, range replacement, focus,
 * scrolling, draft sync and binding an InputEditorBinding.
 */
package com.elroren.inputarea

interface InputEditorController {
    val text: String
    val cursorOffset: Int
    var cursorEditorOffset: Int
    val eventBus: InputAreaEventBus
    /**
     * By default, ref and view both return binding, so all three read the same object.
     */
    val ref: InputEditorBinding?
        get() = binding
    val view: InputEditorBinding?
        get() = binding
    val binding: InputEditorBinding?

    suspend fun insertSegment(
        segment: InputSegment,
        position: InsertSegmentPosition = InsertSegmentPosition.Cursor,
    )

    suspend fun removeSegment(segmentId: String)

    suspend fun replaceTextByRange(
        range: ReplaceTextRange,
        focus: Boolean = false,
    )

    fun focusToBottom()
    fun focusToCursor()
    fun focus()
    fun blur()
    fun scrollToBottom()
    fun syncDraft(draft: InputDraft)
    fun bind(binding: InputEditorBinding?)
}
