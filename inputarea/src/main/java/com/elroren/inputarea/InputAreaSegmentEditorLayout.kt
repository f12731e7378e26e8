/*
 * The two placement modes a segment definition can choose for editing; definitions default to
 * Inline.
 */
package com.elroren.inputarea

enum class InputAreaSegmentEditorLayout {
    Inline,
    Block,
}
