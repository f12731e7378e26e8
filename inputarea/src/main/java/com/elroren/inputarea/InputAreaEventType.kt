/*
 * Event type names as constant strings, the kind of key InputAreaEventBus takes; dotted prefixes
 * group lifecycle, submit and other events, while Submit and Action have none.
 */
package com.elroren.inputarea

object InputAreaEventType {
    const val Init = "lifecycle.init"
    const val Dispose = "lifecycle.dispose"
    const val SegmentRemove = "segment.remove"
    const val Submit = "submit"
    const val SubmitSuccess = "submit.success"
    const val SubmitError = "submit.error"
    const val SubmitInvalid = "submit.invalid"
    const val EditorBindChange = "editor.bind.change"
    const val DraftChange = "draft.change"
    const val LayoutChange = "layout.change"
    const val FocusChange = "focus.change"
    const val UiChange = "ui.change"
    const val Action = "action"
}
