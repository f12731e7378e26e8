/*
 * Calls editorService.clearEditor for this api when the DisposableEffect returning it leaves
 * composition.
 */
package com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor

import androidx.compose.runtime.DisposableEffectResult

import com.elroren.inputarea.EditorService

class ClearEditorOnDispose(
    private val editorService: EditorService,
    private val api: ComposeChatEditorApi
) : DisposableEffectResult {
    override fun dispose() {
        editorService.clearEditor(api)
    }
}
